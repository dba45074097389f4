/*
 * Tests of the message centre reached from the bell on the "my" page. openMessages logs in, opens
 * the bell and waits until MessageFrg shows a loaded list. listSize reads the adapter of whatever
 * recyclerView is on screen, so after a tab switch it counts that tab. Paging is checked by
 * scrolling and comparing counts.
 */
package com.elsara.driver.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cynemex.base.widget.Recycler.BaseRecyclerAdapter;
import com.elsara.driver.AppDriver;
import com.elsara.driver.module.myincome.MyIncomeFrg;
import com.elsara.taxicommon.module.common.WebAty;
import com.elsara.taxicommon.module.content.ContentFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J16 the message centre: the badge, the system and order tabs paged, and where a message leads. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    private final AppDriver driver = new AppDriver(null);

    @After
    public void stop() {
        driver.stop();
    }

    private void openMessages() {
        assertTrue(driver.logIn("13800000001", "123456"));
        // Page 0 of the home pager holds the bell.
        driver.page("home_viewpager", 0);
        driver.click("cell_my_bell");
        assertTrue(driver.await(() -> shows(MessageFrg.class) && listSize() > 0));
    }

    /** The messages of the tab on screen. */
    private int listSize() {
        // Looks up recyclerView each call, so the count follows the tab on screen.
        return ((BaseRecyclerAdapter<?, ?>) ((RecyclerView) driver.view("recyclerView")).getAdapter()).getData().size();
    }

    private boolean shows(Class<?> fragment) {
        return ((FragmentActivity) driver.top()).getSupportFragmentManager().getFragments().stream()
                .anyMatch(fragment::isInstance);
    }

    @Test
    public void badgeCountsNewOrderMessagesAndTheSystemTabPagesToItsEnd() {
        openMessages();
        assertEquals(View.VISIBLE, driver.view("msg_tab_count").getVisibility());
        // The badge shows 3 on first opening.
        assertEquals("3", driver.text("msg_tab_count"));
        // Ten rows arrive first; one scroll brings 11, and a further scroll adds none because the
        // list has ended.
        assertEquals(10, listSize());
        driver.scroll("recyclerView");
        assertTrue(driver.await(() -> listSize() == 11));
        driver.scroll("recyclerView");
        assertEquals(11, listSize());

        driver.back();
        driver.click("cell_my_bell");
        assertTrue(driver.await(() -> shows(MessageFrg.class) && listSize() > 0));
        // On a second opening the badge is gone.
        assertEquals(View.GONE, driver.view("msg_tab_count").getVisibility());
    }

    @Test
    public void aMessageOpensItsWebPageItsTextOrTheIncome() {
        openMessages();
        // In the system tab, row 0 leads to a web page, row 1 to its text, and row 0 of the order
        // tab leads to income.
        driver.item("recyclerView", 0);
        assertTrue(driver.await(() -> driver.top() instanceof WebAty));
        assertTrue(driver.top().getIntent().getStringExtra("url").endsWith("/driHelp.html"));
        driver.back();

        driver.item("recyclerView", 1);
        assertTrue(driver.await(() -> shows(ContentFragment.class)));
        assertTrue(AppDriver.texts(driver.top().getWindow().getDecorView()).contains("安全提示 | 雨天路滑，请注意行车安全"));
        driver.back();

        driver.page("msg_viewpager_container", 1);
        driver.item("recyclerView", 0);
        assertTrue(driver.await(() -> shows(MyIncomeFrg.class)));
    }

    @Test
    public void aMessageWithAnHttpsLinkOpensTheWebPage() {
        // The added message comes first in the list, so row 0 opens its link.
        driver.admin("addSystemMessage?title=活动&content=新活动&url=https://www.taxiapp.example/act.html");
        openMessages();
        driver.item("recyclerView", 0);
        assertTrue(driver.await(() -> driver.top() instanceof WebAty));
        assertEquals("https://www.taxiapp.example/act.html", driver.top().getIntent().getStringExtra("url"));
    }

    @Test
    public void scrollingPastAFullLastPageKeepsTheMessages() {
        // Nine more messages make 11 + 9 = 20, two full pages of 10, so the second scroll must
        // find nothing and keep 20.
        for (int i = 0; i < 9; i++) {
            driver.admin("addSystemMessage?title=通知" + i + "&content=第" + i + "条");
        }
        openMessages();
        driver.scroll("recyclerView");
        assertTrue(driver.await(() -> listSize() == 20));
        driver.scroll("recyclerView");
        driver.settle(1000);
        assertEquals(20, listSize());
    }
}
