/*
 * Finds the title, amount and time text views of an income row in source and stores them in the
 * holder's fields, failing if an id is missing or a view has another type; unbind sets the same
 * three fields to null.
 */
package com.elsara.driver.module.myincome;

import android.view.View;

import butterknife.ButterKnife;

import com.elsara.driver.R;

public class MyIncomeAdp$MyIncomeHold$$ViewBinder<T extends MyIncomeAdp.MyIncomeHold> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_income_title, "field 'mItemIncomeTitle'");
    target.mItemIncomeTitle = finder.castView(view, R.id.item_income_title, "field 'mItemIncomeTitle'");
    view = finder.findRequiredView(source, R.id.item_income_money, "field 'mItemIncomeMoney'");
    target.mItemIncomeMoney = finder.castView(view, R.id.item_income_money, "field 'mItemIncomeMoney'");
    view = finder.findRequiredView(source, R.id.item_income_time, "field 'mItemIncomeTime'");
    target.mItemIncomeTime = finder.castView(view, R.id.item_income_time, "field 'mItemIncomeTime'");
  }

  @Override public void unbind(T target) {
    target.mItemIncomeTitle = null;
    target.mItemIncomeMoney = null;
    target.mItemIncomeTime = null;
  }
}
