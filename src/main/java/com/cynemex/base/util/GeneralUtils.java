/*
 * Small helpers for logging under one tag, showing toasts through Toast2, and checking network and
 * external storage state.
 */
package com.cynemex.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

public class GeneralUtils {

    public static final String logTag = "cynemex.ride";

    public static void logDebug(String log) {
        Log.d(logTag, log);
    }

    public static void showToastResource(Context context, int resId) {
        String content = context.getText(resId).toString();
        Toast2.getInstance().show(content);
    }

    public static void showToast(Context context, String content) {
        // context is not used; Toast2 is reached through its shared instance.
        Toast2.getInstance().show(content);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // Only a null result returns false, so any active network counts, whether or not it has
        // finished connecting.
        if (networkInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isSdCardMounted() {
        // True only for the MEDIA_MOUNTED state, so read-only media gives false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

}
