/*
 * Shows the screen displayed after a withdrawal is submitted: it inflates a fixed layout, binds
 * the header, sets its title and ties it to this fragment. Views are unbound when the view is
 * destroyed.
 */
package com.elsara.driver.module.withdrawals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cynemex.base.BaseFragment;
import com.elsara.driver.R;
import com.elsara.taxicommon.view.HeaderView;

/**
 * 提现申请提交成功
 */
public class WithdrawCompleteFrg extends BaseFragment {

    @Bind(R.id.headerView)
    HeaderView mHeaderView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is inherited and is returned as this fragment's view.
        rootView = inflater.inflate(R.layout.lay_withdraw_complete, container, false);
        // Binding must come before the header is used below.
        ButterKnife.bind(this, rootView);

        mHeaderView.setTitle("提现");
        mHeaderView.bindFragment(this);

        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears mHeaderView after the base class tears down the view.
        ButterKnife.unbind(this);
    }

}
