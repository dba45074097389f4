/*
 * Per-request options built with chained setters that each return this: whether to show a loading
 * spinner, an empty view or an error toast, whether to cancel earlier same-tag requests, and an
 * Intent carried along to the result callbacks.
 */
package com.cynemex.base.http;

import android.content.Intent;

/**
 * 一次请求的选项：是否显示加载圈、是否提示错误，以及随请求带到回调里的Intent
 */
public class RequestCallback {

    /**
     * On by default, as is showToast; showEmptyView and autoCancel start false, and intent starts
     * null.
     */
    private boolean showLoading = true;
    private boolean showEmptyView;
    private boolean showToast = true;
    private boolean autoCancel;
    private Intent intent;

    public RequestCallback setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        return this;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public RequestCallback setShowEmptyView(boolean showEmptyView) {
        this.showEmptyView = showEmptyView;
        return this;
    }

    public boolean isShowEmptyView() {
        return showEmptyView;
    }

    public RequestCallback setShowToast(boolean showToast) {
        this.showToast = showToast;
        return this;
    }

    /**
     * 是否提示错误信息（同showToast）
     */
    public RequestCallback setShowError(boolean showError) {
        // Only an alias that writes the same showToast flag, so whichever of the two setters is
        // called last wins.
        return setShowToast(showError);
    }

    public boolean isShowToast() {
        return showToast;
    }

    /**
     * 发送前取消同一tag还未返回的请求
     */
    public RequestCallback setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
        return this;
    }

    public boolean isAutoCancel() {
        return autoCancel;
    }

    public RequestCallback setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    public Intent getIntent() {
        return intent;
    }
}
