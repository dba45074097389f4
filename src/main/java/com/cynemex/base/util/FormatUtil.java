/*
 * Null-tolerant helpers that turn a display string into trimmed text and an optional status code
 * into an int.
 */
package com.cynemex.base.util;

/**
 * 显示用的文字和状态码整理
 */
public final class FormatUtil {

    private FormatUtil() {
    }

    /**
     * 标签等文字：null转为""并去掉首尾空白
     */
    public static CharSequence format(String text) {
        return text == null ? "" : text.trim();
    }

    /**
     * 订单状态码，null时为0
     */
    public static int parseStatusCode(Integer status) {
        return status == null ? 0 : status;
    }
}
