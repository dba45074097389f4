/*
 * Base screen that gives each activity shared behaviour: push and analytics hooks on resume and
 * pause, a lazily created Volley RequestQueue, a reusable loading dialog, title-bar and
 * empty-layout helpers that look views up by ID on first use, a double-press back handler, a click
 * guard and fragment transactions. Requests go out through RequestSender with this activity as the
 * RequestCallback2. Results come back to onRequestSuccess, onRequestError or onKickedOut. The
 * RequestCallback that travels with a request decides whether the dialog is shown before sending
 * and hidden on return, and whether error messages are toasted. BaseFragment reuses the same queue
 * and dialog through its host.
 */
package com.cynemex.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cynemex.base.bitmap.ImagePicker;
import com.cynemex.base.http.ApiResponse;
import com.cynemex.base.http.HttpMethod;
import com.cynemex.base.http.RequestCallback;
import com.cynemex.base.http.RequestCallback2;
import com.cynemex.base.http.RequestSender;
import com.cynemex.base.loading.LoadingDialog;
import com.cynemex.base.upload.HttpUploader;
import com.cynemex.base.upload.UploadFile;
import com.cynemex.base.util.AlertDialogUtils;
import com.cynemex.base.util.LoginManager;
import com.cynemex.base.util.Logger;
import com.cynemex.base.util.Toast2;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class BaseActivity extends FragmentActivity
        implements View.OnClickListener, RequestCallback2 {

    /**
     * Created on the first send and shared with fragments through BaseFragment; stopped in
     * onDestroy.
     */
    protected RequestQueue requestQueue;

    private View placeholderView;
    /**
     * Zero means no earlier press, so the first back press always falls outside the two-second
     * window.
     */
    private long lastBackPressTime = 0; // 保存上次按返回键的时刻
    /**
     * True for 400 ms after isRepeatClick has let a click through.
     */
    private boolean repeatClickGuard;

    public View emptyLayout;
    public TextView titleText;
    public ImageView leftImage;
    protected TextView rightText;
    public ImageView rightImage;

    protected LoadingDialog loadingDialog;

    /**
     * ================================================================================
     * 生命周期
     * ================================================================================
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before any content view is set, so subclasses should call
        // super.onCreate before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除系统标题栏
    }

    @Override
    protected void onResume() {
        JPushInterface.onResume(this);
        super.onResume();
        MobclickAgent.onResume(this);// 友盟统计
    }

    @Override
    protected void onPause() {
        JPushInterface.onPause(this);
        super.onPause();
        MobclickAgent.onPause(this);// 友盟统计
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog that is still showing so it does not stay attached to a destroyed
        // window.
        hideLoading();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also passed to ImagePicker, so image picks started from any subclass
        // reach it without extra wiring.
        ImagePicker.onActivityResult(this, requestCode, resultCode, data);
    }

    protected View findRootLayout() {
        View contentView = null;
        try {
            ViewGroup view = (ViewGroup) this.findViewById(android.R.id.content);
            // The first child of android.R.id.content is the view set through setContentView; if
            // the lookup throws, the error is logged and null is returned.
            contentView = view.getChildAt(0);
        } catch (Exception e) {
            Logger.error("BaseAty --- 寻找根layout出错！");
        }
        return contentView;
    }

    /**
     * ================================================================================
     * 加载框显示
     * ================================================================================
     */

    protected void initLoadingDialog() {
        if (loadingDialog == null) {
            // One dialog per activity, reused by every showLoading call.
            loadingDialog = new LoadingDialog(this);
        }
    }

    public void showLoading() {
        showLoading(false);
    }

    public void showLoading(boolean showEmptyView) {
        initLoadingDialog();
        // The flag reaches the dialog as the setShowLoading value of a fresh RequestCallback.
        loadingDialog.show(new RequestCallback().setShowLoading(showEmptyView));
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * ================================================================================
     * 标题显示
     * ================================================================================
     */

    protected void setTopRightText(int topRightStringId) {
        setTopRightText(getResources().getString(topRightStringId));
    }

    protected void setTopRightText(String topRightString) {
        if (rightText == null) {
            // Looked up on first use and cached, so the layout must contain tvTopRight.
            rightText = (TextView) findViewById(R.id.tvTopRight);
        }

        rightText.setText(topRightString);
        rightText.setVisibility(View.VISIBLE);
    }

    protected void hideTopRightLayout() {
        // Unlike hideTopRightText, this hides the whole right-hand container and frees its space.
        findViewById(R.id.rightLayout).setVisibility(View.GONE);
    }

    protected void setTopRightImage(int topRightImgId) {
        if (rightImage == null) {
            rightImage = (ImageView) findViewById(R.id.imgTopRight);
        }

        rightImage.setImageResource(topRightImgId);
        rightImage.setVisibility(View.VISIBLE);
    }

    protected void setTopRightTextAndColor(int topRightStrId, boolean isDefaultColor) {
        // Both helpers look up and cache tvTopRight on first use, so either call order works.
        setTopRightColor(isDefaultColor);
        setTopRightText(topRightStrId);
    }

    protected void hideTopRightText() {
        if (rightText != null && rightText.getVisibility() == View.VISIBLE) {
            // INVISIBLE keeps the view's space in the layout, unlike GONE.
            rightText.setVisibility(View.INVISIBLE);
        }
    }

    protected void setTitleText(int titleStringId) {
        setTitleText(getResources().getString(titleStringId));
    }

    protected void setTitleText(String title) {
        if (titleText == null) {
            // Cached after the first lookup, so the layout must contain tvTitle.
            titleText = ((TextView) findViewById(R.id.tvTitle));
        }
        titleText.setText(title);
    }

    protected void setTopLeftSelected(boolean selected) {
        if (leftImage == null) {
            leftImage = ((ImageView) findViewById(R.id.imgTopLeft));

        }
        leftImage.setSelected(selected);
    }

    protected void setTopRightColor(boolean selected) {
        if (rightText == null) {
            rightText = ((TextView) findViewById(R.id.tvTopRight));
        }
        if (selected) {
            rightText.setTextColor(getResources().getColor(R.color.sel_dark));
        } else {
            rightText.setTextColor(getResources().getColor(R.color.sel_dark));
        }
    }

    /**
     * 左上角按钮：关闭页面
     */
    public void topLeftClick(View view) {
        // Public with a single View parameter, the signature that android:onClick in a layout
        // needs. It closes only this activity.
        finish();
    }

    /**
     * 右上角按钮
     */
    public void topRightClick(View view) {
    }

    /**
     * ================================================================================
     * HTTP请求
     * ================================================================================
     */

    /**
     * 请求接口
     */
    public void sendRequest(String tag, String url,
                            HttpMethod method, Class<? extends ApiResponse> responseClass,
                            HashMap<String, String> params) {
        showLoading();
        // Every send overload creates the queue here when it is missing, so whichever request
        // comes first builds it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }

        // The tag lets cancelRequest drop this request later, and results return to this
        // activity's RequestCallback2 methods.
        RequestSender.send(requestQueue, tag, url, method, responseClass, params, this);
    }

    /**
     * 请求接口
     */
    public void sendRequest(String tag, String url,
                            HttpMethod method, Class<? extends ApiResponse> responseClass,
                            HashMap<String, String> params, boolean showList) {
        // showList is passed straight through to showLoading(boolean).
        showLoading(showList);

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }

        RequestSender.send(requestQueue, tag, url, method, responseClass, params, this);
    }

    /**
     * 取消tag所对应的请求
     */
    public void cancelRequest(String tag) {
        if (requestQueue != null) {
            // Cancels every queued or running request that has this tag; before the first send
            // there is no queue, and nothing happens.
            requestQueue.cancelAll(tag);
        }
    }

    public void cancelRequestByUrl(final String url) {
        if (url == null) {
            // A null URL is logged and ignored, because the filter below calls url.equals.
            Logger.errorWithTag("bin-->", "");
            return;
        }
        if (requestQueue != null) {
            requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    // The whole string must match the request's own URL, so a URL that differs in
                    // any character, query included, is not cancelled.
                    return url.equals(request.getUrl());
                }
            });

        }
    }

    /**
     * 请求接口（不显示加载圈）
     */
    public void sendRequestSilently(String tag, String url,
                                    HttpMethod method, Class<? extends ApiResponse> responseClass,
                                    HashMap<String, String> params) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }

        // No dialog is shown and the callback turns toasts off, so handleError stays quiet for
        // server errors but still toasts when the response is null.
        RequestSender.send(requestQueue, tag, url, method, responseClass, params, this,
                new RequestCallback().setShowToast(false));
    }

    public void sendRequest(String tag, String url,
                            HttpMethod method, Class<? extends ApiResponse> responseClass,
                            HashMap<String, String> params, RequestCallback callback) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        // hideLoadingIfRequired reads the same flag when the result arrives, so the dialog is
        // hidden exactly when it was shown here; callback must not be null.
        if (callback.isShowLoading()) {
            showLoading(callback.isShowEmptyView());
        }

        RequestSender.send(requestQueue, tag, url, method, responseClass, params, this,
                callback);
    }

    /**
     * 对于[返回结果正确]的在子类实现
     * 默认在基类里隐藏加载圈
     */
    @Override
    public void onRequestSuccess(ApiResponse response, RequestCallback callback) {
        // Subclasses that override this to read the response should call super so the dialog still
        // closes.
        hideLoadingIfRequired(callback);
    }

    /**
     * 对于[返回结果错误或网络问题]的处理
     * <p/>
     * 默认在基类里实现下列2个功能：
     * 1.隐藏加载圈（如果callback的showLoading为true才需要隐藏）
     * 2.处理网络连接错误（错误时response为null）
     */
    @Override
    public void onRequestError(ApiResponse response, RequestCallback callback) {
        hideLoadingIfRequired(callback);

        // Subclasses can override handleError to add their own handling while the dialog logic
        // stays here.
        handleError(response, callback);
    }

    /**
     * 默认实现处理了网络异常、显示错误信息等
     * 子类可覆写此方法，记得加super调用
     *
     * @return 是否已完成操作
     */
    protected boolean handleError(ApiResponse response, RequestCallback callback) {
        boolean toExit = false;
        // A null response stands for a network failure: a toast is always shown and true is
        // returned. For a non-null response, the server message is toasted only when
        // callback.isShowToast() is true, and false is returned.
        if (response == null) {
            Toast2.getInstance().show("");
            toExit = true;
        } else {
            if (callback.isShowToast() ) {
                String errMsg = response.getMessage();
                // Fallback for when the server message is null or empty.
                if (TextUtils.isEmpty(errMsg)) {
                    errMsg = "";
                }
                Toast2.getInstance().show(errMsg);
            }
        }

        return toExit;
    }

    /**
     * 账号在其他地方登录时的处理
     */
    @Override
    public void onKickedOut(String errMsg, RequestCallback callback) {

        // Logged-in users get one button that leads to the login screen; others get two, which
        // lead to login or to home. Each button dismisses the dialog after starting the next
        // screen.
        if (LoginManager.isLoggedIn()) {
            AlertDialogUtils.showInfoDialogDefault(this, "", "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginManager.startLoginActivity(BaseActivity.this);
                    AlertDialogUtils.dismissDialog();
                }
            });
        } else {
            AlertDialogUtils.showCustomButtonsDialogDefault(this, "", "",
                    "", "", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LoginManager.startLoginActivity(BaseActivity.this);
                            AlertDialogUtils.dismissDialog();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LoginManager.startHomeActivity(BaseActivity.this);
                            AlertDialogUtils.dismissDialog();
                        }
                    });
        }
        // The toast appears only when the callback has toasts turned off, as it does for
        // sendRequestSilently.
        if (!callback.isShowToast()) {
            showToast("您在其他地方已登录，请重新登录");
        }
    }

    /**
     * 如果callback要求显示加载圈，则隐藏加载圈
     */
    protected void hideLoadingIfRequired(RequestCallback callback) {
        // Reads the same flag that sendRequest(…, RequestCallback) used to decide whether to show
        // the dialog.
        if (callback.isShowLoading()) {
            hideLoading();
        }
    }

    /**
     * ================================================================================
     * 空布局相关方法
     * ================================================================================
     */

    protected void setEmptyText(int emptyStringId) {
        String emptyString = getResources().getString(emptyStringId);
        showEmptyView(emptyString);
    }

    protected void showEmptyView(String emptyString) {
        if (emptyLayout == null) {
            // The lookup runs only while emptyLayout is null, so a view set through setEmptyView
            // takes precedence.
            emptyLayout = findViewById(R.id.layEmpty);
        }

        ((TextView) findViewById(R.id.tvEmpty)).setText(emptyString);
        // The text view above is found anywhere in the activity, whereas updateEmptyText searches
        // only inside emptyLayout.
        emptyLayout.setVisibility(View.VISIBLE);
    }

    protected void showEmptyImageAndText(int imageResourceId, int textResourceId) {
        String emptyString = getResources().getString(textResourceId);
        showEmptyImage(imageResourceId, emptyString);
    }

    protected void showEmptyImage(int imageResourceId, String emptyString) {
        ((ImageView) findViewById(R.id.imgEmpty)).setImageResource(imageResourceId);
        // Shows the layout with the image set above; the image view is also looked up across the
        // whole activity.
        showEmptyView(emptyString);
    }

    protected void setEmptyView(View emptyView) {
        // Replaces the lazily found layEmpty, so later show, hide and update calls act on this
        // view.
        emptyLayout = emptyView;
    }

    protected void updateEmptyText(int textResourceId) {
        updateEmptyText(getString(textResourceId));
    }

    protected void updateEmptyText(String text) {
        if (hasEmptyView()) {
            // A missing tvEmpty inside the layout is logged rather than thrown.
            View textView = emptyLayout.findViewById(R.id.tvEmpty);
            if (textView != null) {
                ((TextView) textView).setText(text);
            } else {
                Logger.warn("");
            }
        }
    }

    protected void showEmptyLayout() {
        if (hasEmptyView()) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    protected void hideEmptyLayout() {
        if (hasEmptyView()) {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Also does the lazy lookup, so the show, hide and update helpers work even when nothing has
     * set emptyLayout before.
     */
    protected boolean hasEmptyView() {
        boolean success = true;
        if (emptyLayout == null) {
            emptyLayout = findViewById(R.id.layEmpty);
        }

        if (emptyLayout != null) {
        } else {
            success = false;
            Logger.warn("BaseAty --- 没有找到layEmpty！");
        }
        return success;
    }

    /**
     * Same lookup as hasEmptyView; returns null when layEmpty is absent.
     */
    protected View getEmptyView() {
        View view = null;
        if (emptyLayout == null) {
            emptyLayout = findViewById(R.id.layEmpty);
        }

        if (emptyLayout != null) {
            view = emptyLayout;
        } else {
            Logger.warn("BaseAty --- 没有找到layEmpty！");
        }
        return view;
    }

    /**
     * ================================================================================
     * 轻提示
     * ================================================================================
     */

    protected void showToast(int stringResourceId) {
        showToast(getString(stringResourceId));
    }

    protected void showToast(String msg) {
        // Toast2 is initialized once in BaseApplication, so this goes through the application-wide
        // instance.
        Toast2.getInstance().show(msg);
    }

    /**
     * ================================================================================
     * 返回键
     * ================================================================================
     */


    /**
     * 返回键提示：连续点击两次返回键退出应用
     */
    protected boolean handleBackKey(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Only a back key-down is handled, and the return value tells the caller whether the event
        // was consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            flag = true;
            // Example: a press at 10,000 ms shows the hint and records that time. A press at
            // 11,500 ms comes 1,500 ms later, within 2,000, so the activity finishes. A press at
            // 12,500 ms would instead show the hint again and restart the window.
            if ((System.currentTimeMillis() - lastBackPressTime) > (2 * 1000)) {
                Toast.makeText(getApplicationContext(), R.string.press_again_exit, Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
        }
        return flag;
    }

    protected boolean isRepeatClick() {
        // Example: of clicks at 0 ms and 300 ms, the second returns true; a click at 450 ms passes
        // because the reset ran at 400 ms.
        if (repeatClickGuard) {
            return true;
        }

        repeatClickGuard = true;
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, normally the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                repeatClickGuard = false;
            }
        }, 400);

        return false;
    }
    /**
     * ================================================================================
     * 点击事件处理
     * ================================================================================
     */

    /**
     * 点击事件统一在这里处理
     */

    @Override
    public void onClick(View v) {

    }

    protected void addFragment(int containerViewId, Fragment fragment, String tag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(containerViewId, fragment, tag);
        // commit() schedules the change rather than applying it at once, and it throws if the
        // activity has already saved its state. add and replace let that throw, while hide and
        // show below log it and swallow it.
        fragmentTransaction.commit();
    }

    protected void hideFragment(Fragment fragment) {
        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.hide(fragment);
            fragmentTransaction.commit();
        } catch (Exception e) {
            Logger.error("BaseAty --- hideFragment()出现异常！");
        }
    }

    protected void showFragment(Fragment fragment) {
        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.show(fragment);
            fragmentTransaction.commit();
        } catch (Exception e) {
            Logger.error("BaseAty --- showFragment()出现异常！");
        }
    }

    protected void replaceFragment(int containerViewId, Fragment fragment, String tag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Removes any fragments already in the container before adding this one.
        fragmentTransaction.replace(containerViewId, fragment, tag);
        fragmentTransaction.commit();
    }

    /**
     * 上传文件
     */
    public void uploadFiles(String url, Map<String, String> map, final UploadFile[] files, HttpUploader.UploadListener listener) {
        // Hands the upload to the shared HttpUploader obtained with this activity as its context;
        // no loading dialog is shown.
        HttpUploader.getInstance(this).uploadFiles(url,map,files,listener);
    }

}
