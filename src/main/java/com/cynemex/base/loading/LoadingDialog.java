/*
 * Untitled dialog whose only content is a spinning ProgressBar on a transparent window, shown
 * while a request runs.
 */
package com.cynemex.base.loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

import com.cynemex.base.http.RequestCallback;

/**
 * 请求时的加载框：透明背景上的一个转圈ProgressBar
 */
public class LoadingDialog extends Dialog {
    private final Context ownerContext;

    public LoadingDialog(Context context) {
        super(context);
        this.ownerContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ProgressBar progressBar = new ProgressBar(context);
        // 16dp of padding converted to pixels, e.g. 32px at density 2.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        progressBar.setPadding(padding, padding, padding, padding);
        setContentView(progressBar);
        Window window = getWindow();
        if (window != null) {
            // The transparent background leaves only the spinner visible instead of the default
            // dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Touching outside does not dismiss it; the back key still can, since setCancelable is
        // left unchanged.
        setCanceledOnTouchOutside(false);
    }

    /**
     * 显示加载框；页面已关闭或已在显示时不做处理
     */
    public void show(RequestCallback callback) {
        // Showing a dialog over an activity that is finishing can fail with a window token error,
        // so it is skipped.
        if (ownerContext instanceof Activity && ((Activity) ownerContext).isFinishing()) {
            return;
        }
        if (!isShowing()) {
            show();
        }
    }
}
