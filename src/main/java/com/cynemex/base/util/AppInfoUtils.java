/*
 * Reads device and app details: the telephony device id, the device model with its Android
 * release, and the app's version name and code from the package manager for the app's own package.
 */
package com.cynemex.base.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

public class AppInfoUtils {

    public static String getDeviceId(Context context) {
        // getDeviceId needs the phone-state permission, which the app must hold.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    public static String getDeviceModelInfo() {
        // Model and release joined by " -- ".
        return Build.MODEL + " -- " + Build.VERSION.RELEASE;
    }

    public static String getVersionName(Context context) {
        // Fallback returned when the package lookup throws.
        String version = "1.0";
        PackageManager manager = context.getPackageManager();
        try {
            // GET_CONFIGURATIONS only adds extra data; versionName is filled in either way.
            PackageInfo info = manager.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static int getVersionCode(Context context) {
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        // 获取当前应用的包信息
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packInfo.versionCode;
    }
}
