/*
 * Aggregates a driver's profile for the detail page with impression tags and a page of comments.
 * Plain fields and accessors; only getScore adds logic, returning 0 when no score is set.
 */
package com.elsara.taxicommon.data.entity;

import java.util.List;

/**
 * 司机详情页：司机资料 + 印象标签 + 评价（分页）
 */
public class DriverImpress {

    private String userPic;
    private String name;
    private boolean male;
    private String companyName;
    private String plateNum;
    private int successNum;
    /**
     * Boxed so absence can be represented; callers read it through getScore, which never returns
     * null.
     */
    private Double score;
    /**
     * Either list may be null; no getter substitutes an empty list.
     */
    private List<CommentTag> mstList;
    private List<CommentInfo> commentList;

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isMale() {
        return male;
    }

    public void setMale(boolean male) {
        this.male = male;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getPlateNum() {
        return plateNum;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    public int getSuccessNum() {
        return successNum;
    }

    public void setSuccessNum(int successNum) {
        this.successNum = successNum;
    }

    public Double getScore() {
        // A null score becomes 0.0, e.g. a driver without ratings shows 0 instead of causing an
        // unboxing failure.
        return score == null ? 0D : score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public List<CommentTag> getMstList() {
        return mstList;
    }

    public void setMstList(List<CommentTag> mstList) {
        this.mstList = mstList;
    }

    public List<CommentInfo> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentInfo> commentList) {
        this.commentList = commentList;
    }
}
