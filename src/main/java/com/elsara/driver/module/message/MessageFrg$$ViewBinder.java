/*
 * Connects the message screen's views to a MessageFrg target. It binds the header, the system and
 * payment tabs, the indicator line, the pager container and the tab count. The two tabs also send
 * debounced clicks to the target's onClick. unbind nulls the six fields that bind assigned.
 */
package com.elsara.driver.module.message;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elsara.driver.R;

public class MessageFrg$$ViewBinder<T extends MessageFrg> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.headerView, "field 'mHeaderView'");
    target.mHeaderView = finder.castView(view, R.id.headerView, "field 'mHeaderView'");
    view = finder.findRequiredView(source, R.id.msg_tab_system, "field 'mMsgTabSystem' and method 'onClick'");
    // The tab views are stored as found, without castView.
    target.mMsgTabSystem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.msg_tab_pay, "field 'mMsgTabPay' and method 'onClick'");
    target.mMsgTabPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The indicator line, pager container and count view only receive fields and get no listeners.
    view = finder.findRequiredView(source, R.id.my_indicator_line, "field 'mMyIndicatorLine'");
    target.mMyIndicatorLine = finder.castView(view, R.id.my_indicator_line, "field 'mMyIndicatorLine'");
    view = finder.findRequiredView(source, R.id.msg_viewpager_container, "field 'mMsgViewpagerContainer'");
    target.mMsgViewpagerContainer = finder.castView(view, R.id.msg_viewpager_container, "field 'mMsgViewpagerContainer'");
    view = finder.findRequiredView(source, R.id.msg_tab_count, "field 'mMsgTabCount'");
    target.mMsgTabCount = finder.castView(view, R.id.msg_tab_count, "field 'mMsgTabCount'");
  }

  @Override
  public void unbind(T target) {
    target.mHeaderView = null;
    target.mMsgTabSystem = null;
    target.mMsgTabPay = null;
    target.mMyIndicatorLine = null;
    target.mMsgViewpagerContainer = null;
    target.mMsgTabCount = null;
  }
}
