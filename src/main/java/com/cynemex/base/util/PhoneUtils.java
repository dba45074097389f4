/*
 * Phone helpers: dial opens the dialer with a number filled in, and call and callPhone only
 * forward to it. formatMobile masks the middle of an 11-character number, and isValidPhone checks
 * the mobile number pattern.
 */
package com.cynemex.base.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 电话相关：拨号、号码格式化与校验
 */
public final class PhoneUtils {

    private PhoneUtils() {
    }

    /**
     * 打开拨号界面并填好号码
     */
    public static void dial(Context context, String phone) {
        if (context == null || TextUtils.isEmpty(phone)) {
            return;
        }
        // ACTION_DIAL only fills in the number and leaves the user to press call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        // Needed when context is not an activity, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Devices with no dialer throw ActivityNotFoundException, which is logged instead.
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error("PhoneUtils --- 无法拨号: " + e);
        }
    }

    public static void call(Context context, String phone) {
        dial(context, phone);
    }

    public static void callPhone(Context context, String phone) {
        dial(context, phone);
    }

    /**
     * 隐藏中间四位，如 138****1234
     */
    public static String formatMobile(String mobile) {
        if (mobile == null) {
            return "";
        }
        String m = mobile.trim();
        if (m.length() != 11) {
            return m;
        }
        // Example: "13812345678" becomes "138****5678"; other lengths come back trimmed but
        // unmasked.
        return m.substring(0, 3) + "****" + m.substring(7);
    }

    /**
     * 1开头的11位数字
     */
    public static boolean isValidPhone(String phone) {
        // matches requires the whole string to fit, so surrounding spaces fail.
        return phone != null && phone.matches("1\\d{10}");
    }
}
