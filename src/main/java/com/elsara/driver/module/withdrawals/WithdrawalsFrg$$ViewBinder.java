/*
 * Binds WithdrawalsFrg's header, the two tab labels, the indicator line and the ViewPager to its
 * fields. Each tab label is looked up once and that one view both fills its field and receives a
 * DebouncingOnClickListener forwarding to the fragment's onClick, which is why their descriptions
 * name both a field and a method. The header, indicator and pager are only cast and stored. unbind
 * nulls all five fields but leaves the tab listeners in place on the views.
 */
package com.elsara.driver.module.withdrawals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elsara.driver.R;
import com.elsara.driver.view.MyIndicatorLine;
import com.elsara.taxicommon.view.HeaderView;

public class WithdrawalsFrg$$ViewBinder<T extends WithdrawalsFrg>
    implements ButterKnife.ViewBinder<T>
{

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object obj)
    {
        target.mHeaderView = (HeaderView)finder.castView((View)finder.findRequiredView(obj, R.id.headerView, "field 'mHeaderView'"), R.id.headerView, "field 'mHeaderView'");
        // The local view is reused for the second tab below, and each listener captures its own
        // doClick argument rather than this variable.
        View view = (View)finder.findRequiredView(obj, R.id.withdraw_to_yizhifu, "field 'mWithdrawToYizhifu' and method 'onClick'");
        target.mWithdrawToYizhifu = (TextView)finder.castView(view, R.id.withdraw_to_yizhifu, "field 'mWithdrawToYizhifu'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View view1)
            {
                // The fragment's onClick chooses the pager page from the clicked view's id.
                target.onClick(view1);
            }

        });
        view = (View)finder.findRequiredView(obj, R.id.withdraw_to_bank, "field 'mWithdrawToBank' and method 'onClick'");
        target.mWithdrawToBank = (TextView)finder.castView(view, R.id.withdraw_to_bank, "field 'mWithdrawToBank'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View view1)
            {
                target.onClick(view1);
            }

        });
        // castView checks that the view really is a MyIndicatorLine before it is stored.
        target.mMyIndicatorLine = (MyIndicatorLine)finder.castView((View)finder.findRequiredView(obj, R.id.my_indicator_line, "field 'mMyIndicatorLine'"), R.id.my_indicator_line, "field 'mMyIndicatorLine'");
        target.mWithdrawViewpager = (ViewPager)finder.castView((View)finder.findRequiredView(obj, R.id.withdraw_viewpager, "field 'mWithdrawViewpager'"), R.id.withdraw_viewpager, "field 'mWithdrawViewpager'");
    }

    /**
     * Clearing the fields lets the fragment drop its view references once its view is gone.
     */
    @Override
    public void unbind(T withdrawalsfrg)
    {
        withdrawalsfrg.mHeaderView = null;
        withdrawalsfrg.mWithdrawToYizhifu = null;
        withdrawalsfrg.mWithdrawToBank = null;
        withdrawalsfrg.mMyIndicatorLine = null;
        withdrawalsfrg.mWithdrawViewpager = null;
    }
}
