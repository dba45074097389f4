/*
 * Serializable pair of a tag text and the number of times it was given.
 */
package com.elsara.taxicommon.data.entity;

import java.io.Serializable;

/**
 * 评价标签（印象）及其次数
 */
public class CommentTag implements Serializable {
    private static final long serialVersionUID = -4401907372262511085L;

    private String comment;
    /**
     * Primitive count, so an unset count reads 0.
     */
    private int num;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
