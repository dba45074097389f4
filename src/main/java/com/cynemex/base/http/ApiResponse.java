/*
 * Base response bean holding the common errCode, message and request tag, plus the raw response
 * text in beanJson; subclasses add their own data field.
 */
package com.cynemex.base.http;

/**
 * 接口返回的基类：{"errCode": int, "message": string, "data": ...}
 * errCode为0表示成功；各Bean继承本类并声明自己的data
 */
public class ApiResponse {

    /**
     * Because this is an int, a response without errCode reads as 0, which is the success value.
     */
    private int errCode;
    private String message;
    private String requestTag;
    /**
     * 原始返回内容（由RequestSender写入）
     */
    public String beanJson;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRequestTag() {
        return requestTag;
    }

    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }
}
