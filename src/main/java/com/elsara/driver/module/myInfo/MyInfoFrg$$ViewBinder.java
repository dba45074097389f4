/*
 * Wires MyInfoFrg's view fields and click handler to the inflated layout: bind finds each required
 * view in source, casts it into the matching field on target, and sends clicks on five setting
 * rows to target.onClick. unbind clears only the six view fields and leaves the click listeners on
 * the views.
 */
package com.elsara.driver.module.myInfo;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elsara.driver.R;

public class MyInfoFrg$$ViewBinder<T extends MyInfoFrg> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error if the id is missing from source, so every id here must
    // exist in the inflated layout; the quoted text only names the field in that error.
    view = finder.findRequiredView(source, R.id.headerView, "field 'mHeaderView'");
    // castView converts the view to the field's declared type and fails if the view has another
    // class.
    target.mHeaderView = finder.castView(view, R.id.headerView, "field 'mHeaderView'");
    view = finder.findRequiredView(source, R.id.img_my_info_head, "field 'mImgMyInfoHead'");
    target.mImgMyInfoHead = finder.castView(view, R.id.img_my_info_head, "field 'mImgMyInfoHead'");
    view = finder.findRequiredView(source, R.id.tx_my_info_name, "field 'mTxMyInfoName'");
    target.mTxMyInfoName = finder.castView(view, R.id.tx_my_info_name, "field 'mTxMyInfoName'");
    view = finder.findRequiredView(source, R.id.tx_myinfo_phone, "field 'mTxMyinfoPhone'");
    target.mTxMyinfoPhone = finder.castView(view, R.id.tx_myinfo_phone, "field 'mTxMyinfoPhone'");
    view = finder.findRequiredView(source, R.id.tx_myinfo_car, "field 'mTxMyinfoCar'");
    target.mTxMyinfoCar = finder.castView(view, R.id.tx_myinfo_car, "field 'mTxMyinfoCar'");
    view = finder.findRequiredView(source, R.id.tx_myinfo_company, "field 'mTxMyinfoCompany'");
    target.mTxMyinfoCompany = finder.castView(view, R.id.tx_myinfo_company, "field 'mTxMyinfoCompany'");
    // Each of the five rows gets its own listener, and all of them call the one onClick, which
    // tells them apart by view id.
    view = finder.findRequiredView(source, R.id.setting_my_head, "method 'onClick'");
    // DebouncingOnClickListener drops a click that comes before the previous one's debounce
    // resets, so a double tap acts only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_my_name, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_my_phone, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_car_num, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_my_company, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mHeaderView = null;
    target.mImgMyInfoHead = null;
    target.mTxMyInfoName = null;
    target.mTxMyinfoPhone = null;
    target.mTxMyinfoCar = null;
    target.mTxMyinfoCompany = null;
  }
}
