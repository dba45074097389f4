/*
 * Walks the lost-and-found pages reached from the more tab or a JPush message. It seeds items
 * through admin calls and reads the shown list straight from the adapter's data. Outside intents
 * (the dialer) are checked through driver.outside, notifications through the Robolectric
 * NotificationManager shadow, and results through toasts and confirm dialogs. The uploaded photo
 * is fetched back by its URL and compared byte for byte.
 */
package com.elsara.taxicommon.module.lost;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.cynemex.base.widget.Recycler.BaseRecyclerAdapter;
import com.elsara.driver.AppDriver;
import com.elsara.taxicommon.data.entity.LostInfo;
import com.elsara.taxicommon.view.CommonAty;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

/** J19: lost & found from the "更多" page and from a push: list, search, detail, post a found item, my posts, mark found. */
@RunWith(RobolectricTestRunner.class)
public class LostTest {
    private final AppDriver driver = new AppDriver(null);

    @After
    public void stop() {
        driver.stop();
    }

    private void openLostCenter() {
        assertTrue(driver.logIn("13800000001", "123456"));
        driver.click("tb_home_indicator_more");
        driver.click("item_more_lost_conter");
    }

    @SuppressWarnings("unchecked")
    private List<LostInfo> shown() {
        // The adapter is cast to BaseRecyclerAdapter only to read its LostInfo list.
        return ((BaseRecyclerAdapter<LostInfo, ?>) ((RecyclerView) driver.view("recyclerView")).getAdapter()).getData();
    }

    private boolean toast(String text) {
        return driver.await(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void listLoadsPageByPageAndSearchesByTitle() {
        // Eight extra items on top of the seed, so the list needs more than one page.
        for (int i = 1; i <= 8; i++) {
            driver.admin("addLostItem?title=物品" + i);
        }
        openLostCenter();
        // The first page holds 10 items.
        assertEquals(10, shown().size());
        driver.type("et_lost_center_search", "钱包");
        // The IME action is what runs the search, not typing alone.
        driver.ime("et_lost_center_search");
        assertTrue(driver.await(() -> shown().size() == 1 && "黑色钱包".equals(shown().get(0).getTitle())));
        driver.type("et_lost_center_search", "电脑");
        driver.ime("et_lost_center_search");
        assertTrue(driver.await(() -> shown().isEmpty() && driver.view("tvEmpty").isShown()));

        // An empty keyword brings back the full first page.
        driver.type("et_lost_center_search", "");
        driver.ime("et_lost_center_search");
        assertTrue(driver.await(() -> shown().size() == 10));
        // The scroll loads the next page, and it adds one item: 10 becomes 11.
        driver.scroll("recyclerView");
        assertTrue(driver.await(() -> shown().size() == 11));        // 8 new + 3 open seeded ones
        assertEquals("蓝色雨伞", shown().get(10).getTitle());
    }

    @Test
    public void lostItemShowsItsDetailAndCallsTheOwner() {
        openLostCenter();
        driver.item("recyclerView", 1);                                 // 0 is the search header
        assertTrue(driver.await(() -> "黑色钱包".equals(driver.text("tx_my_lost_title"))));
        assertEquals("周女士", driver.text("tx_my_lost_name"));
        driver.click("btn_my_lost_found");
        // The newest outside intent dials the owner's number.
        assertEquals("tel:13900000011", driver.outside.get(driver.outside.size() - 1).getDataString());
    }

    @Test
    public void anItemThatDidNotLoadLeavesItsButtonAlone() {
        assertTrue(driver.logIn("13800000001", "123456"));
        // Id 9999 loads nothing, so the call button must launch no outside intent.
        CommonAty.start(driver.top(), LostInfoFragment.class, LostInfoFragment.newInstance(9999));   // no such item
        driver.settle(1000);
        driver.click("btn_my_lost_found");
        assertTrue(driver.outside.isEmpty());
        driver.back();
        CommonAty.start(driver.top(), FoundDetailFragment.class, FoundDetailFragment.newInstance(9999));
        driver.settle(1000);
        driver.click("btn_found_tell_driver");
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());   // no "mark found" to confirm
    }

    @Test
    public void lostPushOpensTheItemFromItsNotification() throws Exception {
        openLostCenter();
        driver.back();
        // The reply's data is the new item's id, which the message extras below pass as
        // lostArticleId.
        int id = driver.admin("addLostItem?title=红色书包&name=郭女士").getIntValue("data");
        JPushInterface.deliverMessage(driver.app, "失物招领", "乘客郭女士丢失了红色书包", "{\"task\":\"6\",\"lostArticleId\":\"" + id + "\"}");
        driver.settle(500);
        List<Notification> shown = shadowOf((NotificationManager) driver.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Fires the newest notification's content intent, as a tap would.
        shown.get(shown.size() - 1).contentIntent.send();
        assertTrue(driver.await(() -> driver.top() instanceof CommonAty && "郭女士".equals(driver.text("tx_my_lost_name"))));
        assertEquals("红色书包", driver.text("tx_my_lost_title"));
    }

    @Test
    public void postedFoundItemIsInMyPostsAndCanBeMarkedFound() throws Exception {
        openLostCenter();
        driver.click("btn_issue_lost_for_driver");
        File photo = new File(driver.app.getCacheDir(), "umbrella.jpg");
        // Seven fixed bytes, compared later with what the uploaded URL serves.
        Files.write(photo.toPath(), new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9});
        driver.pickPicture(0, photo);
        assertTrue(driver.await(() -> driver.top().findViewById(com.elsara.taxicommon.R.id.lost_issue_submit) != null));
        driver.click("lost_issue_submit");
        // Submitting without a title only toasts and stays on the page.
        assertTrue(toast("请填写物品名称"));
        driver.type("lost_issue_title", "黑色雨伞");
        driver.type("lost_issue_content", "后座捡到");
        driver.click("lost_issue_submit");
        assertTrue(toast("发布成功"));

        driver.click("header_right_text");
        // My posts holds two items, and the new one is first.
        assertTrue(driver.await(() -> shown().size() == 2 && "黑色雨伞".equals(shown().get(0).getTitle())));
        try (InputStream in = new URL(shown().get(0).getPic()).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
        }
        driver.item("recyclerView", 0);
        assertTrue(driver.await(() -> "后座捡到".equals(driver.text("tx_found_info"))));
        driver.click("btn_found_tell_driver");
        driver.click("cancel_btn");                                      // the dialog's "确认" sits on the cancel button
        assertTrue(toast("已经联系到失主"));
        // Once confirmed, the newest post is finished and its row is disabled.
        assertTrue(driver.await(() -> shown().get(0).isFinish()));
        View umbrella = ((RecyclerView) driver.view("recyclerView")).findViewHolderForAdapterPosition(0).itemView;
        assertFalse(umbrella.isEnabled());
    }
}
