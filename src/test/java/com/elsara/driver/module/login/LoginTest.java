/*
 * Tests of login and of ChangePasswordAty in its modes. Each test opens LoginAty directly by
 * intent, skipping the guide. Success is judged by the activity on top, the token in
 * SdkInitializer and the driver stored in DriverSession. The logIn helper only fills in the form
 * and clicks, so every caller awaits the outcome itself.
 */
package com.elsara.driver.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cynemex.base.util.SdkInitializer;
import com.elsara.driver.AppDriver;
import com.elsara.driver.module.home.HomeAty;
import com.elsara.driver.session.DriverSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J2: log in with phone and password; J3: the password screen in its three modes. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final AppDriver driver = new AppDriver(null);

    @After
    public void stop() {
        driver.stop();
    }

    /**
     * Does not wait; the result depends on a server reply, so callers await it.
     */
    private void logIn(String mobile, String password) {
        driver.start(new Intent(driver.app, LoginAty.class));
        driver.type("et_phone", mobile);
        driver.type("et_login_password", password);
        driver.click("btn_login");
    }

    @Test
    public void loginStoresDriverAndTokenAndOpensHome() {
        logIn("13800000001", "123456");
        assertTrue(driver.await(() -> driver.top() instanceof HomeAty));
        // A non-null token shows that a successful login was stored.
        assertNotNull(SdkInitializer.getInstance().getToken());
        assertEquals("张建国", DriverSession.getInstance().getDriver().getName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        logIn("13800000001", "000000");
        assertTrue(driver.await(() -> "密码错误，请重新输入".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        // After a refused password the token stays null and the login screen stays on top.
        assertNull(SdkInitializer.getInstance().getToken());
        assertTrue(driver.top() instanceof LoginAty);
    }

    @Test
    public void forgotPasswordResetsItWithTheSmsCode() {
        driver.start(new Intent(driver.app, LoginAty.class));
        driver.click("tx_login_forgot_password");
        assertTrue(driver.await(() -> driver.top() instanceof ChangePasswordAty));
        driver.type("etPhone", "13800000001");
        driver.click("tvGetCode");
        // The SMS code comes from the backend's admin endpoint, so no real message is needed.
        String code = driver.admin("lastSmsCode?mobile=13800000001").getString("data");
        driver.type("etCode", code);
        driver.type("etNewPwd", "654321");
        driver.type("etNewPwd2", "654321");
        driver.click("tvSubmit");
        // A successful reset returns to LoginAty, and the login that follows proves the new
        // password works.
        assertTrue(driver.await(() -> driver.top() instanceof LoginAty));

        logIn("13800000001", "654321");
        assertTrue(driver.await(() -> driver.top() instanceof HomeAty));
    }

    @Test
    public void firstLoginSetsAPasswordThenGoesHome() {
        // This account is sent to the password screen instead of home, and reaches home with a
        // token only after setting a password.
        logIn("13800000004", "888888");
        assertTrue(driver.await(() -> driver.top() instanceof ChangePasswordAty));
        driver.type("etNewPwd", "abcdef");
        driver.type("etNewPwd2", "abcdef");
        driver.click("tvSubmit");
        assertTrue(driver.await(() -> driver.top() instanceof HomeAty));
        assertNotNull(SdkInitializer.getInstance().getToken());
    }

    @Test
    public void changePasswordChecksTheOldOne() {
        logIn("13800000001", "123456");
        assertTrue(driver.await(() -> driver.top() instanceof HomeAty));
        // CHANGE_PASSWORD mode asks for the old password as well.
        Intent change = new Intent(driver.app, ChangePasswordAty.class)
                .putExtra(ChangePasswordAty.EXTRA_SHOW_TYPE, ChangePasswordAty.ShowType.CHANGE_PASSWORD);
        driver.start(change);
        driver.type("etOldPwd", "111111");
        driver.type("etNewPwd", "222222");
        driver.type("etNewPwd2", "222222");
        driver.click("tvSubmit");
        assertTrue(driver.await(() -> "原密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        // Only the old password is typed again; the two new-password fields keep their earlier
        // text.
        driver.type("etOldPwd", "123456");
        driver.click("tvSubmit");
        assertTrue(driver.await(() -> driver.top() instanceof HomeAty));
    }
}
