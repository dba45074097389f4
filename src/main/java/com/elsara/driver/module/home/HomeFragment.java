/*
 * Shows the home message list with a summary header and keeps that header in step with the
 * listening overlay of its HomeAty. onCreateView inflates the layout and a separate header view,
 * builds the adapter with the header attached and registers the fragment on the activity's
 * listenOverlay. onDestroyView unregisters it. Overlay callbacks and the public setters all write
 * into headerHolder, which exists only after setupAdapter has run, and the message methods do
 * nothing until the adapter exists.
 */
package com.elsara.driver.module.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynemex.base.BaseFragment;
import com.elsara.driver.R;
import com.elsara.driver.navigation.DriverPrefs;
import com.elsara.taxicommon.data.entity.HomeMsgInfo;

import java.util.List;

public class HomeFragment extends BaseFragment implements CountdownListener {

    HomeMsgAdapter adapter;
    View headerView;
    HomeHeaderHolder headerHolder;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lay_home, container, false);

        // Inflated with no parent, so it is not attached here; the adapter adds it as the list
        // header in setupAdapter.
        headerView = inflater.inflate(R.layout.item_home_header, null);
        setupAdapter();

        ((HomeAty)getContext()).listenOverlay.addListener(this);
        return rootView;
    }

    public void refreshHeader() {
        // headerHolder is null before onCreateView, so earlier calls are ignored; otherwise the
        // header shows the counts saved in DriverPrefs.
        if (headerHolder != null) {
            String currentOrderCount = DriverPrefs.getOrderCountText();
            String currentOrderIncome = DriverPrefs.getOrderIncomeText();
            setOrderCount(currentOrderCount);
            setIncome(currentOrderIncome);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((HomeAty)getContext()).listenOverlay.removeListener(this);
    }

    private void setupAdapter() {
        adapter = new HomeMsgAdapter(activity);

        // The header is added before setupRecyclerView, so the list gets an adapter that already
        // has it.
        adapter.addHeaderView(headerView);
        setupRecyclerView(adapter);

        // The holder binds to the same headerView the adapter shows, so the setters below change
        // the visible header.
        headerHolder = new HomeHeaderHolder(headerView);
    }

    public void setMessages(List<HomeMsgInfo> messages) {
        if (adapter != null) adapter.setData(messages);
    }

    public void addMessage(HomeMsgInfo newInfo) {
        if (adapter != null) adapter.addMessage(newInfo);
    }

    public void replaceMessage(HomeMsgInfo origin, HomeMsgInfo newInfo) {
        if (adapter != null) adapter.replaceMessage(origin, newInfo);
    }

    @Override
    public void onRefresh() {
        // Called when the overlay starts listening; it resets the info line and hides the switch.
        headerHolder.hideOnlineInfo();
    }

    @Override
    public void onTick(long duration) {
        // duration is milliseconds since the overlay's start time.
        headerHolder.setOnlineDuration(duration);
    }

    @Override
    public void onTimeout(long duration) {
        // On stop the final duration is shown as the last session, and the switch becomes visible.
        headerHolder.showOnlineDuration(duration);
    }

    public void updateSummary(String promptMsg, boolean isResetSummary) {
        // A reset request skips the update entirely; resetSummary is the separate call that zeroes
        // the counts.
        if (headerHolder != null && !isResetSummary) headerHolder.bindSummary(promptMsg);
    }

    public void setOrderCount(String count) {
        headerHolder.orderCountView.setText(count);
    }

    public void setIncome(String income) {
        headerHolder.incomeView.setText(income);
    }

    public void resetSummary() {
        // Writes literal zeros without touching DriverPrefs, so a later refreshHeader shows the
        // stored values again.
        headerHolder.orderCountView.setText("0");
        headerHolder.incomeView.setText("0");
    }
}
