/*
 * Shows the payment detail page for one order. onCreateView inflates the layout and reads the
 * order from the "PARAMS" argument. initViews sets up the header and hands the root view to a
 * PayDetailHolder, which binds the order in the current app mode. The left header button finishes
 * the activity, and the right one does nothing.
 */
package com.elsara.taxicommon.module.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynemex.base.BaseFragment;
import com.elsara.taxicommon.AppConfig;
import com.elsara.taxicommon.R;
import com.elsara.taxicommon.data.entity.OrderInfo;
import com.elsara.taxicommon.view.HeaderView;

public class PayDetailFragment extends BaseFragment implements HeaderView.OnHeaderClickListener {

    HeaderView headerView;
    PayDetailHolder payDetailHolder;

    OrderInfo order;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.frg_paydetail, null);

        // The caller must put the OrderInfo as a Serializable under "PARAMS". It is read before
        // initViews, which binds it.
        order = (OrderInfo) getArguments().getSerializable("PARAMS");

        initViews();
        return rootView;
    }

    private void initViews() {
        headerView = (HeaderView)rootView.findViewById(R.id.headerView);
        headerView.setLeftImage(R.drawable.sel_topleft);
        headerView.setTitle(R.string.str_paydetail_title);
        headerView.setListener(this);

        payDetailHolder = new PayDetailHolder(rootView);
        // The mode is read once when the view is created, so a later mode change does not rebind
        // this page.
        payDetailHolder.bindPayDetail(order, AppConfig.isOnline());
    }

    @Override
    public void onLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onRightClick() {

    }
}
