/*
 * Connects MoreFrg's layout to its field and click handler: it stores the share row in mShare and
 * routes clicks on the share row and six other menu rows to the same onClick, where the row id
 * selects the action. The share row is required and lookup fails if the layout lacks it. The six
 * others are optional and simply get no listener when absent. Each listener is debouncing, so
 * quick repeated taps do not launch a screen twice.
 */
package com.elsara.driver.module.more;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elsara.driver.R;

public class MoreFrg$$ViewBinder<T extends MoreFrg> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_more_share, "field 'mShare'");
    target.mShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findOptionalView(source, R.id.item_more_setting, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.item_more_lost_conter, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.item_more_feedback, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.item_more_help, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.item_more_about, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.item_more_shop, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  /**
   * Only mShare is held as a field, so it is the only reference cleared; the other rows are
   * reachable only through their listeners.
   */
  @Override public void unbind(T target) {
    target.mShare = null;
  }
}
