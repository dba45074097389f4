/*
 * Opens a web page in its own screen with a title bar and exposes a NativeObject to the page's
 * script under the name NativeObject. start packs the URL and title into the Intent. onCreate
 * reads them back, sets up the WebView, registers the script object and only then loads the
 * content. Back presses walk the page history before the screen closes, and onDestroy undoes the
 * share setup and destroys the WebView.
 */
package com.elsara.taxicommon.module.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cynemex.base.BaseWebActivity;
import com.elsara.taxicommon.R;
import com.elsara.taxicommon.data.NativeObject;
import com.elsara.taxicommon.view.HeaderView;

/**
 * 网页：帮助、协议、消息链接、分享有奖、抽奖。每个网页都可经NativeObject.shareAwards调用分享
 * （分享有奖页由MoreFrg以三个参数打开，也要能分享）
 */
public class WebAty extends BaseWebActivity {

    /** 网页调用分享所用的JS对象名 */
    public static final String JS_OBJECT_NAME = "NativeObject";

    public static void start(Context context, String url, String title) {
        start(context, url, title, false);
    }

    /**
     * @param shareEnabled 网页是否可分享，抽奖页（MyFrg）传true
     */
    public static void start(Context context, String url, String title, boolean shareEnabled) {
        Intent intent = new Intent(context, WebAty.class);
        intent.putExtra(URL_KEY, url);
        intent.putExtra(TITLE_KEY, title);
        // A non-Activity context such as the application has no task to start into, so the
        // new-task flag is added, since startActivity fails without it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @SuppressLint("AddJavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_web);

        Intent intent = getIntent();
        url = intent.getStringExtra(URL_KEY);
        // start never puts HTML_KEY, so when the screen is opened through start, html stays null.
        html = intent.getStringExtra(HTML_KEY);

        HeaderView headerView = (HeaderView) findViewById(R.id.headerView);
        String title = intent.getStringExtra(TITLE_KEY);
        // A missing title shows as an empty header instead of null.
        headerView.setTitle(title == null ? "" : title);
        headerView.bindActivity(this);

        initWebView();
        NativeObject.initShareAwards(this);
        // Registered after initWebView and before loadContent, so the script object already exists
        // when the page first runs.
        webView.addJavascriptInterface(new NativeObject(), JS_OBJECT_NAME);
        loadContent();
    }

    @Override
    public void onBackPressed() {
        // Goes back inside the page history first; the screen closes only when there is no history
        // left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 加载失败页的点击：重新加载
     */
    @Override
    public void loadErrorOnclick(View v) {
        // Hides the error view before reloading, so a reload that succeeds does not leave it on
        // screen.
        errorLayout.setVisibility(View.GONE);
        loadContent();
    }

    @Override
    protected void onDestroy() {
        // Tears down the share setup begun by initShareAwards in onCreate, before the base class
        // finishes destroying the activity.
        NativeObject.finishShareAwards();
        super.onDestroy();
        // The null check covers a WebView that was never set up.
        if (webView != null) {
            webView.destroy();
        }
    }
}
