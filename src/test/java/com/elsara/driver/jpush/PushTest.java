/*
 * Drives the whole driver app through AppDriver. It logs a driver in, waits until the admin
 * "streams" list includes that driver, then triggers events through admin calls or JPush messages
 * and waits for the visible result. One test checks that order reminders, payments, lost items and
 * system messages each appear as the newest home card with the expected title and text. The other
 * taps one notification per task code, checks which page opens, and returns home before the next
 * tap.
 */
package com.elsara.driver.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.elsara.driver.AppDriver;
import com.elsara.driver.R;
import com.elsara.driver.module.home.HomeAty;
import com.elsara.driver.module.message.MessageFrg;
import com.elsara.driver.module.myincome.MyIncomeFrg;
import com.elsara.taxicommon.module.lost.LostInfoFragment;
import com.elsara.taxicommon.module.order.OrderDetailAty;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** J6: the other socket messages reach their handlers; a JPush notification opens the page of its task. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final AppDriver driver = new AppDriver(null);

    @Before
    public void freshProcess() {
        // isListening is static, so it is reset before each test to start as a fresh process
        // would.
        HomeAty.isListening = false;
    }

    @After
    public void stop() {
        driver.stop();
    }

    private void logIn(String mobile) {
        assertTrue(driver.logIn(mobile, "123456"));
        // The login alone is not waited on: the test polls until the admin "streams" list contains
        // this mobile before any event is sent.
        assertTrue(driver.await(() -> driver.admin("streams").getJSONArray("data").contains(mobile)));
    }

    /** A view of the newest home card (position 0 is the header). */
    private String card(int id) {
        // Adapter position 0 is the header, so position 1 is the newest card. A holder not yet
        // laid out gives "", so the await keeps polling.
        RecyclerView.ViewHolder holder = ((RecyclerView) driver.view("recyclerView")).findViewHolderForAdapterPosition(1);
        return holder == null ? "" : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    private boolean shows(Class<?> page) {
        for (Fragment f : ((FragmentActivity) driver.top()).getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return true;
            }
        }
        return false;
    }

    private void push(String task, String key, String id) {
        // The notification text "task N;" is what tapNotification later matches, and the extras
        // JSON carries the task code plus the single id field that task uses.
        JPushInterface.deliverMessage(driver.app, "互联打的", "task " + task + ";",
                "{\"task\":\"" + task + "\",\"" + key + "\":\"" + id + "\"}");
    }

    @Test
    public void socketMessagesBecomeHomeCards() {
        logIn("13800000005");
        String id = driver.admin("putOrder?type=1&to=集美学村").getJSONObject("data").getString("orderId");
        assertEquals(0, (int) driver.admin("grabAs?mobile=13800000005&orderId=" + id).getInteger("errCode"));
        driver.admin("remind30?orderId=" + id);
        assertTrue(driver.await(() -> card(R.id.tvNoticeTitle).equals("预约提醒") && card(R.id.tvEnd).equals("集美学村")));
        driver.admin("payOrder?orderId=1020&money=28.5");
        assertTrue(driver.await(() -> card(R.id.tvNoticeTitle).equals("支付通知")));
        assertEquals("订单1020（中山路步行街→厦门火车站）乘客已支付28.5元", card(R.id.tvNoticeContent));
        driver.admin("addLostItem?title=黑色钱包&name=王女士");
        assertTrue(driver.await(() -> card(R.id.tvNoticeContent).equals("乘客王女士丢失了黑色钱包")));
        assertEquals("失物招领", card(R.id.tvNoticeTitle));
        driver.admin("addSystemMessage?content=明天起调整起步价");
        assertTrue(driver.await(() -> card(R.id.tvNoticeContent).equals("明天起调整起步价")));
        assertEquals("系统消息", card(R.id.tvNoticeTitle));
    }

    @Test
    public void aNotificationTapOpensThePageOfItsTask() {
        logIn("13800000001");
        // Each row holds the task code, the id key, the id value and the fragment expected on top.
        // A null page means the task opens OrderDetailAty instead. The lost-item id is taken from
        // the admin reply.
        Object[][] taps = {
                {"7", "messageId", "1", MessageFrg.class},
                {"6", "lostArticleId", driver.admin("addLostItem?title=伞").getString("data"), LostInfoFragment.class},
                {"13", "messageId", "1", MyIncomeFrg.class},
                {"2", "orderId", "1014", null},
        };
        for (Object[] tap : taps) {
            push((String) tap[0], (String) tap[1], (String) tap[2]);
            assertTrue(driver.await(() -> driver.tapNotification("task " + tap[0] + ";")));
            assertTrue(driver.await(() -> tap[3] == null ? driver.top() instanceof OrderDetailAty : shows((Class<?>) tap[3])));
            // Going back must return to HomeAty, so each tap starts from the same screen.
            driver.back();
            assertTrue(driver.await(() -> driver.top() instanceof HomeAty));
        }

        driver.background();                             // a new order while not listening: only the notification
        push("1", "orderId", "1030");
        assertTrue(driver.await(() -> driver.tapNotification("task 1;")));
        // Tapping the order notification must show the layNew panel with its destination filled
        // in.
        assertTrue(driver.await(() -> driver.view("layNew").findViewById(R.id.tvEnd) != null
                && driver.text("layNew/tvEnd").equals("五缘湾")));
    }
}
