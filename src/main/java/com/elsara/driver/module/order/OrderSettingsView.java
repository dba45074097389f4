/*
 * Binds the widgets of the settings screen and keeps the two order-mode toggles and the range
 * picker consistent. Mode state lives only in the buttons' selected flags. setStates writes them,
 * the toggles flip them and play a sound, and getStates reads them back with realtime first and
 * reservation second. The range row is visible only while realtime mode is on.
 */
package com.elsara.driver.module.order;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynemex.base.BaseViewHolder;
import com.cynemex.base.BindView;
import com.cynemex.base.ClickableView;
import com.cynemex.base.speech.SpeechUtil;
import com.cynemex.base.util.Toast2;
import com.elsara.driver.R;
import com.elsara.driver.view.TextViewPlus;
import com.elsara.taxicommon.util.SoundServiceManager;

public class OrderSettingsView extends BaseViewHolder {
    @BindView(id = R.id.imgBackground)
    ImageView backgroundView;

    @ClickableView
    @BindView(id = R.id.tvRealtime)
    TextView realtimeButton;
    @ClickableView
    @BindView(id = R.id.tvReversation)
    TextView reversationButton;

    @BindView(id = R.id.layRange)
    View rangeLayout;
    @ClickableView
    @BindView(id = R.id.tv3)
    TextViewPlus range3Button;
    @ClickableView
    @BindView(id = R.id.tv5)
    TextViewPlus range5Button;
    @ClickableView
    @BindView(id = R.id.tv10)
    TextViewPlus range10Button;
    @BindView(id = R.id.bg1)
    View rangeBackground1;
    @BindView(id = R.id.bg2)
    View rangeBackground2;

    @ClickableView
    @BindView(id = R.id.tvComplete)
    TextView completeButton;

    public OrderSettingsView(View container) {
        super(container);
    }

    public void setStates(Boolean[] states) {
        // Expects at least two non-null elements; a null Boolean fails when it is unboxed for
        // setSelected.
        realtimeButton.setSelected(states[0]);
        reversationButton.setSelected(states[1]);
        setRangeVisible(states[0]);
    }

    private void setRangeVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        rangeLayout.setVisibility(visibility);
    }

    public void toggleRealtime(Context context) {
        // This is the state the tap would switch to. It is applied only if the other mode is still
        // on.
        boolean status = !realtimeButton.isSelected();
        // At least one order mode must stay enabled
        if (!status && !reversationButton.isSelected()) {
            Toast2.getInstance().show(R.string.str_order_setting_notice);
            SpeechUtil.speak(context, R.string.str_order_setting_notice);
            return;
        }
        realtimeButton.setSelected(status);
        int soundId = status ? R.raw.yes_imme : R.raw.no_imme;
        SoundServiceManager.getInstance().play(soundId);
        // The range choice applies only to realtime orders, so the range row follows this toggle.
        setRangeVisible(status);
    }

    public void toggleReversation(Context context) {
        boolean status = !reversationButton.isSelected();
        // Applies the same at-least-one-mode rule from the reservation side; this toggle leaves
        // the range row alone.
        if (!status && !realtimeButton.isSelected()) {
            Toast2.getInstance().show(R.string.str_order_setting_notice);
            SpeechUtil.speak(context, R.string.str_order_setting_notice);
            return;
        }
        reversationButton.setSelected(status);
        int soundId = status ? R.raw.yes_appoint : R.raw.no_appoint;
        SoundServiceManager.getInstance().play(soundId);
    }

    public Boolean[] getStates() {
        // Builds a new array on every call, so callers can keep it without it following later
        // toggles.
        return new Boolean[]{realtimeButton.isSelected(), reversationButton.isSelected()};
    }

    public void setRange(int range) {
        // At 5 km, 5 is checked, 3 is green and 10 is grey, and only the first background segment
        // is selected.
        if (range == 5) {
            range10Button.setDrawablesFromResources(0, R.drawable.dra_range_grey17, 0, 0);
            range5Button.setDrawablesFromResources(0, R.drawable.driver_checkbox_round_checked, 0, 0);
            range3Button.setDrawablesFromResources(0, R.drawable.dra_range_green15, 0, 0);
            rangeBackground1.setSelected(true);
            rangeBackground2.setSelected(false);

        } else if (range == 3) {
            // At 3 km, 3 is checked and both larger options are grey, with neither background
            // segment selected.
            range10Button.setDrawablesFromResources(0, R.drawable.dra_range_grey17, 0, 0);
            range5Button.setDrawablesFromResources(0, R.drawable.dra_range_grey16, 0, 0);
            range3Button.setDrawablesFromResources(0, R.drawable.driver_checkbox_round_checked, 0, 0);
            rangeBackground1.setSelected(false);
            rangeBackground2.setSelected(false);

        } else {
            // Any other value, including 10, draws the 10 km state: 10 is checked, 3 and 5 are
            // green, and both background segments are selected.
            range10Button.setDrawablesFromResources(0, R.drawable.driver_checkbox_round_checked, 0, 0);
            range5Button.setDrawablesFromResources(0, R.drawable.dra_range_green16, 0, 0);
            range3Button.setDrawablesFromResources(0, R.drawable.dra_range_green15, 0, 0);
            rangeBackground1.setSelected(true);
            rangeBackground2.setSelected(true);
        }
    }
}
