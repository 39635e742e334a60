/*
 * Binds the login screen's views to LoginActivity's package-visible fields, sends clicks on four
 * of them to its single onClick method, and nulls those fields on unbind. bind looks up each view
 * by id in the source, casts it to the field's type and stores it on the target. The description
 * strings name the field or method so that a failure message can say which binding broke.
 */
package com.privatia.mall.me.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garnerex.widget.ClearEditText;
import com.privatia.mall.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the given description when an id is absent from the source, so
   * every id listed here must exist in the bound layout; view is reused as a scratch variable
   * between lookups.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The status bar spacer is kept as a plain View, so no cast is needed; the activity's header
    // setup later sets its height.
    view = finder.findRequiredView(source, R.id.header_status_bar, "field 'mStatusBar'");
    target.mStatusBar = view;
    view = finder.findRequiredView(source, R.id.rl_common_header, "field 'mHeader'");
    target.mHeader = (RelativeLayout) finder.castView(view, R.id.rl_common_header, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.tv_common_header_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) finder.castView(view, R.id.tv_common_header_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    target.mHeaderRight = (LinearLayout) finder.castView(view, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    view = finder.findRequiredView(source, R.id.tv_login_mobile, "field 'mTvLoginMobile'");
    target.mTvLoginMobile = (TextView) finder.castView(view, R.id.tv_login_mobile, "field 'mTvLoginMobile'");
    view = finder.findRequiredView(source, R.id.et_login_mobile, "field 'mEtLoginMobile'");
    target.mEtLoginMobile = (ClearEditText) finder.castView(view, R.id.et_login_mobile, "field 'mEtLoginMobile'");
    view = finder.findRequiredView(source, R.id.tv_login_code, "field 'mTvLoginCode'");
    target.mTvLoginCode = (TextView) finder.castView(view, R.id.tv_login_code, "field 'mTvLoginCode'");
    view = finder.findRequiredView(source, R.id.et_login_code, "field 'mEtLoginCode'");
    target.mEtLoginCode = (ClearEditText) finder.castView(view, R.id.et_login_code, "field 'mEtLoginCode'");
    // This one view is both the countdown label field and the resend-code button, so a single
    // lookup feeds the cast and the listener.
    view = finder.findRequiredView(source, R.id.tv_login_code_resend, "field 'mTvCodeSeconds' and method 'onClick'");
    target.mTvCodeSeconds = (TextView) finder.castView(view, R.id.tv_login_code_resend, "field 'mTvCodeSeconds'");
    // DebouncingOnClickListener drops a repeat click that comes before its debounce resets, and
    // doClick forwards to onClick, which picks the action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onClick'");
    target.mBtnLogin = (Button) finder.castView(view, R.id.btn_login, "field 'mBtnLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login_error, "field 'mTvLoginError'");
    target.mTvLoginError = (TextView) finder.castView(view, R.id.tv_login_error, "field 'mTvLoginError'");
    // The register and account links get only a click listener and have no field on the activity,
    // so unbind has nothing to clear for these two.
    view = finder.findRequiredView(source, R.id.tv_login_register, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login_account, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners set in bind stay attached to their views and
   * still reference the target.
   */
  @Override public void unbind(T target) {
    target.mStatusBar = null;
    target.mHeader = null;
    target.mTvTitle = null;
    target.mHeaderRight = null;
    target.mTvLoginMobile = null;
    target.mEtLoginMobile = null;
    target.mTvLoginCode = null;
    target.mEtLoginCode = null;
    target.mTvCodeSeconds = null;
    target.mBtnLogin = null;
    target.mTvLoginError = null;
  }
}
