/*
 * Tests of the upgrade prompt HomeAty shows after login. Each test sets the backend's newest
 * version before logging in, because the check runs as the home screen comes up. upgradeShown
 * recognises the prompt by its comfirm_btn in the latest shown dialog. Separate tests cover no
 * newer version, an optional one, a download that fails and a forced one.
 */
package com.elsara.driver.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.cynemex.base.upgrade.UpgradeManager;
import com.elsara.driver.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** J24: HomeAty's automatic upgrade check against the newest version the stand-in holds. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    private final AppDriver driver = new AppDriver(null);

    @After
    public void stop() {
        driver.stop();
    }

    private void logIn() {
        assertTrue(driver.logIn("13800000001", "123456"));
    }

    private boolean upgradeShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Requiring comfirm_btn keeps other dialogs from counting as the upgrade prompt.
        return dialog != null && dialog.isShowing() && dialog.findViewById(com.cynemex.base.R.id.comfirm_btn) != null;
    }

    @Test
    public void upToDateAsksNothing() {
        logIn();
        // A fixed 2000 ms wait gives the check time to run before asserting that no prompt
        // appeared.
        driver.settle(2000);
        assertFalse(upgradeShown());
    }

    @Test
    public void optionalVersionCanWait() {
        driver.admin("setNewestVersion?versionNo=134&content=新功能");
        logIn();
        assertTrue(driver.await(this::upgradeShown));
        assertEquals("新功能", driver.text("alert_content"));
        assertEquals("以后再说", driver.text("comfirm_btn"));
        driver.click("comfirm_btn");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(driver.top() instanceof HomeAty);
    }

    @Test
    public void aFailedDownloadInstallsNothing() {
        driver.admin("setNewestVersion?versionNo=134&content=新功能");
        logIn();
        assertTrue(driver.await(this::upgradeShown));
        System.setProperty("http.proxyPort", "1");   // the network is gone
        driver.click("cancel_btn");                  // 后台下载
        assertTrue(driver.await(() -> "下载失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        // An empty outside list means no intent left the app, so no install was started.
        assertTrue(driver.outside.isEmpty());
    }

    @Test
    public void forcedVersionDownloadsAndClosesTheApp() {
        driver.admin("setNewestVersion?versionNo=135&forced=1");
        logIn();
        assertTrue(driver.await(this::upgradeShown));
        // A forced version offers no cancel button.
        assertNull(ShadowDialog.getLatestDialog().findViewById(com.cynemex.base.R.id.cancel_btn));
        driver.click("comfirm_btn");
        File apk = new File(ReflectionHelpers.<String>getStaticField(UpgradeManager.class, "apkPath"));   // fixed at first use
        // Passes only once the downloaded file is non-empty and no activity is left on top.
        assertTrue(driver.await(() -> apk.length() > 0 && driver.top() == null));
    }
}
