/*
 * Turns a server error message into display text, using a fixed network error prompt when the
 * message is null or empty.
 */
package com.cynemex.base.util;

import android.text.TextUtils;

/**
 * 接口返回信息的整理
 */
public final class ResponseUtils {
    private static final String DEFAULT_ERROR = "网络异常，请稍后重试";

    private ResponseUtils() {
    }

    /**
     * 服务端的错误信息，为空时给出默认提示
     */
    public static String getErrorMessage(String message) {
        return TextUtils.isEmpty(message) ? DEFAULT_ERROR : message.trim();
    }
}
