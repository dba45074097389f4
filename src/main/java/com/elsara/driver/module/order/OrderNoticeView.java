/*
 * Drives the new-order prompt for a driver. showOrder fills in the addresses, the surcharge and a
 * title, then starts a one-second countdown on a Handler. The countdown moves the action button
 * through a short wait and then a grab window; after showFailure it runs a short continue window
 * instead. The countdown field is the shared state: countdownTask advances it, isInContinuePhase
 * and isCountdownEnded read it, and resetCountdown stops further ticks. When either window runs
 * out, the registered ResultListener is told which one ended. The sliding panel and the failure
 * text share one computed height, and release destroys the map view created during setup.
 */
package com.elsara.driver.module.order;

import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.cynemex.base.BaseViewHolder;
import com.cynemex.base.BindView;
import com.cynemex.base.ClickableView;
import com.cynemex.base.util.ScreenUtils;
import com.elsara.driver.R;
import com.elsara.taxicommon.data.entity.OrderInfo;
import com.elsara.taxicommon.util.MapUtil;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class OrderNoticeView extends BaseViewHolder {
    @BindView(id = R.id.imgBackground)
    ImageView backgroundImage;

    @ClickableView
    @BindView(id = R.id.imgClose)
    View closeButton;
    @BindView(id = R.id.tvTitle)
    TextView titleView;
    @ClickableView
    @BindView(id = R.id.tvGap)
    TextView grabButton;
    @BindView(id = R.id.layTip)
    View tipLayout;
    @BindView(id = R.id.tvTip)
    TextView tipText;

    @BindView(id = R.id.laySliding)
    SlidingUpPanelLayout slidingPanel;
    @BindView(id = R.id.tvDragger)
    TextView dragHint;

    @BindView(id = R.id.tvStart)
    TextView startAddressView;
    @BindView(id = R.id.tvEnd)
    TextView endAddressView;
    @BindView(id = R.id.tvNotice)
    TextView noticeText;

    /**
     * Not bound from the layout like the other fields; setupLayout creates it inside mapLayout
     * through MapUtil, and release null-checks it before destroying it.
     */
    MapView mapView;
    @BindView(id = R.id.layMap)
    ViewGroup mapLayout;

    @BindView(id = R.id.tvFail)
    TextView failText;

    private static final int WAIT_SECONDS = 3;
    private static final int MID_SECONDS = 15;
    /**
     * These are tick counts, not clock readings. The eighteenth tick ends the grab window, values
     * 19 to 21 form the continue window, and reaching 22 ends it.
     */
    private static final int GRAB_DEADLINE_SECONDS = 18;
    private static final int COUNTDOWN_SECONDS = 3;
    private static final int CONTINUE_DEADLINE_SECONDS = 22;
    private static final int TICK_INTERVAL_MS = 1000;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this holder, so every
     * tick and its view updates run on that thread.
     */
    Handler handler = new Handler();
    /**
     * Seconds ticked so far in the current window. resetCountdown does not clear it, so both query
     * methods keep reporting the last value after ticking stops.
     */
    int countdown;
    ResultListener listener;

    public OrderNoticeView(View container) {
        super(container);
        setupLayout();
    }

    private void setupLayout() {
        // The panel gets the screen height minus 92 dp, and the drag handle gets one fifth of
        // that. For example, a 1920 px screen at density 3 gives 1920 - 276 = 1644 px for the
        // panel and 1644 / 5 = 328 px for the handle.
        int slideableHeight = calcPanelHeight();
        applyPanelHeight(slideableHeight);
        int draggerHeight = slideableHeight / 5;
        slidingPanel.setPanelHeight(draggerHeight);
        applyDraggerHeight(draggerHeight);
        mapView = MapUtil.createLocatingMapView(mapLayout, R.drawable.map_car);
    }

    public void release() {
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    public void showOrder(OrderInfo order) {
        // Removes any pending tick first, so that an earlier countdown cannot keep a second chain
        // of ticks running next to the new one.
        resetCountdown();
        startAddressView.setText(order.getStartAddr());
        endAddressView.setText(order.getEndAddr());
        boolean isAppoint = order.isAppoint();

        failText.setVisibility(View.GONE);
        slidingPanel.setVisibility(View.VISIBLE);
        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        showSlideUpHint();

        titleView.setBackgroundResource(R.drawable.sel_order_title_bg);
        // The selected flag lets the selector background draw appointment orders differently from
        // immediate ones.
        titleView.setSelected(isAppoint);

        int surcharge = order.getIntSurcharge();
        tipText.setText("+" + surcharge);
        // INVISIBLE rather than GONE, so the title row keeps its width when there is no surcharge.
        int tipVisibility = surcharge > 0 ? View.VISIBLE : View.INVISIBLE;
        tipLayout.setVisibility(tipVisibility);

        if (isAppoint) {
            titleView.setText(order.getStrTime(0));
        } else {
            String distance = order.getStrDistance();
            // A null or empty distance is replaced with a fixed placeholder, so the title never
            // ends in "null" or nothing.
            if (TextUtils.isEmpty(distance)) {
                distance = "未知";
            }
            titleView.setText("距离" + distance);
        }

        startCountdown();
    }

    public void showFailure(String message, boolean refused) {
        // Stops the grab countdown before swapping the panel for the failure text, which uses the
        // same layout params and so fills the same height.
        resetCountdown();
        showViews(failText);
        hideViews(slidingPanel, tipLayout);

        titleView.setBackgroundResource(R.drawable.dra_order_title_yellow_bg);
        titleView.setText(R.string.str_order_gap_fail);
        int icon = refused ? R.drawable.driver_qiangdan_fail1 : R.drawable.driver_qiangdan_fail2;
        failText.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        failText.setText(message);

        startContinueCountdown();
    }

    public void addPanelSlideListener(SlidingUpPanelLayout.PanelSlideListener listener) {
        slidingPanel.addPanelSlideListener(listener);
    }

    public void showSlideUpHint() {
        mapLayout.setVisibility(View.GONE);
        dragHint.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.driver_qiangdan_arrow_up, 0, 0);
        dragHint.setText(R.string.str_order_slide_up);
    }

    public void showSlideDownHint() {
        mapLayout.setVisibility(View.VISIBLE);
        dragHint.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.driver_qiangdan_arrow_down);
        dragHint.setText(R.string.str_order_slide_down);
    }

    public void showNotice(int distanceMeters) {
        String text;
        Resources res = noticeText.getResources();
        // Integer division truncates. 1999 m shows as 1 km, while 999 m stays in metres.
        if (distanceMeters >= 1000) {
            int kilometers = distanceMeters / 1000;
            text = res.getString(R.string.str_order_notice_distance_km, kilometers);
        } else {
            text = res.getString(R.string.str_order_notice_distance_m, distanceMeters);
        }
        noticeText.setText(text);
    }

    private int calcPanelHeight() {
        int screenHeight = ScreenUtils.getScreenHeight(slidingPanel.getContext());
        int statusBarHeight = ScreenUtils.dp2px(92.0f, slidingPanel.getContext());
        return screenHeight - statusBarHeight;
    }

    private void applyPanelHeight(int height) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        slidingPanel.setLayoutParams(params);

        // The failure text gets the very same params object as the panel, so the two always have
        // the same size.
        failText.setLayoutParams(params);
        failText.setPadding(0, ScreenUtils.dp2px(30f, failText.getContext()), 0, 0);
    }

    private void applyDraggerHeight(int height) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        dragHint.setLayoutParams(params);
    }

    private void startCountdown() {
        countdown = 0;
        // Shows 3 right away; the first tick, one second later, moves countdown to 1 and shows 2.
        grabButton.setText(String.valueOf(WAIT_SECONDS));
        handler.postDelayed(countdownTask, TICK_INTERVAL_MS);
    }

    // Skips straight into the "continue" phase, 3 seconds before its deadline
    private void startContinueCountdown() {
        // 15 + 4 = 19, so the button shows 22 - 19 = 3. Ticks 20 and 21 show 2 and 1, and tick 22
        // reports the continue window as ended.
        countdown = MID_SECONDS + 4;
        grabButton.setEnabled(true);
        grabButton.setText("继续\n" + (CONTINUE_DEADLINE_SECONDS - countdown));
        handler.postDelayed(countdownTask, TICK_INTERVAL_MS);
    }

    public void resetCountdown() {
        // Only the pending tick is removed, and the button is blanked and disabled until the next
        // start call.
        handler.removeCallbacks(countdownTask);
        grabButton.setEnabled(false);
        grabButton.setText("");
    }

    public boolean isInContinuePhase() {
        // True only for counts 19 and up, which only startContinueCountdown reaches.
        return countdown > GRAB_DEADLINE_SECONDS;
    }

    public boolean isCountdownEnded() {
        // Matches exactly the two counts at which countdownTask stops and notifies the listener.
        return countdown == GRAB_DEADLINE_SECONDS
                || countdown >= CONTINUE_DEADLINE_SECONDS;
    }

    // Ticks once a second: short wait, then the grab phase, then the continue phase
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countdown++;
            // Ticks 1 and 2 show 2 and 1 with the button disabled. Ticks 3 to 17 enable it and
            // show the grab label with 15 down to 1 left.
            if (countdown < COUNTDOWN_SECONDS) {
                grabButton.setEnabled(false);
                int remaining = COUNTDOWN_SECONDS - countdown;
                grabButton.setText(String.valueOf(remaining));
            } else if (countdown < GRAB_DEADLINE_SECONDS) {
                grabButton.setEnabled(true);
                int remaining = GRAB_DEADLINE_SECONDS - countdown;
                grabButton.setText("抢单\n" + remaining);
            } else if (countdown == GRAB_DEADLINE_SECONDS) {
                grabButton.setEnabled(false);
                grabButton.setText("抢单\n0");
                notifyListener(false);
                // Returning without reposting ends the tick chain after the grab window runs out.
                return;
            } else if (countdown >= CONTINUE_DEADLINE_SECONDS) {
                grabButton.setEnabled(false);
                grabButton.setText("继续\n0");
                notifyListener(true);
                return;
            } else {
                int remaining = CONTINUE_DEADLINE_SECONDS - countdown;
                grabButton.setEnabled(true);
                grabButton.setText("继续\n" + remaining);
            }
            // Only the non-final branches reach this point, so each of them schedules exactly one
            // further tick.
            handler.postDelayed(countdownTask, TICK_INTERVAL_MS);
        }
    };

    public void setListener(ResultListener listener) {
        // Only one listener is held; a later call replaces the earlier one.
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    private void notifyListener(boolean continuePhase) {
        // With no listener set, the end of a window only updates the button.
        if (listener != null) {
            listener.onResult(continuePhase);
        }
    }

    /**
     * Receives false when the grab window ends and true when the continue window ends.
     */
    public interface ResultListener {
        void onResult(boolean continuePhase);
    }

}
