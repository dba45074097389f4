/*
 * Null-safe string helpers; only normalize also trims, so nullToEmpty leaves " a " as it is.
 */
package com.cynemex.base.util;

/**
 * 字符串的空值处理
 */
public final class StringUtil {

    private StringUtil() {
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static String valueOf(Object o) {
        return o == null ? "" : o.toString();
    }

    /**
     * null转为""并去掉首尾空白，用作比较的键
     */
    public static String normalize(String s) {
        return s == null ? "" : s.trim();
    }
}
