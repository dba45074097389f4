/*
 * Robolectric tests that drive the app through AppDriver, starting from the home screen that logIn
 * reaches through the guide and the login form. The feed is read from the adapter of the
 * HomeFragment that HomeAty holds in homeListener. first finds a message by type, and item scrolls
 * its row into view to reach the view holder. Admin calls change the backend between steps, and
 * await polls until the screen reflects the change.
 */
package com.elsara.driver.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.elsara.driver.AppDriver;
import com.elsara.driver.R;
import com.elsara.driver.module.guide.GuideAty;
import com.elsara.driver.module.login.LoginAty;
import com.elsara.taxicommon.data.entity.HomeMsgInfo;
import com.elsara.taxicommon.module.order.OrderDetailAty;

import com.iflytek.cloud.SpeechSynthesizer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** J8 home feed, J9 unfinished order and reminders, the home pager: HomeAty against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    private final AppDriver driver = new AppDriver(null);

    @Before
    public void logIn() {
        // The flag is static and would otherwise carry over from an earlier test in the same JVM.
        HomeAty.isListening = false;   // a new process
        driver.launch();
        assertTrue(driver.await(() -> driver.top() instanceof GuideAty));
        driver.page("guide_viewpage", 3);
        driver.click("guide_start");
        assertTrue(driver.await(() -> driver.top() instanceof LoginAty));
        driver.type("et_phone", "13800000001");
        driver.type("et_login_password", "123456");
        driver.click("btn_login");
        // Setup finishes only once the feed holds a message, so every test starts with loaded
        // data.
        assertTrue(driver.await(() -> driver.top() instanceof HomeAty && !feed().isEmpty()));
    }

    @After
    public void stop() {
        driver.stop();
    }

    /** Starts the app again; its new home screen comes to the front. */
    private void restart() {
        driver.restart();
        assertTrue(driver.await(() -> driver.top() instanceof HomeAty && !feed().isEmpty()));
    }

    private String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // This yields null when there is no dialog, when the latest one is dismissed, or when it
        // has no tvContent, so callers polling with await keep waiting instead of failing.
        View content = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.tvContent);
        return content == null ? null : ((TextView) content).getText().toString();
    }

    private HomeFragment page() {
        return ((HomeAty) driver.top()).homeListener;
    }

    private List<HomeMsgInfo> feed() {
        HomeFragment page = page();
        // Before HomeAty sets homeListener the feed reads as empty rather than throwing, which
        // lets await poll through startup.
        return page == null ? List.of() : page.adapter.getData();
    }

    private HomeMsgViewHolder item(HomeMsgInfo msg) {
        RecyclerView list = (RecyclerView) page().getView().findViewById(R.id.recyclerView);
        // Adapter positions count header rows, so the feed index is shifted; feed index 2 with one
        // header is position 3.
        int position = feed().indexOf(msg) + page().adapter.getHeaderCount();
        list.scrollToPosition(position);
        // Without this settle, a row just scrolled to may not be laid out yet, and the view holder
        // lookup can return null.
        driver.settle(300);
        return (HomeMsgViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private HomeMsgInfo first(int type) {
        // The feed is newest first, so this returns the newest message of the type, or null if
        // there is none.
        for (HomeMsgInfo msg : feed()) {
            if (msg.getType() == type) {
                return msg;
            }
        }
        return null;
    }

    @Test
    public void feedIsTheServersMessagesNewestFirst() {
        List<HomeMsgInfo> feed = feed();
        for (int type = 1; type <= 5; type++) {
            assertTrue("type " + type, first(type) != null);
        }
        // Neighbours must not increase in createTime; equal times pass.
        for (int i = 1; i < feed.size(); i++) {
            assertTrue(feed.get(i - 1).createTime >= feed.get(i).createTime);
        }
        HomeMsgInfo pay = first(3);
        item(pay).imgClose.performClick();
        driver.settle(500);
        assertFalse(feed().contains(pay));

        item(first(2)).itemView.performClick();
        assertTrue(driver.await(() -> driver.top() instanceof OrderDetailAty));
    }

    @Test
    public void newOrdersOnlyWhenTakingOrdersAfterWork() {
        // Toggles the switch before restarting, so the feed is rebuilt under the new setting: type
        // 1 gone, type 2 kept.
        driver.click("swItem");
        restart();
        assertEquals(null, first(1));
        assertTrue(first(2) != null);
    }

    @Test
    public void orderInProgressShowsTheStatusDialogAfterARestart() {
        driver.admin("grabAs?mobile=13800000001&orderId=1030");          // a real-time order: not in the home list

        restart();
        assertTrue(driver.await(() -> "您有一个正在进行中的订单".equals(dialogText())));
        driver.click("tvBtn");
        assertTrue(driver.await(() -> driver.top() instanceof OrderDetailAty));
    }

    @Test
    public void remindersFromTheSocket() {
        // Waits until the backend lists this driver's stream, so the reminder sent next has a
        // connection to travel on.
        assertTrue(driver.await(() -> driver.admin("streams").getJSONArray("data").contains("13800000001")));
        int count = feed().size();
        driver.admin("remind30?orderId=1016");
        assertTrue(driver.await(() -> feed().size() == count + 1));
        // The reminder arrives as exactly one new message at the top, of type 2, with the
        // begin_soon sound.
        assertEquals(2, (int) feed().get(0).getType());
        assertTrue(driver.sounds.contains(R.raw.begin_soon));

        driver.admin("remind10?orderId=1016");
        assertTrue(driver.await(() -> "接近预约时间，请尽快前往乘客上车地点".equals(dialogText())));
        List<String> spoken = SpeechSynthesizer.getSpokenTexts();
        // Only the newest spoken text is checked, so earlier speech does not matter.
        assertEquals("接近预约时间，现在前往厦门高崎国际机场", spoken.get(spoken.size() - 1));
    }

    @Test
    public void tabsSwitchPages() {
        ViewPager pager = (ViewPager) driver.view("home_viewpager");
        // The pager opens on the middle page; the "my" tab is page 0 and the "more" tab is page 2.
        assertEquals(1, pager.getCurrentItem());
        driver.click("tb_home_indicator_my");
        assertEquals(0, pager.getCurrentItem());
        driver.click("tb_home_indicator_more");
        assertEquals(2, pager.getCurrentItem());
        driver.click("tb_home_indicator_home");
        assertEquals(1, pager.getCurrentItem());
    }
}
