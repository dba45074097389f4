/*
 * Follows the order detail page through the order's states. Each open goes through
 * OrderDetailAty.startByConfig and waits for the expected fragment in layFrg. Every tvAction tap
 * asks the backend for the next status, and the test reads status back through an admin query.
 * Seeded ids cover the other states, and one test shows what an unknown id does. Passenger cancels
 * only reach the open page over the socket, so only the test that goes on duty sees them.
 */
package com.elsara.taxicommon.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.elsara.driver.AppDriver;
import com.elsara.driver.module.home.HomeAty;
import com.elsara.driver.module.order.OrderDriverFragment;
import com.elsara.taxicommon.view.CommonAty;
import com.iflytek.cloud.SpeechSynthesizer;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J10: the order detail page through the order's states (seed: 1016 is driver 101's accepted order). */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {
    private final AppDriver driver = new AppDriver(null);

    @After
    public void stop() {
        driver.stop();
    }

    private void logIn() {
        assertTrue(driver.logIn("13800000001", "123456"));
    }

    /** Opens the order as a home message or a push does, and waits for its page. */
    private void open(String orderId, Class<? extends Fragment> page) {
        OrderDetailAty.startByConfig(driver.top(), orderId);
        // The page counts as open only when OrderDetailAty is on top and layFrg holds the
        // requested fragment type.
        assertTrue(driver.await(() -> driver.top() instanceof OrderDetailAty && page.isInstance(shown())));
    }

    private Fragment shown() {
        // Null when no fragment was added, as after an unknown order.
        return ((FragmentActivity) driver.top()).getSupportFragmentManager().findFragmentById(com.elsara.taxicommon.R.id.layFrg);
    }

    private int status(String orderId) {
        // The backend status codes in use here: 2 accepted, 3 arrived at pickup, 5 awaiting
        // payment, 22 cancelled.
        return driver.admin("order?orderId=" + orderId).getJSONObject("data").getIntValue("status");
    }

    private boolean toast(String text) {
        return driver.await(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void drivesAnOrderFromPickupToPaid() {
        logIn();
        open("1016", OrderDriverFragment.class);
        assertEquals("前往上车点", driver.text("tvStatus"));

        // Each tvAction tap advances one step: 2 to 3, then into the trip, then to payment.
        driver.click("tvAction");
        assertTrue(driver.await(() -> "已到达上车点，等待乘客".equals(driver.text("tvStatus"))));
        assertEquals(3, status("1016"));

        driver.click("tvAction");
        assertTrue(driver.await(() -> "行程中".equals(driver.text("tvStatus"))));
        List<String> spoken = SpeechSynthesizer.getSpokenTexts();
        assertEquals("厦门高崎国际机场", spoken.get(spoken.size() - 1));   // the destination
        // Once the trip is running, the cancel button is gone.
        assertEquals(View.GONE, driver.view("tvCancel").getVisibility());

        driver.click("tvAction");
        // Ending the trip swaps the page to OrderDetailFragment.
        assertTrue(driver.await(() -> shown() instanceof OrderDetailFragment && "待支付".equals(driver.text("tvStatus"))));
        driver.click("tvAlreadyPay");                      // the passenger has not entered the fare yet
        assertTrue(toast("乘客还没有输入车费"));
        // Status stays 5 while the fare is missing.
        assertEquals(5, status("1016"));

        // The fare of 25 later shows as "25.0".
        driver.admin("enterFare?orderId=1016&price=25");
        driver.click("tvAlreadyPay");
        assertTrue(driver.await(() -> "待评价".equals(driver.text("tvStatus"))));
        assertEquals("25.0", driver.text("tvFare"));

        driver.click("tvFareDetail");
        assertTrue(driver.await(() -> driver.top() instanceof CommonAty && AppDriver.texts(driver.view("tvMore")).contains("25.0")));
    }

    @Test
    public void driverCancelNeedsAReason() {
        logIn();
        open("1016", OrderDriverFragment.class);
        driver.click("tvCancel");
        driver.click("tvCancelOk");
        assertTrue(toast("请选择取消原因"));
        // No reason chosen, so nothing was sent and status is still 2.
        assertEquals(2, status("1016"));

        ((RadioGroup) driver.view("rgReason")).getChildAt(1).performClick();
        // With the second reason chosen, the cancel sets status 22 and stores that reason's text.
        driver.click("tvCancelOk");
        assertTrue(driver.await(() -> driver.top() instanceof HomeAty));
        assertEquals(22, status("1016"));
        assertEquals("乘客要求取消", driver.admin("order?orderId=1016").getJSONObject("data").getString("cancelmsg"));
    }

    @Test
    public void passengerCancelReachesTheOpenPageThenDriverComplains() {
        logIn();
        driver.click("tvSwitch");                          // on duty: pushes come over the socket
        assertTrue(driver.await(() -> driver.admin("streams").getJSONArray("data").contains("13800000001")));
        open("1016", OrderDriverFragment.class);
        driver.admin("passengerCancel?orderId=1016&msg=行程有变");
        assertTrue(driver.await(() -> ShadowDialog.getLatestDialog() != null
                && AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("订单1016已被乘客取消")));
        // tvBtn1 on the dialog refreshes the page to cancelled, with the passenger's reason.
        driver.click("tvBtn1");
        assertTrue(driver.await(() -> "已取消".equals(driver.text("tvStatus"))));
        assertTrue(driver.text("tvCancelReason").contains("行程有变"));

        driver.click("header_right_text");
        // The complaint page offers four tags. The first is chosen and submitted.
        assertTrue(driver.await(() -> ((ViewGroup) driver.view("complaint_tags")).getChildCount() == 4));
        ((ViewGroup) driver.view("complaint_tags")).getChildAt(0).performClick();
        driver.click("complaint_submit");
        assertTrue(driver.await(() -> driver.top() instanceof OrderDetailAty && "投诉处理中".equals(driver.text("tvComplaint"))));
    }

    @Test
    public void statusChangeOutOfOrderIsRefused() {
        logIn();                                           // off duty: the cancel does not reach the page
        open("1016", OrderDriverFragment.class);
        driver.admin("passengerCancel?orderId=1016");
        // The page still shows the old status, so this tap asks to move 22 to 3. The backend
        // refuses, the toast names both numbers, and the page stays unchanged.
        driver.click("tvAction");
        assertTrue(toast("订单当前状态为22，不能改为3"));
        assertEquals(22, status("1016"));
        assertEquals("前往上车点", driver.text("tvStatus"));
    }

    @Test
    public void pageFollowsTheStatus() {
        logIn();
        // Each seeded id opens the read-only detail page with its status text.
        String[][] cases = {{"1013", "待评价"}, {"1001", "已完成"}, {"1014", "已取消"}, {"1015", "已关闭"}};
        for (String[] c : cases) {
            open(c[0], OrderDetailFragment.class);
            assertEquals(c[1], driver.text("tvStatus"));
            driver.back();
        }
        // For an unknown id, a toast appears and layFrg stays empty, but the header remains
        // visible.
        OrderDetailAty.startByConfig(driver.top(), "99999");
        assertTrue(toast("订单不存在"));
        assertEquals(null, shown());
        assertEquals(View.VISIBLE, driver.view("header").getVisibility());
    }

    @Test
    public void errorPageRetriesAtMostThreeTimes() {
        logIn();
        open("1030", OrderErrorFragment.class);            // a new order is not the driver's yet
        // Visible before each of three taps, and hidden after the third.
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, driver.view("btnAgain").getVisibility());
            driver.click("btnAgain");
        }
        assertFalse(driver.view("btnAgain").getVisibility() == View.VISIBLE);
    }
}
