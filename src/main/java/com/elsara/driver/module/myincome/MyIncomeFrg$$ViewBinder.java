/*
 * Binds the view with the headerView id into mTitleView, failing if it is missing or isn't a
 * HeaderView, and clears the field in unbind.
 */
package com.elsara.driver.module.myincome;

import android.view.View;

import butterknife.ButterKnife;

import com.elsara.driver.R;

public class MyIncomeFrg$$ViewBinder<T extends MyIncomeFrg> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.headerView, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.headerView, "field 'mTitleView'");
  }

  @Override public void unbind(T target) {
    target.mTitleView = null;
  }
}
