/*
 * Tests of the "my" page and the screens it opens: driver card, trips, lottery. openMyPage logs in
 * with a given account and pages the home pager to page 0. screen gathers all text in the top
 * window, and listSize counts the adapter of the recyclerView on screen. Backend changes made
 * through admin calls show up after the page resumes, so tests go into a screen and back before
 * checking.
 */
package com.elsara.driver.module.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cynemex.base.util.SdkInitializer;
import com.cynemex.base.widget.Recycler.BaseRecyclerAdapter;
import com.elsara.driver.AppDriver;
import com.elsara.taxicommon.module.common.WebAty;
import com.elsara.taxicommon.module.order.OrderDetailAty;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J12 the "我" page, J13 the driver card and its comments, J16b the trips; all opened from the "我" page. */
@RunWith(RobolectricTestRunner.class)
public class MyPageTest {
    private final AppDriver driver = new AppDriver(null);

    @After
    public void stop() {
        driver.stop();
    }

    private void openMyPage(String mobile) {
        assertTrue(driver.logIn(mobile, "123456"));
        driver.page("home_viewpager", 0);
    }

    private String screen() {
        // Collects all text in the top window, so a check can match text from several views at
        // once.
        return AppDriver.texts(driver.top().getWindow().getDecorView());
    }

    private int listSize() {
        return ((BaseRecyclerAdapter<?, ?>) ((RecyclerView) driver.view("recyclerView")).getAdapter()).getData().size();
    }

    @Test
    public void myPageShowsTheDriversStateAndRefreshesOnResume() {
        openMyPage("13800000005");
        assertEquals("刘德明", driver.text("tx_my_name"));
        // Before payment: 1 order and 30.0 income.
        assertEquals("订单数1", driver.text("tx_evaluate_desc"));
        assertEquals("30.0", driver.text("tx_my_income"));

        // Paying 20 on an order, then opening and leaving income, resumes the page: 1 becomes 2
        // orders and 30.0 becomes 50.0.
        driver.admin("payOrder?orderId=1020&money=20");
        driver.click("cell_my_income");
        driver.back();
        assertTrue(driver.await(() -> "订单数2".equals(driver.text("tx_evaluate_desc"))));
        assertEquals("50.0", driver.text("tx_my_income"));
    }

    @Test
    public void lotteryRowOpensItsPageOnlyWhileTheFlagIsOn() {
        openMyPage("13800000001");
        assertEquals(View.VISIBLE, driver.view("cell_my_lottery").getVisibility());
        driver.click("cell_my_lottery");
        assertTrue(driver.await(() -> driver.top() instanceof WebAty));
        // The lottery URL carries the current session token.
        assertTrue(driver.top().getIntent().getStringExtra("url").endsWith(
                "/lottery.html?isDriver=true&token=" + SdkInitializer.getInstance().getToken()));
        driver.back();

        driver.admin("setLotteryOpen?open=0");
        driver.click("cell_my_trip");
        driver.back();
        // With the flag off, the row is hidden as INVISIBLE, not GONE, after the page resumes.
        assertTrue(driver.await(() -> driver.view("cell_my_lottery").getVisibility() == View.INVISIBLE));
    }

    @Test
    public void driverCardShowsTheCardAndPagesTheComments() {
        openMyPage("13800000001");
        driver.click("lay_my_head");
        assertTrue(driver.await(() -> screen().contains("闽D12345")));
        assertTrue(screen().contains("张建国 | 厦门金龙出租汽车公司 | 闽D12345 | 13单"));
        assertTrue(screen().contains("准时　5"));
        // The first page has 10 comments; one scroll brings 12, and another adds none.
        assertEquals(10, listSize());
        driver.scroll("recyclerView");
        assertTrue(driver.await(() -> listSize() == 12));
        driver.scroll("recyclerView");
        assertEquals(12, listSize());
    }

    @Test
    public void driverCardShowsItsCachedFirstPageWhenTheServerIsGone() {
        openMyPage("13800000001");
        driver.click("lay_my_head");
        assertTrue(driver.await(() -> listSize() == 10));
        driver.back();

        // With the backend stopped, the card and its first 10 comments still show.
        driver.backend.stop();
        driver.click("lay_my_head");
        assertTrue(screen().contains("张建国 | 厦门金龙出租汽车公司 | 闽D12345 | 13单"));
        assertEquals(10, listSize());
    }

    @Test
    public void tripsListOrdersUnderWayFirstThenPagesTheFinishedOnes() {
        openMyPage("13800000001");
        driver.click("cell_my_trip");
        // The trip list starts with 11 rows, a scroll brings 16, and another adds none.
        assertTrue(driver.await(() -> listSize() == 11));
        assertTrue(screen().contains("已接单 | 厦门火车站 | 厦门高崎国际机场"));
        driver.item("recyclerView", 0);
        assertTrue(driver.await(() -> driver.top() instanceof OrderDetailAty));
        assertTrue(driver.await(() -> screen().contains("有两件行李")));
        driver.back();

        driver.scroll("recyclerView");
        assertTrue(driver.await(() -> listSize() == 16));
        driver.scroll("recyclerView");
        assertEquals(16, listSize());
    }
}
