/*
 * Connects MyFrg's layout to its seven view fields and to its click handler. Every lookup is
 * required, so a layout missing any of these ids fails at bind time. Fields are cast to their
 * declared types. The lottery row is both a field and a click target, and five further rows are
 * click targets only. All clicks go through debouncing listeners to the single onClick, which
 * switches on the view id.
 */
package com.elsara.driver.module.my;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elsara.driver.R;

public class MyFrg$$ViewBinder<T extends MyFrg> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_my_head, "field 'mImgMyHead'");
    target.mImgMyHead = finder.castView(view, R.id.img_my_head, "field 'mImgMyHead'");
    view = finder.findRequiredView(source, R.id.tx_my_name, "field 'mTxMyName'");
    target.mTxMyName = finder.castView(view, R.id.tx_my_name, "field 'mTxMyName'");
    view = finder.findRequiredView(source, R.id.rb_my_stars, "field 'mRbMyStars'");
    target.mRbMyStars = finder.castView(view, R.id.rb_my_stars, "field 'mRbMyStars'");
    view = finder.findRequiredView(source, R.id.tv_my_stars, "field 'mTvMyStars'");
    target.mTvMyStars = finder.castView(view, R.id.tv_my_stars, "field 'mTvMyStars'");
    view = finder.findRequiredView(source, R.id.tx_evaluate_desc, "field 'mTxEvaluateDesc'");
    target.mTxEvaluateDesc = finder.castView(view, R.id.tx_evaluate_desc, "field 'mTxEvaluateDesc'");
    view = finder.findRequiredView(source, R.id.tx_my_income, "field 'mTxMyIncome'");
    target.mTxMyIncome = finder.castView(view, R.id.tx_my_income, "field 'mTxMyIncome'");
    // The lottery row is kept as a field because onClick and setLotteryVisible change its
    // visibility.
    view = finder.findRequiredView(source, R.id.cell_my_lottery, "field 'mTvLottery' and method 'onClick'");
    target.mTvLottery = finder.castView(view, R.id.cell_my_lottery, "field 'mTvLottery'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Click-only rows are not stored; their listeners are the only link between them and the
    // fragment.
    view = finder.findRequiredView(source, R.id.lay_my_head, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_indicator, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cell_my_trip, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cell_my_bell, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cell_my_income, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the seven fields so the fragment does not hold the destroyed view; code that runs
   * afterwards, such as a late network response, must null-check them.
   */
  @Override public void unbind(T target) {
    target.mImgMyHead = null;
    target.mTxMyName = null;
    target.mRbMyStars = null;
    target.mTvMyStars = null;
    target.mTxEvaluateDesc = null;
    target.mTxMyIncome = null;
    target.mTvLottery = null;
  }
}
