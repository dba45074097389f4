/* Stand-in for ShareSDK's ShareSDK (not served by any registry): only what the app calls. */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    private static Context appContext;

    /** Keeps the application context, as the SDK does; no account or network is needed. */
    public static synchronized void initSDK(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }
}
