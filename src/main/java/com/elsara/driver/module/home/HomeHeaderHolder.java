/*
 * Drives the summary header above the home message list: order count, income, an online-time line
 * and a switch for taking orders after work. The constructor shows the switch state stored in
 * DriverPrefs, and each later toggle saves the new value and changes which of the yes and no
 * labels is visible. bindSummary parses a JSON summary into the three text views. The online
 * methods switch the info line between text for the running session and text for the last one.
 */
package com.elsara.driver.module.home;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cynemex.base.BaseViewHolder;
import com.cynemex.base.BindView;
import com.cynemex.base.util.Logger;
import com.cynemex.base.util.ValueUtils;
import com.elsara.driver.R;
import com.elsara.driver.navigation.DriverPrefs;
import com.elsara.driver.navigation.HomeInfoText;
import com.elsara.taxicommon.util.TimeUtil;

public class HomeHeaderHolder extends BaseViewHolder implements CompoundButton.OnCheckedChangeListener {

    /* info */
    @BindView(id = R.id.tvCount) TextView orderCountView;
    @BindView(id = R.id.tvIncome) TextView incomeView;
    @BindView(id = R.id.tvInfo) TextView infoView;

    /* switch */
    @BindView(id = R.id.laySwitch) View switchLayout;
    @BindView(id = R.id.swItem) Switch switchView;
    @BindView(id = R.id.tvYes) TextView yesView;
    @BindView(id = R.id.tvNo) TextView noView;

    public HomeHeaderHolder(View itemView) {
        super(itemView);

        boolean isReceiveAfterWork = DriverPrefs.isReceiveAfterWork(itemView.getContext());
        switchView.setChecked(isReceiveAfterWork);
        updateSwitchButtons(isReceiveAfterWork);

        // Attached after setChecked, so restoring the stored value does not call onCheckedChanged
        // or write it back.
        switchView.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Saves to the same preference the constructor reads.
        DriverPrefs.setReceiveAfterWork(switchView.getContext(), b);
        updateSwitchButtons(b);
    }

    public void hideOnlineInfo() {
        // While a session runs, the info line gets a fixed zero text and the switch is hidden.
        infoView.setText(R.string.str_home_now_info_append_zero);
        switchLayout.setVisibility(View.GONE);
    }

    public void setOnlineDuration(long duration) {
        HomeInfoText.setNowInfo(infoView, duration);
    }

    public void showOnlineDuration(long duration) {
        HomeInfoText.setLastInfo(infoView, duration);

        // The switch becomes visible only once a session has ended.
        switchLayout.setVisibility(View.VISIBLE);
    }

    public void bindSummary(String promptMsg) {
        // Defaults: zero counts and an empty info line.
        String orderCount = "0", orderIncome = "0", onlineInfo = "";
        try {
            // Any exception while parsing or reading fields is caught below; the views then show
            // whatever was assigned before it was thrown.
            JSONObject obj = JSON.parseObject(promptMsg);
            orderCount = obj.getString("orderCount");
            orderIncome = obj.getString("orderIncome");

            String tempOrderIncome = "0.0";
            // An income of exactly "0.0" is cut to its first character, "0"; any other text such
            // as "12.5" is kept as is.
            if (orderIncome.equals(tempOrderIncome)) {
                orderIncome = tempOrderIncome.substring(0, 1);
            }

            // 此时为上次数据记录
            long start = ValueUtils.safeLong(obj.getLong("startTime")),
                    end = ValueUtils.safeLong(obj.getLong("endTime"));
            long duration = end - start;
            // The line is added only for a positive span, e.g. start 1000 and end 61000 give 60000
            // ms to format; equal or reversed times leave it empty.
            if (duration > 0)
                onlineInfo += "上次出车 在线"
                        + TimeUtil.formatDuration(duration);
        } catch (Exception e) {
            Logger.error("HomeFrgHolder --- 出现异常！");
        }

        // The views are set even after an exception, so a malformed summary still shows the
        // defaults.
        orderCountView.setText(orderCount);
        incomeView.setText(orderIncome);
        infoView.setText(onlineInfo);
    }

    private void updateSwitchButtons(boolean checked) {
        // Exactly one of the yes and no labels is shown, matching the switch state.
        if (checked) {
            showViews(yesView);
            invisibleViews(noView);
        } else {
            invisibleViews(yesView);
            showViews(noView);
        }
    }
}
