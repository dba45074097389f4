/*
 * Forced-upgrade handling: finishes every activity through AppManager and does nothing else here.
 */
package com.cynemex.base.util;

import android.content.Context;

import com.cynemex.base.AppManager;

/**
 * 强制升级：关闭所有界面，只留后台下载（进程不结束，下载完成后安装）
 */
public final class AppHelper {

    private AppHelper() {
    }

    public static void onForcedUpgrade(Context context) {
        AppManager.getInstance().finishAllActivities();
    }
}
