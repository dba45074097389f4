/*
 * Carries one home-page system message: its text, an optional link and its creation time as a
 * nullable Long. The getters return fields unchanged, so a missing time comes back as null and
 * must be checked before unboxing.
 */
package com.elsara.taxicommon.data.entity;

import java.io.Serializable;

/**
 * 首页的系统消息
 */
public class SysMsgInfo implements Serializable {
    private static final long serialVersionUID = -5873390514187806312L;

    private String message;
    private String url;
    private Long createdOn;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Long createdOn) {
        this.createdOn = createdOn;
    }
}
