/*
 * Formats epoch milliseconds as a date or date-time string, returning "" for null.
 */
package com.cynemex.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 毫秒时间戳格式化
 */
public final class TimeFormatUtils {

    private TimeFormatUtils() {
    }

    private static String format(Long millis, String pattern) {
        if (millis == null) {
            return "";
        }
        // A new SimpleDateFormat is made per call because the class is not thread-safe; the
        // device's default time zone is used, and Locale.CHINA affects only locale text.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * yyyy-MM-dd
     */
    public static String formatDate(Long millis) {
        return format(millis, "yyyy-MM-dd");
    }

    /**
     * yyyy-MM-dd HH:mm
     */
    public static String formatTime(Long millis) {
        return format(millis, "yyyy-MM-dd HH:mm");
    }
}
