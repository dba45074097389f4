/*
 * Starts and stops vibration through the system Vibrator, keeping the last one obtained in a
 * static field so cancelVibrate can stop it.
 */
package com.cynemex.base.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Vibrator;

/**
 * 震动工具类
 *
 */
public class VibratorUtils {

    private static Vibrator vibrator;

    /**
     * @param context         当前Context.
     * @param milliseconds    震动的时间数组.
     * @param isRepeat        是否无限循环震动.
     */
    @SuppressLint("NewApi")
    public static void vibrate(final Context context, final long[] milliseconds, final boolean isRepeat) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        boolean isSpport = true;
        // hasVibrator exists only from Honeycomb on; older devices are assumed to have one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            isSpport = vibrator.hasVibrator();
        }
        if (isSpport) {
            // The pattern alternates wait and vibrate times, starting with a wait; repeat index 1
            // loops from the first vibrate time, and -1 plays it once.
            vibrator.vibrate(milliseconds, isRepeat ? 1 : -1);
        }
    }

    public static void cancelVibrate() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    public static void startVibrate(Context context) {
        // Stops any earlier pattern before starting this one.
        cancelVibrate();
        // A 500 ms wait, then 500 ms of vibration, played once.
        long[] milliseconds = new long[]{500, 500};
        vibrate(context, milliseconds, false);
    }
}
