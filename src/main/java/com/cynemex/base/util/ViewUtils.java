/*
 * Hides the soft keyboard attached to the window of a given view; a null view or a missing input
 * method service turns the call into a no-op.
 */
package com.cynemex.base.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 点击页面时收起软键盘
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static void onViewClicked(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
