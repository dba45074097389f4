/*
 * Reaches the settings and personal-info screens from the home screen's more tab after a login. It
 * checks their effects in the app (views, toasts, the home wake lock, the session singletons) and
 * on the backend through admin queries. Native graphics mode makes views really draw, which
 * centerColor needs to read a pixel. Two tests cut the network by pointing the HTTP proxy port at
 * 1, to check that logout and avatar upload still end in an answer.
 */
package com.elsara.driver.module.settting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.cynemex.base.util.SdkInitializer;
import com.elsara.driver.AppDriver;
import com.elsara.driver.module.home.HomeAty;
import com.elsara.driver.module.login.LoginAty;
import com.elsara.driver.session.DriverSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/** J17: settings (keep screen on, check update, log out); J18: personal info and the avatar upload. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingTest {
    /**
     * One driver per test instance; stop() ends it after each test.
     */
    private final AppDriver driver = new AppDriver(null);

    @After
    public void stop() {
        driver.stop();
    }

    private void openSettings() {
        assertTrue(driver.logIn("13800000001", "123456"));
        driver.click("tb_home_indicator_more");
        driver.click("item_more_setting");
    }

    private boolean toast(String text) {
        // The latest toast text may be null. String.valueOf turns that into "null", so equals just
        // gives false and the wait keeps polling.
        return driver.await(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void keepScreenOnSwitchDecidesHomesWakeLock() {
        openSettings();
        // Keep-screen-on starts switched on (tvYes visible). One toggle shows tvNo.
        assertTrue(driver.view("tvYes").getVisibility() == View.VISIBLE);
        driver.click("swItem");
        assertTrue(driver.view("tvNo").getVisibility() == View.VISIBLE);
        driver.back();
        assertTrue(driver.top() instanceof HomeAty);
        // Back on home with the switch off, the latest wake lock is not held. Switching it on
        // again and returning holds it again.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        driver.click("item_more_setting");
        driver.click("swItem");
        driver.back();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void checkUpdateSaysUpToDateOrOffersTheNewVersion() {
        openSettings();
        driver.click("setting_update");
        // With no newer version on the backend, the check only toasts.
        assertTrue(toast("已是最新版本"));

        // Raises the backend's newest version, so the next check shows an alert with this
        // description.
        driver.admin("setNewestVersion?versionNo=134&content=新版本说明");
        driver.click("setting_update");
        assertTrue(driver.await(() -> driver.view("alert_content").isShown()
                && "新版本说明".equals(driver.text("alert_content"))));
    }

    @Test
    public void logoutClearsTheSessionOnBothSides() {
        openSettings();
        driver.click("btn_logout");
        driver.click("cancel_btn");       // the dialog's "确定" sits on the cancel button
        assertTrue(driver.await(() -> driver.top() instanceof LoginAty));
        // Both local holders are cleared, and the backend's stored token for the driver is null as
        // well.
        assertNull(SdkInitializer.getInstance().getToken());
        assertNull(DriverSession.getInstance().getDriver());
        assertNull(driver.admin("driver?mobile=13800000001").getJSONObject("data").getString("token"));
    }

    @Test
    public void logoutStillLogsOutWhenTheRequestFails() {
        openSettings();
        System.setProperty("http.proxyPort", "1");   // the network is gone
        driver.click("btn_logout");
        driver.click("cancel_btn");
        // Even though the request can never succeed, logout still completes locally: LoginAty is
        // on top and the token is gone.
        assertTrue(driver.await(() -> driver.top() instanceof LoginAty));
        assertNull(SdkInitializer.getInstance().getToken());
    }

    @Test
    public void newAvatarIsUploadedAndShownOnInfoAndMyPage() throws Exception {
        openSettings();
        driver.click("setting_my_info");
        assertEquals("闽D12345", driver.text("tx_myinfo_car"));
        File picture = new File(driver.app.getCacheDir(), "red.png");
        // A 40x40 bitmap filled with pure red and written as PNG, so the centre pixel of any view
        // showing it reads Color.RED.
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        driver.click("setting_my_head");
        driver.pickPicture(1, picture);
        assertTrue(toast("头像设置成功"));
        // The backend's stored URL must match the session's copy and serve back exactly the
        // uploaded bytes.
        String url = driver.admin("driver?mobile=13800000001").getJSONObject("data").getString("userPic");
        assertEquals(url, DriverSession.getInstance().getDriver().getUserPic());
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(java.nio.file.Files.readAllBytes(picture.toPath()), in.readAllBytes());
        }
        // The info page's avatar must redraw with the new picture.
        assertTrue(driver.await(() -> centerColor(driver.view("img_my_info_head")) == Color.RED));

        // Two backs leave the info and settings pages, and the my tab on home must show the same
        // avatar.
        driver.back();
        driver.back();
        driver.click("tb_home_indicator_my");
        assertTrue(driver.await(() -> centerColor(driver.view("img_my_head")) == Color.RED));
    }

    @Test
    public void anAvatarUploadWithoutNetworkIsNotLeftUnanswered() throws Exception {
        openSettings();
        driver.click("setting_my_info");
        File picture = new File(driver.app.getCacheDir(), "avatar.png");
        // Three arbitrary bytes are enough, since the request never reaches a server.
        java.nio.file.Files.write(picture.toPath(), new byte[] {1, 2, 3});
        System.setProperty("http.proxyPort", "1");   // the network is gone
        driver.click("setting_my_head");
        driver.pickPicture(1, picture);
        assertTrue(toast("解析的数据为空"));          // the page hears of the failure
    }

    private static int centerColor(View view) {
        // Bitmap.createBitmap rejects a zero width or height, so the view must already be laid
        // out. For a 40x40 view the sampled pixel is (20, 20).
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }
}
