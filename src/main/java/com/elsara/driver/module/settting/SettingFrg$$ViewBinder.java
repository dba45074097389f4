/*
 * Connects SettingFrg to its layout for ButterKnife: bind looks up each required view in obj,
 * casts the typed ones and stores four of them in the fragment's fields. It also gives four
 * clickable views a DebouncingOnClickListener that forwards to the fragment's single onClick.
 * unbind clears only the four fields and leaves the click listeners on the views. Each quoted
 * description names the field or method in the error ButterKnife raises when a required view is
 * absent.
 */
package com.elsara.driver.module.settting;

import android.view.View;
import android.widget.Switch;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elsara.driver.R;
import com.elsara.taxicommon.view.HeaderView;

public class SettingFrg$$ViewBinder<T extends SettingFrg>
    implements ButterKnife.ViewBinder<T>
{

    /**
     * target is final so the anonymous listeners below can capture it and call back into the same
     * fragment instance.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object obj)
    {
        // castView checks the found view against the field's type and reports the field
        // description if the cast fails.
        target.mHeaderView = (HeaderView)finder.castView((View)finder.findRequiredView(obj, R.id.headerView, "field 'mHeaderView'"), R.id.headerView, "field 'mHeaderView'");
        target.mSwItem = (Switch)finder.castView((View)finder.findRequiredView(obj, R.id.swItem, "field 'mSwItem'"), R.id.swItem, "field 'mSwItem'");
        // mTvYes and mTvNo are declared as plain View, so no castView step is needed.
        target.mTvYes = (View)finder.findRequiredView(obj, R.id.tvYes, "field 'mTvYes'");
        target.mTvNo = (View)finder.findRequiredView(obj, R.id.tvNo, "field 'mTvNo'");
        ((View)finder.findRequiredView(obj, R.id.setting_my_info, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {

            // All four rows share target.onClick, which tells them apart by view id.
            public void doClick(View view)
            {
                target.onClick(view);
            }

        });
        ((View)finder.findRequiredView(obj, R.id.setting_reset_pwd, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View view)
            {
                target.onClick(view);
            }

        });
        ((View)finder.findRequiredView(obj, R.id.setting_update, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View view)
            {
                target.onClick(view);
            }

        });
        ((View)finder.findRequiredView(obj, R.id.btn_logout, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View view)
            {
                target.onClick(view);
            }

        });
    }

    /**
     * Only the fields are nulled; after this the fragment must not touch them until bind runs
     * again.
     */
    @Override
    public void unbind(T settingfrg)
    {
        settingfrg.mHeaderView = null;
        settingfrg.mSwItem = null;
        settingfrg.mTvYes = null;
        settingfrg.mTvNo = null;
    }
}
