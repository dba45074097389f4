/*
 * Tests of the "more" page: feedback, help, about, share. openMore logs in and switches to the
 * "more" tab. The share row depends on a config that HomeAty downloads and the "more" page reads,
 * each on resume, which is why resumeHome and configOpen sit between steps. Calls that leave the
 * app are recorded in driver.outside and checked with lastOutside.
 */
package com.elsara.driver.module.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.WebView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSONArray;
import com.elsara.driver.AppDriver;
import com.elsara.driver.module.home.HomeAty;
import com.elsara.taxicommon.data.NativeObject;
import com.elsara.taxicommon.data.entity.MyConfig;
import com.elsara.taxicommon.helper.config.ConfigManager;
import com.elsara.taxicommon.module.common.WebAty;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The "更多" page: J20 feedback, J21 help, J22 about, J23 share (remote config, share page, share bridge). */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {
    /**
     * Base address expected at the start of the help and share URLs the screens load.
     */
    private static final String PORTAL = "http://www.taxi-portal.example:8080";
    private final AppDriver driver = new AppDriver(null);

    @After
    public void stop() {
        driver.stop();
    }

    private void openMore() {
        assertTrue(driver.logIn("13800000001", "123456"));
        driver.click("tb_home_indicator_more");
    }

    private boolean toast(String text) {
        return driver.await(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    private String lastOutside() {
        // Fails with an exception if nothing has left the app yet.
        return driver.outside.get(driver.outside.size() - 1).getDataString();
    }

    @Test
    public void feedbackRefusesAnEmptyTextAndPostsAText() {
        openMore();
        driver.click("item_more_feedback");
        // Submitting with no text is refused with a toast.
        driver.click("btn_feedback");
        assertTrue(toast("请填写反馈内容"));
        driver.type("et_feedback_content", "导航声音太小");
        driver.click("btn_feedback");
        assertTrue(toast("反馈提交成功，谢谢"));
        assertTrue(driver.top() instanceof HomeAty);
        // The backend keeps exactly one entry, holding the text that was typed.
        JSONArray kept = driver.admin("feedback").getJSONArray("data");
        assertEquals(1, kept.size());
        assertEquals("导航声音太小", kept.getJSONObject(0).getString("content"));

        driver.click("item_more_feedback");
        driver.click("btn_feedback_customer");
        // The customer button sends a tel: intent out of the app.
        assertEquals("tel:400-000-1234", lastOutside());
    }

    @Test
    public void helpListsTheServersPagesAndOpensOne() {
        openMore();
        driver.click("item_more_help");
        assertTrue(driver.await(() -> AppDriver.texts(driver.view("recyclerView")).contains("如何设置听单范围")));
        // Row 1 opens the second help page, whose title and URL are checked below.
        driver.item("recyclerView", 1);
        assertTrue(driver.top() instanceof WebAty);
        assertEquals("如何设置听单范围", driver.text("header_title"));
        // The loaded URL is the portal address plus /help/2.html.
        assertEquals(PORTAL + "/help/2.html", shadowOf((WebView) driver.view("web_view")).getLastLoadedUrl());
    }

    @Test
    public void aboutShowsTheVersionDialsAndCopiesTheWechatId() {
        openMore();
        driver.click("item_more_about");
        assertEquals("v 1.3.3", driver.text("about_version"));
        driver.click("about_call_us");
        assertEquals("tel:400-000-5678", lastOutside());
        driver.click("about_wechat");
        ClipboardManager clipboard = (ClipboardManager) driver.app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Tapping the WeChat row puts the ID on the clipboard.
        assertEquals("exampletaxi", String.valueOf(clipboard.getText()));
    }

    /** Goes into a page and back: HomeAty resumes (downloads the config) and so does the "更多" page (reads it). */
    private void resumeHome() {
        driver.click("item_more_about");
        driver.back();
    }

    private boolean configOpen(int open) {
        // Polls until a config is loaded and its open flag matches, so a config loaded earlier
        // with another flag keeps it waiting.
        return driver.await(() -> {
            MyConfig config = ConfigManager.getInstance().getConfig();
            return config != null && config.getOpen() == open;
        });
    }

    @Test
    public void shareRowFollowsTheConfigsOpenFlag() throws Exception {
        driver.admin("setShareOpen?open=0");
        openMore();
        assertTrue(configOpen(0));
        // The config is in place, but the page reads it only when resumed, so one more resume is
        // needed before the row is checked.
        resumeHome();
        assertFalse(driver.view("item_more_share").isShown());

        driver.admin("setShareOpen?open=1");
        // The first resume downloads the new flag and the second lets the page show the row.
        resumeHome();
        assertTrue(configOpen(1));
        resumeHome();
        assertTrue(driver.view("item_more_share").isShown());
        File errorPage = new File(driver.app.getCacheDir(), "NewConfig.xml");   // a download that is an error page
        Files.write(errorPage.toPath(), "<html><body>502 Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8));
        // Loading an HTML error page as config must leave the config loaded before, still with
        // open 1.
        ConfigManager.getInstance().load(driver.app, errorPage.getPath());
        assertEquals(1, ConfigManager.getInstance().getConfig().getOpen());
    }

    @Test
    public void sharePageCallsShareSdkThroughTheBridge() {
        openMore();
        assertTrue(configOpen(1));
        resumeHome();
        driver.click("item_more_share");
        assertTrue(driver.top() instanceof WebAty);
        assertEquals("分享有礼", driver.text("header_title"));
        WebView web = (WebView) driver.view("web_view");
        assertEquals(PORTAL + "/share.html?isDriver=true&mobile=13800000001", shadowOf(web).getLastLoadedUrl());

        // Cleared first, so the value read after the bridge call must come from this share.
        OnekeyShare.lastShown = null;
        // The same object the web page reaches under JS_OBJECT_NAME.
        NativeObject bridge = (NativeObject) shadowOf(web).getJavascriptInterface(WebAty.JS_OBJECT_NAME);
        String link = PORTAL + "/share.html?mobile=13800000001";
        bridge.shareAwards(PORTAL + "/full/share.png", "分享有礼", "邀请您加入互联打的", link);   // as the page calls it
        assertTrue(toast("分享成功"));
        OnekeyShare shared = OnekeyShare.lastShown;
        assertEquals("分享有礼", shared.title);
        assertEquals("邀请您加入互联打的", shared.text);
        assertEquals(link, shared.url);
        // The image is checked only by its file name ending with shareIcon.png.
        assertTrue(shared.imagePath.endsWith("shareIcon.png"));
    }
}
