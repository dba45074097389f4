/*
 * ButterKnife view binder for GuideAty. bind finds each required view by id, casts it, and stores
 * it in the target's pager and indicator fields. unbind nulls those fields. findRequiredView fails
 * with the given field description when a view is absent.
 */
package com.elsara.driver.module.guide;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.cynemex.base.widget.Indicator;
import com.elsara.driver.R;

public class GuideAty$$ViewBinder<T extends GuideAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_viewpage, "field 'mGuideViewpage'");
    target.mGuideViewpage = finder.castView(view, R.id.guide_viewpage, "field 'mGuideViewpage'");
    view = finder.findRequiredView(source, R.id.guide_indicator, "field 'mGuideIndicator'");
    target.mGuideIndicator = finder.castView(view, R.id.guide_indicator, "field 'mGuideIndicator'");
  }

  @Override public void unbind(T target) {
    target.mGuideViewpage = null;
    target.mGuideIndicator = null;
  }
}
