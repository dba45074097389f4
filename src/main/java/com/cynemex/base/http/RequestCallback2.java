/*
 * Listener for request outcomes; each method also receives the RequestCallback options the request
 * was sent with.
 */
package com.cynemex.base.http;

/**
 * 请求结果的监听者
 */
public interface RequestCallback2 {

    void onRequestSuccess(ApiResponse response, RequestCallback callback);

    /**
     * 返回结果错误，或网络问题（此时response为null）
     */
    void onRequestError(ApiResponse response, RequestCallback callback);

    /**
     * 账号在其他地方登录
     */
    void onKickedOut(String errMsg, RequestCallback callback);
}
