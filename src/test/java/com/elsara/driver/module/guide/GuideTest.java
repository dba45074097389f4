/*
 * Launches the app with no saved state and checks three things: the guide appears first; paging to
 * index 3 and tapping start stores the first-open flag as "false" and opens home, which redirects
 * to login; and a second launch opens home without the guide.
 */
package com.elsara.driver.module.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cynemex.base.util.SdkInitializer;
import com.elsara.driver.AppDriver;
import com.elsara.driver.module.home.HomeAty;
import com.elsara.driver.module.login.LoginAty;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1: the first-run guide. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {
    private final AppDriver driver = new AppDriver(null);

    @After
    public void stop() {
        driver.stop();
    }

    @Test
    public void guideRunsOnceThenLaunchGoesHome() {
        driver.launch();
        assertTrue(driver.await(() -> driver.top() instanceof GuideAty));

        driver.page("guide_viewpage", 3);
        driver.click("guide_start");
        assertEquals("false", SdkInitializer.getInstance().getString("first-open"));
        // no token yet: home sends the driver to log in
        assertTrue(driver.await(() -> driver.top() instanceof LoginAty));
        // The activity on top is LoginAty, but opened still shows that HomeAty was started on the
        // way there.
        assertTrue(driver.opened.contains(HomeAty.class));

        // Clearing opened means the second launch's checks see only the activities that launch
        // starts.
        driver.opened.clear();
        driver.launch();
        assertTrue(driver.await(() -> driver.opened.contains(HomeAty.class)));
        assertFalse(driver.opened.contains(GuideAty.class));
    }
}
