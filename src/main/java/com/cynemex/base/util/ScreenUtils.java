/*
 * Screen size in pixels from the display metrics, plus dp-to-pixel conversion; dpToPx is an alias
 * of dp2px.
 */
package com.cynemex.base.util;

import android.content.Context;

/**
 * 屏幕尺寸与dp换算
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int dp2px(float dp, Context context) {
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 3dp at density 1.5 is
        // 4.5, which gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(float dp, Context context) {
        return dp2px(dp, context);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
