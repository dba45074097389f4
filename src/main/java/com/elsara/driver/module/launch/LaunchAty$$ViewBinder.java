/*
 * Binds LaunchAty's mLaunchBg and mLaunchVersion fields to the launch_bg and launch_version views
 * found in the source, and nulls both fields again in unbind.
 */
package com.elsara.driver.module.launch;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elsara.driver.R;

public class LaunchAty$$ViewBinder<T extends LaunchAty> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is not in the layout,
    // rather than leaving the field null.
    view = finder.findRequiredView(source, R.id.launch_bg, "field 'mLaunchBg'");
    target.mLaunchBg = finder.castView(view, R.id.launch_bg, "field 'mLaunchBg'");
    view = finder.findRequiredView(source, R.id.launch_version, "field 'mLaunchVersion'");
    target.mLaunchVersion = finder.castView(view, R.id.launch_version, "field 'mLaunchVersion'");
  }

  @Override
  public void unbind(T target) {
    target.mLaunchBg = null;
    target.mLaunchVersion = null;
  }
}
