/*
 * Drives the driver app end to end through AppDriver and checks how it handles new orders. The
 * admin endpoints put orders into the backend, and a second account can grab them. The test then
 * waits on one of four signs: the popup on the home screen, the last text given to the speech
 * synthesizer, the newest home card, or the top activity. Most tests first log in and go on duty.
 * The helpers poll two things for that: the backend's streams list, and HomeAty's static listening
 * flag. That flag is reset before each test, and the socket observer is detached before the driver
 * stops.
 */
package com.elsara.driver.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elsara.driver.AppDriver;
import com.elsara.driver.R;
import com.elsara.driver.module.home.HomeAty;
import com.elsara.driver.navigation.DriverPrefs;
import com.elsara.taxicommon.data.bean.MsgBaseBean;
import com.elsara.taxicommon.module.order.OrderDetailAty;
import com.elsara.taxicommon.service.SocketManager;
import com.iflytek.cloud.SpeechSynthesizer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** J6: new orders over the socket and JPush, the popup; J7: grabbing from the popup. */
@RunWith(RobolectricTestRunner.class)
public class NewOrderTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own driver, and
     * stop() ends it.
     */
    private final AppDriver driver = new AppDriver(null);
    /**
     * Only the socket-delivery test assigns this, so in every other test it is still null when
     * stop() passes it to removeHandler.
     */
    private Handler observer;

    @Before
    public void freshProcess() {
        // The flag is static and outlives a test in the same JVM. Without this reset, onDuty's
        // wait could pass at once on a value left by an earlier test.
        HomeAty.isListening = false;
    }

    @After
    public void stop() {
        // Detaches the observer from the shared SocketManager singleton before the driver stops.
        SocketManager.getInstance().removeHandler(observer);
        driver.stop();
    }

    private void logIn() {
        assertTrue(driver.logIn("13800000001", "123456"));
        // Login alone is not waited on here. The wait holds until the backend's streams list
        // contains this driver's mobile.
        assertTrue(driver.await(() -> driver.admin("streams").getJSONArray("data").contains("13800000001")));
    }

    private void onDuty() {
        logIn();
        // tvSwitch toggles listening, and the wait confirms HomeAty has turned it on before any
        // order is put.
        driver.click("tvSwitch");
        assertTrue(driver.await(() -> HomeAty.isListening));
    }

    private String putOrder(String query) {
        // The query sets type (0 or 1 in these tests), origin and destination. The new order's id
        // is read from the reply's data object.
        return driver.admin("putOrder?" + query).getJSONObject("data").getString("orderId");
    }

    private boolean popupShows(String to) {
        View end = driver.view("layNew").findViewById(R.id.tvEnd);
        // True only when the popup's destination view exists, is on screen and holds the expected
        // text, so a hidden popup that still holds an old destination counts as not shown.
        return end != null && end.isShown() && driver.text("layNew/tvEnd").equals(to);
    }

    private String lastSpoken() {
        List<String> spoken = SpeechSynthesizer.getSpokenTexts();
        // An empty string when nothing was spoken, so callers can use contains or equals without a
        // null or index check.
        return spoken.isEmpty() ? "" : spoken.get(spoken.size() - 1);
    }

    /** A view of the newest home card (position 0 is the header). */
    private String card(int id) {
        // findViewHolderForAdapterPosition gives null while that row is not laid out. The ""
        // returned then makes a polling wait simply try again.
        RecyclerView.ViewHolder holder = ((RecyclerView) driver.view("recyclerView")).findViewHolderForAdapterPosition(1);
        return holder == null ? "" : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    private void secondDriverGrabs(String orderId) {
        // errCode 0 means the second account won the order, so this app's later grab has to lose.
        assertEquals(0, (int) driver.admin("grabAs?mobile=13800000005&orderId=" + orderId).getInteger("errCode"));
    }

    @Test
    public void socketOrderShowsThePopupAndTheGrabOpensTheOrder() {
        onDuty();
        String id = putOrder("type=0&from=厦门火车站&to=五缘湾");
        assertTrue(driver.await(() -> popupShows("五缘湾")));
        assertEquals("厦门火车站", driver.text("layNew/tvStart"));
        assertTrue(lastSpoken().contains("从厦门火车站到五缘湾"));

        // The click waits until the grab button is enabled, since a disabled view ignores the
        // click.
        assertTrue(driver.await(() -> driver.view("layNew/tvGap").isEnabled()));
        driver.click("layNew/tvGap");
        assertTrue(driver.await(() -> driver.top() instanceof OrderDetailAty));
        // Status 2 marks the order as accepted by this driver, the same value OrderDetailTest
        // starts from before arriving moves it to 3.
        assertEquals("2", driver.admin("order?orderId=" + id).getJSONObject("data").getString("status"));
        assertEquals("抢单成功，请前往厦门火车站接乘客", lastSpoken());

        driver.admin("passengerCancel?orderId=" + id + "&msg=行程有变");   // type 2 reaches the open order
        assertTrue(driver.await(() -> lastSpoken().equals("乘客取消了订单：行程有变")));
    }

    @Test
    public void theSecondDriverToGrabLosesAndThePopupGivesUp() {
        onDuty();
        String id = putOrder("type=0&to=五缘湾");
        assertTrue(driver.await(() -> popupShows("五缘湾")));
        // The other driver takes the order while the popup is still open, so the click below is on
        // an order that is already gone.
        secondDriverGrabs(id);

        assertTrue(driver.await(() -> driver.view("layNew/tvGap").isEnabled()));
        driver.click("layNew/tvGap");
        assertTrue(driver.await(() -> driver.view("layNew/tvFail").isShown()));
        assertEquals("订单已被其他司机抢走", driver.text("layNew/tvFail"));
        assertEquals("抢单失败，订单已被其他司机抢走", lastSpoken());
        // The failure text hides again by itself, and home stays on top.
        assertTrue(driver.await(() -> !driver.view("layNew/tvFail").isShown()));
        assertTrue(driver.top() instanceof HomeAty);
    }

    @Test
    public void anUngrabbedPopupClosesByItself() {
        onDuty();
        putOrder("type=1&to=五缘湾");
        assertTrue(driver.await(() -> popupShows("五缘湾")));
        // After 17 s the popup is still up. After 1.5 s more (18.5 s in all) it is gone, so its
        // timeout falls between those two points.
        driver.settle(17000);
        assertTrue(popupShows("五缘湾"));
        driver.settle(1500);
        assertFalse(popupShows("五缘湾"));
    }

    @Test
    public void pausedListeningOrAModeThatIsOffGetsNoPopup() {
        onDuty();
        List<String> delivered = new CopyOnWriteArrayList<>();   // the orders the socket hands HomeAty, seen after it
        // Each message delivered on the main looper adds its order id. This proves an order
        // reached the app even when no popup follows, so a missing popup below is a choice and not
        // a message that never came.
        observer = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                delivered.add(((MsgBaseBean) msg.obj).orderInfo.getId());
            }
        };
        SocketManager.getInstance().addHandler(observer);
        driver.click("tvSwitch");                       // pause
        String paused = putOrder("type=0&to=五缘湾");
        assertTrue(driver.await(() -> delivered.contains(paused)));
        driver.click("tvSwitch");                       // resume
        // With these mode flags, the reservation (type 1) that follows still arrives but shows no
        // popup, while the type 0 order further down does.
        DriverPrefs.setOrderModes(driver.app, true, false);
        String reservation = putOrder("type=1&to=集美学村");
        assertTrue(driver.await(() -> delivered.contains(reservation)));
        // Checked only after both deliveries were seen, so the absence cannot be a timing gap.
        assertFalse(popupShows("五缘湾") || popupShows("集美学村"));

        putOrder("type=0&to=观音山");
        // A fresh type 0 order shows that listening resumed and real-time orders still pop up.
        assertTrue(driver.await(() -> popupShows("观音山")));
    }

    @Test
    public void inTheBackgroundThePushOpensNewOrderAty() {
        onDuty();
        // With the app in the background the order opens NewOrderAty, not the home popup.
        driver.background();
        String id = putOrder("type=0&to=五缘湾");
        assertTrue(driver.await(() -> driver.top() instanceof NewOrderAty));
        assertEquals("五缘湾", driver.text("tvEnd"));
        assertTrue(driver.await(() -> driver.view("tvGap").isEnabled()));
        driver.click("tvGap");
        assertTrue(driver.await(() -> driver.top() instanceof OrderDetailAty));
        assertEquals("2", driver.admin("order?orderId=" + id).getJSONObject("data").getString("status"));

        driver.admin("closeOrder?orderId=" + id);                         // type 12 reaches the open order
        assertTrue(driver.await(() -> ShadowDialog.getLatestDialog() != null && AppDriver.texts(
                ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("订单已关闭")));
    }

    @Test
    public void inFrontOnAnotherScreenThePushOpensNoNewOrderAty() {
        onDuty();
        // Page 0 of the home pager, then the income screen: the app is in front but home is not
        // showing.
        driver.page("home_viewpager", 0);
        driver.click("cell_my_income");
        putOrder("type=0&to=五缘湾");
        // A plain 4 s settle with no condition to wait on. The check is that NewOrderAty never
        // opened during that time.
        driver.settle(4000);
        assertFalse(driver.opened.contains(NewOrderAty.class));
    }

    @Test
    public void aMessageWhoseDataComesFirstStillGivesItsOrderAndReport() {
        // The "data" key comes before "type", and data is itself a JSON string in single quotes.
        // The asserts show parsing still fills orderInfo.
        MsgBaseBean msg = JSON.parseObject("{\"data\":\"{'type':'0','origin':{'address':'厦门火车站'}}\",\"type\":\"1\"}",
                MsgBaseBean.class);   // an order without a destination
        assertTrue(msg.isNormal());
        // With no destination, the report stops right after the origin phrase.
        assertTrue(msg.orderInfo.getLocalReport().endsWith("从厦门火车站到"));
    }

    @Test
    public void offDutyAReservationBecomesAHomeCardToGrab() {
        // Logged in but never switched on duty, so no popup is expected.
        logIn();
        String won = putOrder("type=1&to=集美学村");
        // Off duty, a reservation becomes the newest home card instead of a popup.
        assertTrue(driver.await(() -> card(R.id.tvOrderEnd).equals("集美学村")));
        assertFalse(popupShows("集美学村"));
        ((RecyclerView) driver.view("recyclerView")).findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tvGap).performClick();
        assertTrue(driver.await(() -> card(R.id.tvNoticeTitle).equals("抢单成功")));
        assertEquals("抢单成功，请按时前往接乘客", lastSpoken());
        // The backend records this driver's mobile on the order, confirming the win on the server
        // side too.
        assertEquals("13800000001", driver.admin("order?orderId=" + won).getJSONObject("data").getString("driverMobile"));

        String lost = putOrder("type=1&to=观音山");
        assertTrue(driver.await(() -> card(R.id.tvOrderEnd).equals("观音山")));
        // The second account takes this order before the card's grab button is clicked, so the
        // card's notice turns to failure.
        secondDriverGrabs(lost);
        ((RecyclerView) driver.view("recyclerView")).findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tvGap).performClick();
        assertTrue(driver.await(() -> card(R.id.tvNoticeTitle).equals("抢单失败")));
        assertEquals("订单已被其他司机抢走", card(R.id.tvNoticeContent));
        assertEquals("抢单失败，订单已被其他司机抢走", lastSpoken());
    }
}
