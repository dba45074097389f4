/*
 * Serializable holder for push message extras: a task code plus order, message and lost-article
 * ids kept as strings. Two helpers convert the lost-article id to int and test whether the task is
 * the new-order code.
 */
package com.elsara.taxicommon.data.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class JPushMsgBean implements Serializable{

    private static final long serialVersionUID = -6610185107290184887L;

    private String task;

    private String orderId;

    private String messageId;

    private String lostArticleId;

    public String getTask() {
        return task;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getLostArticleId() {
        return lostArticleId;
    }

    /**
     * Returns 0 when lostArticleId is null, empty or not a valid int, because every exception is
     * swallowed; e.g. "42" gives 42, while "4a", " 42" and "99999999999" all give 0.
     */
    public int getIntLostArticleId(){
        int id = 0;
        if (!TextUtils.isEmpty(lostArticleId)){
            try {
                id = Integer.valueOf(lostArticleId);
            }catch (Exception e){}
        }
        return id;
    }

    public void setLostArticleId(String lostArticleId) {
        this.lostArticleId = lostArticleId;
    }

    @Override
    public String toString() {
        return "JPushMsgBean{" +
                "task='" + task + '\'' +
                ", orderId='" + orderId + '\'' +
                ", messageId='" + messageId + '\'' +
                ", lostArticleId='" + lostArticleId + '\'' +
                '}';
    }

    public boolean isNewOrder() {
        // True only when task equals "1", the same value as MsgType.Dri.NewOrder; a null or empty
        // task yields false.
        return TextUtils.isEmpty(task) ? false : "1".equals(task);
    }
}
