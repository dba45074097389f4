/*
 * One shared Toast bound to the application context. init must run before getInstance. Every show
 * call lands on the main thread and reuses the same Toast, so new text replaces the previous
 * message.
 */
package com.cynemex.base.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 全局唯一的Toast，新的提示直接替换旧的；空文字不提示
 */
public class Toast2 {
    private static Toast2 instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Toast toast;

    private Toast2(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        instance = new Toast2(app != null ? app : context);
    }

    public static Toast2 getInstance() {
        return instance;
    }

    public void show(final String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Calls from other threads are posted to the main looper and rerun there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(text);
                }
            });
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            // Reusing the Toast updates the message on screen instead of queueing another toast.
            toast.setText(text);
        }
        toast.show();
    }

    public void show(int resId) {
        // Looks the text up first, so an empty string resource shows nothing.
        show(context.getString(resId));
    }

    public void showToast(String text) {
        show(text);
    }

    public void showToast(int resId) {
        show(resId);
    }
}
