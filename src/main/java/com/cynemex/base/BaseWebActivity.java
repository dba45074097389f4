/*
 * Activity base that hosts a WebView showing either a URL or an HTML string, with a progress bar
 * and an error layout. setupWebView, or initWebView for the activity's own layout, must run first:
 * it finds the three views, extends the user agent and installs the page and progress clients.
 * loadContent then loads url, html or a blank page. While a page loads, the bar is shown and
 * images are held back until it finishes. Links stay in the same WebView, and a failure swaps in a
 * blank page plus the error layout. After each finished page, message 0 goes to an optional
 * Handler.
 */
package com.cynemex.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

@SuppressLint("SetJavaScriptEnabled")
public class BaseWebActivity extends BaseActivity {

    protected WebView webView;
    protected LinearLayout errorLayout;

    /**
     * Sources for loadContent; a subclass sets one or both before calling it.
     */
    protected String url;
    protected String html;

    protected ProgressBar progressBar;
    
    public static final String URL_KEY = "url";
	public static final String TITLE_KEY = "title";
	public static final String HTML_KEY = "html";
	
    /**
     * Appended with no separator, so an agent ending in 537.36 becomes 537.36health.
     */
    protected static final String USER_AGENT_SUFFIX = "health";
    private static final String TAG = BaseWebActivity.class.getSimpleName();

    protected WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            // The value 100 is not written because onPageFinished hides the bar instead.
            if (progress != 100) {
                progressBar.setProgress(progress);
            }
            super.onProgressChanged(view, progress);
        }
    };

    protected WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            onPageLoaded(view, url);
            progressBar.setVisibility(View.GONE);
            // Images were turned off in onPageStarted, so text renders before images are fetched.
            webView.getSettings().setLoadsImagesAutomatically(true);

            sendLoadedMessage();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
            webView.getSettings().setLoadsImagesAutomatically(false);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The hook runs first and cannot cancel the load; loading into the field webView and
            // returning true keeps every link inside this view.
            onUrlLoading(view, url);
            webView.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // A blank page replaces the platform error page so only errorLayout shows; loadHtml
            // also resets the layout settings.
            loadHtml("<html></html>");
            errorLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {
            // Unlike onReceivedError, this path does not show errorLayout.
            handler.cancel(); // 证书无效时中止加载
        }

    };

    /**
     * Optional receiver; after each finished page it gets an empty message with what set to 0.
     */
    private Handler handler;

    protected void setHandler(Handler handler) {
        this.handler = handler;
    }

    private void sendLoadedMessage() {
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
    }

    protected void initWebView() {
    	setupWebView(null);
    }
    
    /**
     * A null root looks the views up in the activity's content view, while a non-null one searches
     * the given tree; a WebView must exist under R.id.web_view because its settings are read right
     * after.
     */
    protected void setupWebView(View rootView) {
    	if (rootView != null) {
    		webView = (WebView) rootView.findViewById(R.id.web_view);
    		errorLayout = (LinearLayout) rootView
    				.findViewById(R.id.load_error_layout);
    		progressBar = (ProgressBar) rootView.findViewById(R.id.webview_progress);
		} else {
			webView = (WebView) findViewById(R.id.web_view);
	        errorLayout = (LinearLayout) findViewById(R.id.load_error_layout);
	        progressBar = (ProgressBar) findViewById(R.id.webview_progress);
		}
        String userAgent = webView.getSettings().getUserAgentString();
        if (!TextUtils.isEmpty(userAgent))
            userAgent += USER_AGENT_SUFFIX;
        else
            userAgent = USER_AGENT_SUFFIX;
        webView.getSettings().setUserAgentString(userAgent);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);

        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalScrollbarOverlay(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(false);
    }

    /**
     * The checks are independent, so with both url and html set two loads are issued and the html
     * one is requested last; with neither set, a blank page loads.
     */
    protected void loadContent() {
        if (!TextUtils.isEmpty(url)) {
            errorLayout.setVisibility(View.GONE);
            loadUrl(url);
        }
        if (!TextUtils.isEmpty(html)) {
            errorLayout.setVisibility(View.GONE);
            loadHtml(html);
        }
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(html))
            loadHtml("<html></html>");
    }

    protected void loadUrl(String url) {
        if (webView != null && !TextUtils.isEmpty(url)) {
            // Only turns on cookie acceptance; the base version does not use url.
            setupCookies(this, url);
            webView.loadUrl(url);
        }
    }

    @SuppressWarnings("deprecation")
    protected void loadHtml(String htmlContent) {

        //屏幕自适应
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Every call forces these display settings, overriding earlier setLayoutAlgorithm or
        // setInitialScale calls.
        webView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
        webView.setInitialScale(100);
        webView.getSettings().setSupportZoom(true);

        if (webView != null && !TextUtils.isEmpty(htmlContent)) {
            // With a null base URL, relative links and resources in the HTML have no origin to
            // resolve against.
            webView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
        }


    }

    /**
     * Called from onPageFinished before the progress bar is hidden; empty by default.
     */
    protected void onPageLoaded(View view, String url) {

    }

    protected void setInitialScale(int scaleInPercent) {
        if (webView != null)
            webView.setInitialScale(scaleInPercent);
    }

    protected void setUseWideViewPort(boolean useWideViewPort) {
        if (webView != null) {
            webView.getSettings().setUseWideViewPort(useWideViewPort);
        }
    }

    protected void setLoadWithOverviewMode(boolean overview) {
        if (webView != null) {
            webView.getSettings().setLoadWithOverviewMode(overview);
        }
    }

    protected void setBuiltInZoomControls(boolean enable) {
        if (webView != null) {
            webView.getSettings().setBuiltInZoomControls(enable);
        }
    }

    protected void setLayoutAlgorithm(WebSettings.LayoutAlgorithm layoutAlgorithm) {
        if (webView != null) {
            webView.getSettings().setLayoutAlgorithm(layoutAlgorithm);
        }
    }

    @SuppressLint("NewApi")
    protected void setDisplayZoomControls(boolean visible) {
        if (webView != null) {
            // setDisplayZoomControls only exists from API 11, so older devices skip it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.getSettings().setDisplayZoomControls(visible);
            }
        }
    }

    protected void setupCookies(Context context, String url) {
        // createInstance runs before CookieManager is used, as older platform versions require.
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().setAcceptCookie(true);

    }

    protected void setCacheMode(int cacheMode) {
        if (webView != null) {
            webView.getSettings().setCacheMode(cacheMode);
        }
    }

    /**
     * Called from shouldOverrideUrlLoading just before the URL is loaded in this view.
     */
    protected void onUrlLoading(WebView view, String url) {

    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.getSettings().setBuiltInZoomControls(true);
        }
        super.onDestroy();
    }

    public void loadErrorOnclick(View v) {
    }

}
