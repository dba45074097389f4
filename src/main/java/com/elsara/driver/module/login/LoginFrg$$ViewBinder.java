/*
 * Connects the login screen's views to a LoginFrg target and sends their events to its handlers.
 * bind looks up each required view in source through the Finder and casts it into the matching
 * field. It then attaches listeners: text watchers on the phone and password inputs forward every
 * edit, and debounced click listeners send clicks on the login button, the agreement item, the
 * help link, the forgot-password link and the root layout to the single onClick. unbind clears the
 * fields that bind set, so the views must be bound again before those fields are read.
 */
package com.elsara.driver.module.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elsara.driver.R;

public class LoginFrg$$ViewBinder<T extends LoginFrg> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.headerView, "field 'mHeaderView'");
    target.mHeaderView = finder.castView(view, R.id.headerView, "field 'mHeaderView'");
    // findRequiredView fails when the id is absent from source, and the description string names
    // the field and handler for that error message.
    view = finder.findRequiredView(source, R.id.et_phone, "field 'mEtLoginPhone' and method 'onPhoneTextChanged'");
    target.mEtLoginPhone = finder.castView(view, R.id.et_phone, "field 'mEtLoginPhone'");
      ((TextView) view).addTextChangedListener(new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          // Only onTextChanged forwards anything, so the target receives the whole current text
          // after every edit; the before and after callbacks do nothing.
          target.onPhoneTextChanged(s);
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
        @Override
        public void afterTextChanged(Editable s) {}
      });
    view = finder.findRequiredView(source, R.id.et_login_password, "field 'mEtLoginPassword' and method 'onVerifyTextChanged'");
    target.mEtLoginPassword = finder.castView(view, R.id.et_login_password, "field 'mEtLoginPassword'");
      ((TextView) view).addTextChangedListener(new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          target.onVerifyTextChanged(s);
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
        @Override
        public void afterTextChanged(Editable s) {}
      });
    view = finder.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onClick'");
    target.mBtnLogin = finder.castView(view, R.id.btn_login, "field 'mBtnLogin'");
    // DebouncingOnClickListener ignores further clicks until its re-enable runs on the main
    // thread, so a quick double tap produces one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The agreement box gets no listener here, because the fragment registers its own
    // checked-change listener after binding.
    view = finder.findRequiredView(source, R.id.cb_login_agree, "field 'mCbLoginAgree'");
    target.mCbLoginAgree = finder.castView(view, R.id.cb_login_agree, "field 'mCbLoginAgree'");
    view = finder.findRequiredView(source, R.id.tvItem, "field 'tvItem' and method 'onClick'");
    target.tvItem = finder.castView(view, R.id.tvItem, "field 'tvItem'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The help link, forgot-password link and root layout are only click sources and keep no
    // field, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.tx_login_help, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tx_login_forgot_password, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lay_login_root, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled, and the listeners stay attached to the views.
    target.mHeaderView = null;
    target.mEtLoginPhone = null;
    target.mEtLoginPassword = null;
    target.mBtnLogin = null;
    target.mCbLoginAgree = null;
    target.tvItem = null;
  }
}
