/*
 * Binds five views of WithdrawView to its fields: the name text, the card, amount and password
 * inputs, and the submit button. castView checks each view's type against its field. No listeners
 * are set here because WithdrawView attaches its own click listener to the button after binding.
 * unbind nulls all five fields.
 */
package com.elsara.driver.module.withdrawals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elsara.driver.R;

public class WithdrawView$$ViewBinder<T extends WithdrawView>
    implements ButterKnife.ViewBinder<T>
{

    /**
     * Every view is required, so the layout must contain all five ids or binding fails.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T withdrawview, Object obj)
    {
        withdrawview.mWithdrawName = (TextView)finder.castView((View)finder.findRequiredView(obj, R.id.withdraw_name, "field 'mWithdrawName'"), R.id.withdraw_name, "field 'mWithdrawName'");
        withdrawview.mWithdrawCard = (EditText)finder.castView((View)finder.findRequiredView(obj, R.id.withdraw_card, "field 'mWithdrawCard'"), R.id.withdraw_card, "field 'mWithdrawCard'");
        withdrawview.mWithdrawMoney = (EditText)finder.castView((View)finder.findRequiredView(obj, R.id.withdraw_money, "field 'mWithdrawMoney'"), R.id.withdraw_money, "field 'mWithdrawMoney'");
        withdrawview.mWithdrawPassword = (EditText)finder.castView((View)finder.findRequiredView(obj, R.id.withdraw_password, "field 'mWithdrawPassword'"), R.id.withdraw_password, "field 'mWithdrawPassword'");
        // The button is bound as a TextView; its click handler is set by WithdrawView itself.
        withdrawview.mBtnWithdraw = (TextView)finder.castView((View)finder.findRequiredView(obj, R.id.btn_withdraw, "field 'mBtnWithdraw'"), R.id.btn_withdraw, "field 'mBtnWithdraw'");
    }

    /**
     * After this the getters in WithdrawView would hit null fields.
     */
    @Override
    public void unbind(T withdrawview)
    {
        withdrawview.mWithdrawName = null;
        withdrawview.mWithdrawCard = null;
        withdrawview.mWithdrawMoney = null;
        withdrawview.mWithdrawPassword = null;
        withdrawview.mBtnWithdraw = null;
    }
}
