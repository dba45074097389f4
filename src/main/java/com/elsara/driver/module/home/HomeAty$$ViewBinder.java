/*
 * Wires the HomeAty layout into the activity's fields and sends clicks on the three indicator tabs
 * to the activity's onClick. bind finds each required view under source, casts it to the field's
 * type and stores it on target. For each tab it also sets a debouncing click listener that passes
 * on the clicked view. unbind nulls the same six fields, so the fields are only usable between
 * bind and unbind.
 */
package com.elsara.driver.module.home;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elsara.driver.R;
import com.elsara.driver.view.MyIndicatorLine;

public class HomeAty$$ViewBinder<T extends HomeAty> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted description names the field in the error ButterKnife reports when the id is
        // not found or the cast fails.
        view = finder.findRequiredView(source, R.id.home_viewpager, "field 'mHomeViewpager'");
        target.mHomeViewpager = finder.castView(view, R.id.home_viewpager, "field 'mHomeViewpager'");
        view = finder.findRequiredView(source, R.id.tb_home_indicator_my, "field 'mTbHomeIndicatorMy' and method 'onClick'");
        target.mTbHomeIndicatorMy = finder.castView(view, R.id.tb_home_indicator_my, "field 'mTbHomeIndicatorMy'");
        // The debouncing listener ignores rapid repeat clicks and forwards the clicked view, so
        // target.onClick tells the tabs apart by the view's id.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        // Same pattern as the tab above, and the same target.onClick handles all three tabs.
        view = finder.findRequiredView(source, R.id.tb_home_indicator_home, "field 'mTbHomeIndicatorHome' and method 'onClick'");
        target.mTbHomeIndicatorHome = finder.castView(view, R.id.tb_home_indicator_home, "field 'mTbHomeIndicatorHome'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        // Third tab, wired the same way.
        view = finder.findRequiredView(source, R.id.tb_home_indicator_more, "field 'mTbHomeIndicatorMore' and method 'onClick'");
        target.mTbHomeIndicatorMore = finder.castView(view, R.id.tb_home_indicator_more, "field 'mTbHomeIndicatorMore'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.my_indicator_line, "field 'mMyIndicatorLine'");
        target.mMyIndicatorLine = finder.castView(view, R.id.my_indicator_line, "field 'mMyIndicatorLine'");
        view = finder.findRequiredView(source, R.id.layMain, "field 'layMain'");
        // layMain is stored as a plain View, so no cast is needed.
        target.layMain = view;
    }

    @Override
    public void unbind(T target) {
        // Clears every field set in bind so the activity no longer refers to the views; the click
        // listeners stay on the views themselves.
        target.mHomeViewpager = null;
        target.mTbHomeIndicatorMy = null;
        target.mTbHomeIndicatorHome = null;
        target.mTbHomeIndicatorMore = null;
        target.mMyIndicatorLine = null;
        target.layMain = null;
    }
}
