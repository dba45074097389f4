/*
 * Binds the single header view of WithdrawCompleteFrg to its field on bind and clears that field
 * on unbind.
 */
package com.elsara.driver.module.withdrawals;

import android.view.View;

import butterknife.ButterKnife;

import com.elsara.driver.R;
import com.elsara.taxicommon.view.HeaderView;

public class WithdrawCompleteFrg$$ViewBinder<T extends WithdrawCompleteFrg>
    implements ButterKnife.ViewBinder<T>
{

    /**
     * The header is required, so a layout without R.id.headerView makes binding fail.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T withdrawcompletefrg, Object obj)
    {
        withdrawcompletefrg.mHeaderView = (HeaderView)finder.castView((View)finder.findRequiredView(obj, R.id.headerView, "field 'mHeaderView'"), R.id.headerView, "field 'mHeaderView'");
    }

    @Override
    public void unbind(T withdrawcompletefrg)
    {
        withdrawcompletefrg.mHeaderView = null;
    }
}
