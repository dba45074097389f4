/*
 * Carries one message-center entry as plain strings: a title, body text, a separate message field,
 * a link and a preformatted time. Unlike most entities here it is not Serializable, so it cannot
 * go into an Intent extra or a Bundle as a Serializable.
 */
package com.elsara.taxicommon.data.entity;

/**
 * 消息中心的一条消息（系统消息 / 订单消息）
 */
public class MessageInfo {

    private String title;
    private String content;
    private String message;
    private String url;
    private String time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
