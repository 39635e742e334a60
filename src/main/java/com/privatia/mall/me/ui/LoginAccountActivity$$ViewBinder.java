/*
 * Connects LoginAccountActivity's view fields to views looked up by resource id in the source, and
 * routes clicks on the login button and the register and forget texts to the activity's single
 * onClick. bind must run before the activity touches any of these fields. unbind later clears the
 * ten fields so the activity no longer holds the views.
 */
package com.privatia.mall.me.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.privatia.mall.R;

public class LoginAccountActivity$$ViewBinder<T extends com.privatia.mall.me.ui.LoginAccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for every lookup. findRequiredView fails with the quoted description when an
    // id is absent, so every id here must exist in the inflated layout.
    View view;
    view = finder.findRequiredView(source, R.id.header_status_bar, "field 'mStatusBar'");
    // mStatusBar is declared as a plain View, so it is assigned without castView.
    target.mStatusBar = view;
    view = finder.findRequiredView(source, R.id.rl_common_header, "field 'mHeader'");
    // castView checks the found view against the field's declared type and reports the description
    // on a mismatch.
    target.mHeader = finder.castView(view, R.id.rl_common_header, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.tv_common_header_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_common_header_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    target.mHeaderRight = finder.castView(view, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    view = finder.findRequiredView(source, R.id.et_login_name, "field 'mEtLoginName'");
    target.mEtLoginName = finder.castView(view, R.id.et_login_name, "field 'mEtLoginName'");
    view = finder.findRequiredView(source, R.id.et_login_password, "field 'mEtLoginPassword'");
    target.mEtLoginPassword = finder.castView(view, R.id.et_login_password, "field 'mEtLoginPassword'");
    view = finder.findRequiredView(source, R.id.iv_login_name, "field 'mIvLoginName'");
    target.mIvLoginName = finder.castView(view, R.id.iv_login_name, "field 'mIvLoginName'");
    view = finder.findRequiredView(source, R.id.iv_login_password, "field 'mIvLoginPassword'");
    target.mIvLoginPassword = finder.castView(view, R.id.iv_login_password, "field 'mIvLoginPassword'");
    // The description names both the field and the method because this one view gets an assignment
    // and a click listener.
    view = finder.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onClick'");
    target.mBtnLogin = finder.castView(view, R.id.btn_login, "field 'mBtnLogin'");
    // DebouncingOnClickListener drops further clicks until the main thread resets it, so a fast
    // double tap on login reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_login_error, "field 'mTvLoginError'");
    target.mTvLoginError = finder.castView(view, R.id.tv_login_error, "field 'mTvLoginError'");
    // The register and forget texts only get click listeners and no field, which is why unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.tv_login_register, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_login_forget, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only fields are nulled; the debouncing listeners stay attached to the views.
    target.mStatusBar = null;
    target.mHeader = null;
    target.mTvTitle = null;
    target.mHeaderRight = null;
    target.mEtLoginName = null;
    target.mEtLoginPassword = null;
    target.mIvLoginName = null;
    target.mIvLoginPassword = null;
    target.mBtnLogin = null;
    target.mTvLoginError = null;
  }
}
