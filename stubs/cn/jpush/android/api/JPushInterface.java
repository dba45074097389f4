/* Stand-in for the JPush SDK's JPushInterface (not served by any registry): only what the app calls, plus
 * deliverMessage, which sends a custom message the way JPush's service does (for the backend stand-in and tests). */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final String PREFS = "cn.jpush.android.standin";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private static String registrationId;
    private static String alias;

    /** Registers the device: it gets a registration id, kept across restarts. */
    public static synchronized void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        registrationId = prefs.getString(KEY_REGISTRATION_ID, null);
        if (registrationId == null) {
            registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString(KEY_REGISTRATION_ID, registrationId).apply();
        }
    }

    /** The id given at init; "" before the device is registered. */
    public static synchronized String getRegistrationID(Context context) {
        return registrationId == null ? "" : registrationId;
    }

    /** Binds the device to an alias ("" clears it); the callback, if any, is told the result on the main thread. */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        synchronized (JPushInterface.class) {
            JPushInterface.alias = alias == null || alias.isEmpty() ? null : alias;
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(0, alias, null));
        }
    }

    /** JPush's usage statistics; nothing to count here. */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** Delivers a custom message (no title) to the app's receivers. */
    public static void deliverMessage(Context ctx, String message, String extrasJson) {
        deliverMessage(ctx, null, message, extrasJson);
    }

    /** Delivers a custom message to the app's receivers: action ACTION_MESSAGE_RECEIVED, category = the package. */
    public static void deliverMessage(Context ctx, String title, String message, String extrasJson) {
        Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
        intent.addCategory(ctx.getPackageName());
        intent.setPackage(ctx.getPackageName());
        if (title != null) {
            intent.putExtra(EXTRA_TITLE, title);
        }
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_EXTRA, extrasJson);
        ctx.sendBroadcast(intent);
    }
}
