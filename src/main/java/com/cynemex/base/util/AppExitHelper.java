/*
 * Closes the app's activities through AppManager, then also finishes the given activity unless it
 * is null or already finishing.
 */
package com.cynemex.base.util;

import android.app.Activity;

import com.cynemex.base.AppManager;

/**
 * 退出应用：关闭所有Activity
 */
public final class AppExitHelper {

    private AppExitHelper() {
    }

    public static void exitApp(Activity activity) {
        AppManager.getInstance().finishAllActivities();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
