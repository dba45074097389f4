/*
 * Carries an order rating as three strings: the score, the chosen comment tags joined by commas,
 * and a free remark. The score is kept as text, so any numeric use must parse it first.
 */
package com.elsara.taxicommon.data.entity;

import java.io.Serializable;

/**
 * 订单评价：评分、评价标签（逗号分隔）、备注
 */
public class OrderComment implements Serializable {
    private static final long serialVersionUID = -1307442658270139914L;

    private String score;
    private String comment;
    private String remark;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
