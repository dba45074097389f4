/*
 * Converts any status value to trimmed text, with null becoming an empty string.
 */
package com.cynemex.base.util;

/**
 * 状态值统一为字符串（如 2 -> "2"），null为""
 */
public final class StatusUtils {

    private StatusUtils() {
    }

    public static String valueOf(Object status) {
        return status == null ? "" : status.toString().trim();
    }
}
