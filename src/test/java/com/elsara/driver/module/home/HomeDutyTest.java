/*
 * Logs the driver in before each test, then tests HomeAty's duty switch, the forced duty dialogs,
 * the order-preference panel and the location upload. After each action, the driver's state is
 * read back through the admin "driver" call. Played sounds are checked through driver.sounds and
 * dialogs through their tvTitle and tvContent views. Every step that waits on a network round trip
 * is wrapped in await.
 */
package com.elsara.driver.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cynemex.base.util.AlertDialogUtils;
import com.elsara.driver.AppDriver;
import com.elsara.driver.R;
import com.elsara.driver.navigation.DialogHelper;
import com.elsara.driver.navigation.DriverPrefs;
import com.elsara.taxicommon.data.entity.ForceDutyInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J4 on / off duty (forced both ways), J5 listening preferences, J26 position upload: HomeAty against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeDutyTest {
    private final AppDriver driver = new AppDriver(null);
    private HomeAty home;

    @Before
    public void logIn() {
        HomeAty.isListening = false;   // a new process
        assertTrue(driver.logIn("13800000001", "123456"));
        // The login leaves HomeAty on top, so the cast holds and the tests can read its
        // listenOverlay and orderSettingsShown directly.
        home = (HomeAty) driver.top();
    }

    @After
    public void stop() {
        driver.stop();
    }

    private JSONObject state() {
        return driver.admin("driver?mobile=13800000001").getJSONObject("data");
    }

    /** SoundService played the raw sound. */
    private boolean played(int raw) {
        return driver.sounds.contains(raw);
    }

    @Test
    public void onDutyPauseResumeOffDuty() {
        // From the assertions, tvSwitch cycles through three states. The first click goes on duty
        // and plays start_listen, the second pauses without leaving duty, and the third resumes.
        // Only tvOffduty ends duty.
        driver.click("tvSwitch");
        assertTrue(driver.await(() -> HomeAty.isListening));
        assertTrue(state().getBooleanValue("onDuty"));
        assertTrue(played(R.raw.start_listen));
        assertEquals("听单中", driver.text("tvSwitch"));
        assertTrue(driver.await(() -> driver.admin("streams").getJSONArray("data").contains("13800000001")));

        driver.click("tvSwitch");
        assertTrue(home.listenOverlay.isPaused());
        assertEquals("已暂停", driver.text("tvSwitch"));
        assertTrue(played(R.raw.pause_listen));
        driver.click("tvSwitch");
        assertFalse(home.listenOverlay.isPaused());
        assertTrue(played(R.raw.resume_listen));

        driver.click("tvOffduty");
        assertTrue(driver.await(() -> !HomeAty.isListening));
        assertFalse(state().getBooleanValue("onDuty"));
        assertTrue(played(R.raw.stop_listen));
        assertEquals("出车", driver.text("tvSwitch"));
    }

    @Test
    public void onDutyElsewhereAsksBeforeForcing() {
        // With the driver marked as on duty elsewhere, tapping the switch shows a confirm dialog
        // whose text includes the plate. Declining changes nothing; forcing puts the driver on
        // duty and clears the elsewhere flag.
        driver.admin("setOnDutyElsewhere?mobile=13800000001&value=1");
        driver.click("tvSwitch");
        assertTrue(driver.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals("强制签入", driver.text("tvTitle"));
        assertTrue(driver.text("tvContent").contains("闽D12345"));
        driver.click("tvBtn0");   // ignore
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(HomeAty.isListening);
        assertFalse(state().getBooleanValue("onDuty"));

        driver.click("tvSwitch");
        driver.click("tvBtn1");   // force
        assertTrue(driver.await(() -> HomeAty.isListening));
        assertTrue(state().getBooleanValue("onDuty"));
        assertFalse(state().getBooleanValue("onDutyElsewhere"));
    }

    @Test
    public void forcedOffDutyOnTheSocketStopsListening() {
        driver.click("tvSwitch");
        // The forced sign-out is delivered over the driver's stream, so the test waits for the
        // stream before triggering it.
        assertTrue(driver.await(() -> driver.admin("streams").getJSONArray("data").contains("13800000001")));
        driver.admin("forceOffDuty?mobile=13800000001");
        assertTrue(driver.await(() -> !HomeAty.isListening));
        assertEquals("您已被系统强制签出", driver.text("tvTitle"));
        assertTrue(driver.text("tvContent").contains("张建国"));
        assertEquals("出车", home.listenOverlay.switchView.getText().toString());
    }

    @Test
    public void dutyDialogsShowATextWithoutTheNameOrPlate() {
        ForceDutyInfo info = new ForceDutyInfo();
        info.setName("张建国");
        info.setPlateNum("闽D12345");
        info.setMessage("您的账号已在其他设备签入");
        // Both dialogs show the info's own message and title text, not text built from its name
        // and plate. dismissDialog closes the dialog left open so it does not stay up after the
        // test.
        DialogHelper.showOnDutyDialog(home, null, info);
        assertEquals("您的账号已在其他设备签入", driver.text("tvContent"));
        DialogHelper.showOffDutyDialog(home, null, info);
        assertEquals("您已被系统强制签出", driver.text("tvTitle"));
        AlertDialogUtils.dismissDialog();
    }

    @Test
    public void preferencesKeepOneModeAndAreSavedOnTheServer() {
        driver.click("tvSwitch");
        driver.click("tvSettings");
        assertTrue(home.orderSettingsShown);
        assertTrue(driver.await(() -> ((ImageView) driver.view("imgBackground")).getDrawable() != null));   // the blurred snapshot
        // Clicking tvRealtime turns realtime orders off. Turning reservations off as well would
        // leave no mode selected, so that click is refused.
        driver.click("tvRealtime");
        driver.click("tvReversation");   // both off is refused
        assertEquals("实时单和预约单至少要选择一种", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue(driver.view("tvReversation").isSelected());
        driver.click("tv10");
        // Index 1 of getCompoundDrawables is the top drawable; bounds with a positive width mean
        // the mark is drawn on the chosen range.
        assertTrue(((TextView) driver.view("tv10")).getCompoundDrawables()[1].getBounds().width() > 0);   // the range mark shows
        driver.click("tvComplete");
        assertTrue(driver.await(() -> !home.orderSettingsShown));
        JSONObject mode = state().getJSONObject("listenMode");
        // The saved mode must read imme 0, pre 1, scope 10, matching realtime off, reservations on
        // and range 10. The same choices are also kept locally in DriverPrefs.
        assertEquals("0/1/10", mode.getString("imme") + "/" + mode.getString("pre") + "/" + mode.getString("scope"));
        assertFalse(DriverPrefs.getOrderModes(home)[0]);
        assertTrue(DriverPrefs.getOrderModes(home)[1]);
        assertEquals(10, DriverPrefs.getRealtimeRange(home));
        assertTrue(played(R.raw.complete_settings));
    }

    @Test
    public void eachNewPositionIsUploaded() {
        driver.location(24.4900, 118.1500);
        // 24.4900 and 24.49 are the same double, so the exact comparison holds once the upload
        // arrives.
        assertTrue(driver.await(() -> state().getDoubleValue("lat") == 24.49));
        // Advances 5000 ms before sending the second point, whose upload is then checked by its
        // longitude.
        driver.settle(5000);
        driver.location(24.5000, 118.1600);
        assertTrue(driver.await(() -> state().getDoubleValue("lng") == 118.16));
    }
}
