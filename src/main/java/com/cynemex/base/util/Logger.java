/*
 * Thin wrappers around android.util.Log at debug, info, warn and error levels, using a fixed tag
 * unless the caller passes one.
 */
package com.cynemex.base.util;

import android.util.Log;

/**
 * 日志输出，统一走android.util.Log
 */
public final class Logger {
    private static final String TAG = "cynemex";

    private Logger() {
    }

    public static void debug(String msg) {
        // String.valueOf turns a null message into the text "null", so Log never receives null.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debugWithTag(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void errorWithTag(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
