/*
 * Opens AddressAty from the home screen for an AddressType, then reads three things: the picker
 * adapter's data, the result it sets for its caller, and the addresses the backend saved for the
 * driver. Searches type into the input and wait until the list has the expected count. Picking an
 * item or the company shortcut finishes the picker back to home. The last test rebuilds the picker
 * from a saved bundle to check that its start type survives.
 */
package com.elsara.taxicommon.module.addr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elsara.driver.AppDriver;
import com.elsara.driver.module.home.HomeAty;
import com.elsara.taxicommon.R;
import com.elsara.taxicommon.data.entity.AddressInfo;
import com.elsara.taxicommon.data.entity.AddressType;
import com.elsara.taxicommon.util.AddressUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J25: the address picker as a caller opens it: search on the Baidu stand-in, home/company saved, history. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    private final AppDriver driver = new AppDriver(null);

    @After
    public void stop() {
        driver.stop();
    }

    private void logInAt(double lat, double lng) {
        assertTrue(driver.logIn("13800000001", "123456"));
        driver.location(lat, lng);
    }

    /** The home screen opens the picker for a result, as AddressAty.start is meant to be called. */
    private Activity open(AddressType type) {
        assertTrue(driver.await(() -> driver.top() instanceof HomeAty));
        Activity caller = driver.top();
        AddressAty.start(caller, type);
        // The picker counts as open only when a new AddressAty is on top, not the caller.
        assertTrue(driver.await(() -> driver.top() instanceof AddressAty && driver.top() != caller));
        return driver.top();
    }

    private List<String> listed() {
        List<String> names = new ArrayList<>();
        // Names come from the adapter's data rather than the views, so they can be read before
        // layout.
        for (AddressInfo info : ((AddressAdapter) ((RecyclerView) driver.view("recyclerView")).getAdapter()).getData()) {
            names.add(info.getAddress());
        }
        return names;
    }

    private void search(String keyword, int results) {
        driver.type("addr_input_edit", keyword);
        assertTrue(driver.await(() -> listed().size() == results));
    }

    private static String picked(Activity picker) {
        // The AddressInfo extra is only read after the picker returned RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return ((AddressInfo) shadowOf(picker).getResultIntent().getSerializableExtra("PARAMS")).getAddress();
    }

    private JSONObject saved() {
        // The backend's saved addresses for this driver, read by key as home or company.
        return driver.admin("driver?mobile=13800000001").getJSONObject("data").getJSONObject("addresses");
    }

    @Test
    public void homeFoundBySearchIsSavedAndReturnedToTheCaller() {
        logInAt(24.48, 118.11);
        Activity picker = open(AddressType.Home);
        driver.type("addr_input_edit", "天安门");
        // A search with no hits toasts and leaves the list empty.
        assertTrue(driver.await(() -> "没有搜索到结果".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertTrue(listed().isEmpty());
        search("厦门", 5);
        // This keyword yields five results, and index 1 is the one picked.
        assertEquals("厦门站", listed().get(1));
        driver.item("recyclerView", 1);
        assertTrue(driver.await(() -> driver.top() instanceof HomeAty));
        assertEquals("厦门站", picked(picker));
        assertEquals("厦门站", saved().getJSONObject("home").getString("title"));
        assertEquals("厦门站", AddressUtils.getFavoriteAddress().getAddress());
    }

    @Test
    public void startPickerAsksForTheCompanyOnceThenOffersIt() {
        logInAt(24.48, 118.11);
        Activity start = open(AddressType.StartAddr);
        // No company is saved yet, so the shortcut opens a second picker over the start picker.
        driver.click("layCompany");
        assertTrue(driver.await(() -> driver.top() != start));
        driver.click("addr_input_cancel");
        // Cancelling that second picker returns to the start picker with nothing saved.
        assertTrue(driver.await(() -> driver.top() == start));
        search("会展", 1);
        driver.click("layCompany");
        assertTrue(driver.await(() -> driver.top() != start));
        search("会展", 1);
        // Picking in the second picker both saves the company and answers the start picker, so
        // home ends on top.
        driver.item("recyclerView", 0);
        assertTrue(driver.await(() -> driver.top() instanceof HomeAty));
        assertEquals("厦门国际会展中心", picked(start));
        assertEquals("厦门国际会展中心", saved().getJSONObject("company").getString("title"));

        Activity end = open(AddressType.EndAddr);
        // With the company saved, the shortcut on the end picker answers at once.
        driver.click("layCompany");
        assertTrue(driver.await(() -> driver.top() instanceof HomeAty));
        assertEquals("厦门国际会展中心", picked(end));
    }

    @Test
    public void historyListsTheLatestPickFirst() {
        logInAt(24.48, 118.11);
        // Two picks in order. The history then lists the later one first.
        for (String keyword : new String[]{"大学", "南普陀"}) {
            open(AddressType.EndAddr);
            search(keyword, 1);
            driver.item("recyclerView", 0);
        }
        open(AddressType.EndAddr);
        assertEquals(Arrays.asList("南普陀寺", "厦门大学"), listed());
        // Picking the second history entry moves it to the front for the next open.
        driver.item("recyclerView", 1);
        open(AddressType.EndAddr);
        assertEquals(Arrays.asList("厦门大学", "南普陀寺"), listed());
    }

    @Test
    public void searchIsInTheCityWhereTheDriverIs() {
        // The search results follow this location: only the four stations listed below come back.
        logInAt(22.61, 114.04);
        open(AddressType.StartAddr);
        search("站", 4);
        assertEquals(Arrays.asList("深圳北站", "深圳站", "深圳宝安国际机场", "福田站"), listed());
    }

    @Test
    public void aPickerRebuiltAfterItsProcessDiedKeepsItsType() {
        assertTrue(driver.logIn("13800000001", "123456"));
        Intent intent = new Intent(driver.app, AddressAty.class).putExtra("PARAMS", AddressType.Home);
        Bundle saved = new Bundle();
        // Runs a first picker through to destroy, keeping its saved state.
        Robolectric.buildActivity(AddressAty.class, intent).setup().saveInstanceState(saved).pause().stop().destroy();
        Activity rebuilt = Robolectric.buildActivity(AddressAty.class, intent).setup(saved).get();   // a new process
        // The home hint on the input proves the rebuilt picker kept its AddressType.
        assertEquals(rebuilt.getString(R.string.hint_select_home),
                String.valueOf(((TextView) rebuilt.findViewById(R.id.addr_input_edit)).getHint()));
    }
}
