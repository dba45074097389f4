/*
 * Hosts the order-mode settings screen. On creation it builds OrderSettingsView, routes that
 * view's clicks to onClick, and loads the saved modes and realtime range from DriverPrefs. When
 * the activity can supply a bitmap, a blurred copy becomes the background. Range taps change
 * rangeKm and redraw the picker. The complete button posts the modes and range to the server, and
 * only after a successful reply are they written back to DriverPrefs and the screen closed or
 * hidden.
 */
package com.elsara.driver.module.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynemex.base.BaseFragment;
import com.cynemex.base.http.ApiResponse;
import com.cynemex.base.http.HttpMethod;
import com.cynemex.base.http.RequestCallback;
import com.elsara.driver.R;
import com.elsara.driver.module.home.HomeAty;
import com.elsara.driver.navigation.BitmapSource;
import com.elsara.driver.navigation.BlurTask;
import com.elsara.driver.navigation.DriverPrefs;
import com.elsara.taxicommon.util.SoundServiceManager;

import java.util.HashMap;

public class OrderSettingsFragment extends BaseFragment {
    OrderSettingsView settingsView;
    BlurTask blurTask;
    /**
     * The modes as loaded from DriverPrefs: index 0 is realtime and index 1 is reservation.
     */
    Boolean[] modeStates;
    /**
     * The selected range in kilometres. It starts from the saved preference and is the value sent
     * and saved on completion.
     */
    int rangeKm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_order_settings, null);
        initView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the background blur started in loadSettings and drops the reference once the
        // view is destroyed.
        if (blurTask != null) {
            blurTask.cancel(true);
            blurTask = null;
        }
    }

    private void initView() {
        settingsView = new OrderSettingsView(rootView);
        settingsView.setOnClickListeners(this);
        loadSettings();
    }

    public void loadSettings() {
        // Only activities that implement BitmapSource get a blurred background; otherwise the
        // background image is left as inflated.
        if (activity instanceof BitmapSource) {
            Bitmap bitmap = ((BitmapSource) activity).getBitmap();
            blurTask = new BlurTask(settingsView.backgroundView);
            blurTask.execute(bitmap);
        }
        modeStates = DriverPrefs.getOrderModes(activity);
        settingsView.setStates(modeStates);
        rangeKm = DriverPrefs.getRealtimeRange(activity);
        settingsView.setRange(rangeKm);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvRealtime:
                settingsView.toggleRealtime(activity);
                break;
            case R.id.tvReversation:
                settingsView.toggleReversation(activity);
                break;
            case R.id.tvComplete:
                // isRepeatClick stops a quick double tap from posting the same settings twice.
                if (!isRepeatClick()) {
                    saveSettings(settingsView.getStates());
                }
                break;
            case R.id.tv3:
                // Tapping the range that is already chosen does nothing, so there is no redundant
                // redraw.
                if (rangeKm != 3) {
                    rangeKm = 3;
                    applyRange(rangeKm);
                }
                break;
            case R.id.tv5:
                if (rangeKm != 5) {
                    rangeKm = 5;
                    applyRange(rangeKm);
                }
                break;
            case R.id.tv10:
                if (rangeKm != 10) {
                    rangeKm = 10;
                    applyRange(rangeKm);
                }
                break;
        }
    }

    private void applyRange(int range) {
        settingsView.setRange(range);
    }

    private boolean isChanged(Boolean[] states) {
        return states[0] != modeStates[0]
                || states[1] != modeStates[1];
    }

    private void saveSettings(Boolean[] states) {
        HashMap<String, String> map = new HashMap<>();
        // Each mode is sent as "1" or "0"; the scope is the range in kilometres as a decimal
        // string.
        map.put("imme", states[0] ? "1" : "0");
        map.put("pre", states[1] ? "1" : "0");
        map.put("scope", String.valueOf(rangeKm));
        // The intent carries the exact states being sent, so the success handler saves those
        // values rather than reading the view again.
        RequestCallback callback = buildResultIntent(states);
        sendRequest("settingsChange", "http://www.taxi-service.example:8080/api/driver/setListenMode", HttpMethod.POST
                , ApiResponse.class, map, callback);
    }

    private RequestCallback buildResultIntent(Boolean[] states) {
        Intent intent = new Intent();
        intent.putExtra("PARAMS", states[0]);
        intent.putExtra("PARAMS2", states[1]);
        return new RequestCallback().setIntent(intent);
    }

    @Override
    public void onRequestSuccess(ApiResponse response, RequestCallback callback) {
        super.onRequestSuccess(response, callback);
        if ("settingsChange".equals(response.getRequestTag())) {
            // The default of true applies only if an extra is missing. buildResultIntent always
            // sets both extras.
            boolean immediate = callback.getIntent().getBooleanExtra("PARAMS", true);
            boolean reservation = callback.getIntent().getBooleanExtra("PARAMS2", true);
            DriverPrefs.setOrderModes(activity, immediate, reservation);
            // The range is read from the field when the reply arrives, not from the callback.
            DriverPrefs.setRealtimeRange(activity, rangeKm);
            finishSettings();
        }
    }

    private void finishSettings() {
        SoundServiceManager.getInstance().play(R.raw.complete_settings);
        // Inside HomeAty the settings are only hidden; any other host activity is closed.
        if (activity instanceof HomeAty) {
            ((HomeAty) activity).hideOrderSettings();
        } else {
            closeActivity();
        }
    }
}
