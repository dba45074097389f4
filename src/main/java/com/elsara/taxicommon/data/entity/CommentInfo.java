/*
 * Plain holder for one rating: a numeric score, the reviewer's name and the comment text; unlike
 * CommentTag it is not Serializable.
 */
package com.elsara.taxicommon.data.entity;

/**
 * 司机详情页的一条乘客评价
 */
public class CommentInfo {

    /**
     * Primitive, so an unset score reads 0.
     */
    private float score;
    private String name;
    private String comment;

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
