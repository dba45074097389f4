/*
 * Checks the navigation button on the running order. While the driver is on the way it opens
 * BaiduNavigateAty toward the pickup, and after tvAction moves the order to arrived it opens it
 * toward the destination. The route is all texts of the top window joined by AppDriver.texts, and
 * the start node passed in the intent carries the location set before.
 */
package com.elsara.driver.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.elsara.driver.AppDriver;
import com.elsara.driver.module.navi.BaiduNavigateAty;
import com.elsara.taxicommon.module.order.OrderDetailAty;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J11: navigation from the running order, to the pickup before it and to the destination after. */
@RunWith(RobolectricTestRunner.class)
public class BaiduNaviHelperTest {
    private final AppDriver driver = new AppDriver(null);

    @After
    public void stop() {
        driver.stop();
    }

    private String route() {
        return AppDriver.texts(driver.top().getWindow().getDecorView());
    }

    @Test
    public void navigatesToThePickupThenToTheDestination() {
        assertTrue(driver.logIn("13800000001", "123456"));
        // This latitude comes back as the start node's latitude below.
        driver.location(24.48, 118.11);

        OrderDetailAty.startByConfig(driver.top(), "1016");
        assertTrue(driver.await(() -> driver.top() instanceof OrderDetailAty && "前往上车点".equals(driver.text("tvStatus"))));
        driver.click("tvNavi");
        assertTrue(driver.await(() -> driver.top() instanceof BaiduNavigateAty));
        assertEquals("当前位置 → 厦门火车站", route());
        BNRoutePlanNode start = (BNRoutePlanNode) driver.top().getIntent().getSerializableExtra("PARAMS");
        assertEquals(24.48, start.getLatitude(), 1e-6);

        // Back on the order page, tvAction advances the status, which changes the navigation
        // target.
        driver.back();
        assertTrue(driver.await(() -> driver.top() instanceof OrderDetailAty));
        driver.click("tvAction");
        assertTrue(driver.await(() -> "已到达上车点，等待乘客".equals(driver.text("tvStatus"))));
        driver.click("tvNavi");
        assertTrue(driver.await(() -> driver.top() instanceof BaiduNavigateAty));
        assertEquals("当前位置 → 厦门高崎国际机场", route());
    }
}
