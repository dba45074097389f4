/*
 * Turns nullable wrapper values and numeric strings into plain values, using 0 or "" for null.
 */
package com.cynemex.base.util;

/**
 * 包装类型的空值安全取值
 */
public final class ValueUtils {

    private ValueUtils() {
    }

    public static int safeInt(Integer value) {
        return value == null ? 0 : value;
    }

    public static long safeLong(Long value) {
        return value == null ? 0L : value;
    }

    public static double safeDouble(Double value) {
        return value == null ? 0d : value;
    }

    /**
     * 为null或无法解析时返回0
     */
    public static double safeDouble(String value) {
        if (value == null) {
            return 0d;
        }
        try {
            // Surrounding whitespace is trimmed first, so " 3.5 " gives 3.5; unparseable text such
            // as "abc" gives 0.
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    public static String safeString(Object value) {
        return value == null ? "" : value.toString();
    }
}
