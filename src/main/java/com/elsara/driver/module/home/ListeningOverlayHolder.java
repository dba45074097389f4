/*
 * Controls the listening overlay and reports elapsed listening time to registered
 * CountdownListener objects. start or resumeAt set the start time and show the listening state,
 * which calls onRefresh and schedules a repeating ticker on a Handler bound to the thread that
 * built the holder. Each tick reports the milliseconds since the start. stop cancels the ticker,
 * hides the controls and reports the final duration through onTimeout. Pause and resume only
 * change labels and the icon rotation, so the ticker keeps running and paused time still counts.
 */
package com.elsara.driver.module.home;

import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.cynemex.base.BaseViewHolder;
import com.cynemex.base.BindView;
import com.cynemex.base.ClickableView;
import com.elsara.driver.R;
import com.elsara.driver.view.RotateImageView;

import java.util.ArrayList;
import java.util.List;

public class ListeningOverlayHolder extends BaseViewHolder {

    @ClickableView @BindView(id = R.id.tvSettings)
    View settingsView;

    @ClickableView @BindView(id = R.id.tvOffduty)
    View offDutyView;

    @ClickableView @BindView(id = R.id.tvSwitch)
    TextView switchView;

    @BindView(id = R.id.imgListening)
    RotateImageView listeningIcon; // 监听icon

    @BindView(id = R.id.tvPauseNotice)
    TextView pauseNoticeView;

    // 开始监听的时间
    long startMillis;

    /**
     * Listeners are called in the order they were added, and addListener skips duplicates.
     */
    List<CountdownListener> listeners = new ArrayList<>();
    Handler handler = new Handler();
    Runnable ticker = new Runnable() {
        @Override
        public void run() {
            long duration = System.currentTimeMillis() - startMillis;
            notifyTick(duration);

            // Ticks every second for the first minute, then every 60 seconds; e.g. at 59 s the
            // next tick is 1 s later, at 61 s it is 60 s later.
            int frequency = duration >= 1 * DateUtils.MINUTE_IN_MILLIS ? 60 : 1;
            // Re-posting itself keeps the ticker going until stop removes it.
            handler.postDelayed(this, frequency * DateUtils.SECOND_IN_MILLIS);
        }
    };

    public ListeningOverlayHolder(View itemView) {
        super(itemView);
    }

    public void start() {
        startMillis = System.currentTimeMillis();
        showListeningState();
    }

    private void showListeningState() {
        settingsView.setVisibility(View.VISIBLE);
        offDutyView.setVisibility(View.VISIBLE);
        listeningIcon.setVisibility(View.VISIBLE);

        pauseNoticeView.setVisibility(View.VISIBLE);
        pauseNoticeView.setText(R.string.str_overlay_pause);
        switchView.setText(R.string.str_overlay_listening);
        switchView.setSelected(false);

        listeningIcon.startRotation();
        notifyStarted();

        // The first tick comes one second after showing. Each call posts ticker again, and stop's
        // removeCallbacks removes every pending post of it.
        handler.postDelayed(ticker, DateUtils.SECOND_IN_MILLIS);
    }

    /**
     * @param millis 开始时间，不大于0时取当前时间
     */
    public void resumeAt(long millis) {
        // E.g. resumeAt(0) or a negative value counts from now; a past positive time makes the
        // first tick report the time already elapsed since then.
        if (millis <= 0) millis = System.currentTimeMillis();
        startMillis = millis;
        showListeningState();
    }

    /** 暂停服务 */
    public void pauseListening() {
        pauseNoticeView.setText(R.string.str_overlay_resume);
        switchView.setText(R.string.str_overlay_listening_paused);
        // The selected flag is the paused state that isPaused reads; listeners are not notified.
        switchView.setSelected(true);
        listeningIcon.pauseRotation();
    }

    /** 恢复服务 */
    public void resumeListening() {
        pauseNoticeView.setText(R.string.str_overlay_pause);
        switchView.setText(R.string.str_overlay_listening);
        switchView.setSelected(false);

        listeningIcon.startRotation();
    }

    public boolean isPaused() {
        return switchView.isSelected();
    }

    public void stop() {
        handler.removeCallbacks(ticker);
        // Measured before the views change and passed to onTimeout; it includes any paused time.
        long duration = System.currentTimeMillis() - startMillis;

        settingsView.setVisibility(View.GONE);
        offDutyView.setVisibility(View.GONE);
        listeningIcon.setVisibility(View.GONE);

        pauseNoticeView.setVisibility(View.GONE);
        switchView.setText(R.string.str_overlay_open);

        notifyStopped(duration);
    }

    public void addListener(CountdownListener listener) {
        // contains uses equals, so a listener added twice is still called once per event.
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(CountdownListener listener) {
        if (listeners.contains(listener)) listeners.remove(listener);
    }

    private void notifyStarted() {
        for (int i = 0; i < listeners.size(); i++) {
            CountdownListener listener = listeners.get(i);
            listener.onRefresh();
        }
    }

    private void notifyTick(long duration) {
        for (int i = 0; i < listeners.size(); i++) {
            CountdownListener listener = listeners.get(i);
            listener.onTick(duration);
        }
    }

    private void notifyStopped(long duration) {
        for (int i = 0; i < listeners.size(); i++) {
            CountdownListener listener = listeners.get(i);
            listener.onTimeout(duration);
        }
    }
}
