/*
 * Serializable complaint tag: a numeric id and its display text.
 */
package com.elsara.taxicommon.data.entity;

import java.io.Serializable;

/**
 * 投诉标签
 */
public class ComplaintTag implements Serializable {
    /**
     * Serialized data stays readable only while the field set stays compatible with this fixed id.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
