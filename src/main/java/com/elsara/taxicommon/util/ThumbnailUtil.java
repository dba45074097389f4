/*
 * Rewrites a .png, .jpg or .jpeg link (case-insensitive) to its thumbnail address; other links and
 * null pass through unchanged.
 */
package com.elsara.taxicommon.util;

import android.annotation.SuppressLint;

public class ThumbnailUtil {
    /**
     * 将图片链接转换成缩略图地址
     */
    @SuppressLint("DefaultLocale")
    public static String toThumbnailUrl(final String url) {
        if(null != url) {
            final String lower = url.toLowerCase();
            boolean isPic = (lower.endsWith(".png")
                    || lower.endsWith(".jpg")
                    || lower.endsWith(".jpeg"))
                    ? true : false;
            if(isPic) {
                final int pos = url.lastIndexOf("/");
                if(pos > 0) {
                    // Replaces the five characters before the last slash with "/thum", so
                    // "a/full/x.jpg" (pos 6) becomes "a" + "/thum" + "/x.jpg".
                    return url.substring(0, pos - "/full".length()) + "/thum" + url.substring(pos);
                }
            }
        }
        return url;
    }
}
