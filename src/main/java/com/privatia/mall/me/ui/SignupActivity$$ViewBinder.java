/*
 * Connects a SignupActivity to its inflated layout through ButterKnife. bind looks up each view by
 * resource id, casts it to the field's widget type and stores it on the target, and unbind clears
 * those fields again. Two of the views, the resend-code text and the signup button, also get click
 * listeners that forward to the activity's single onClick method, which then switches on the view
 * id. bind has to run after the layout is set and before the activity reads any of these fields.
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
import com.garnerex.widget.PasswordEditText;
import com.privatia.mall.R;

public class SignupActivity$$ViewBinder<T extends com.privatia.mall.me.ui.SignupActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a missing id stops binding with an error that
   * carries the quoted description, instead of leaving a null field behind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The status bar placeholder is declared as a plain View, so it is stored without a castView
    // step.
    view = (View) finder.findRequiredView(source, R.id.header_status_bar, "field 'mStatusBar'");
    target.mStatusBar = view;
    view = (View) finder.findRequiredView(source, R.id.rl_common_header, "field 'mHeader'");
    target.mHeader = (RelativeLayout) finder.castView(view, R.id.rl_common_header, "field 'mHeader'");
    view = (View) finder.findRequiredView(source, R.id.tv_common_header_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) finder.castView(view, R.id.tv_common_header_title, "field 'mTvTitle'");
    view = (View) finder.findRequiredView(source, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    target.mHeaderRight = (LinearLayout) finder.castView(view, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    view = (View) finder.findRequiredView(source, R.id.tv_signup_mobile, "field 'mTvMobile'");
    target.mTvMobile = (TextView) finder.castView(view, R.id.tv_signup_mobile, "field 'mTvMobile'");
    view = (View) finder.findRequiredView(source, R.id.tv_signup_code, "field 'mTvCode'");
    target.mTvCode = (TextView) finder.castView(view, R.id.tv_signup_code, "field 'mTvCode'");
    view = (View) finder.findRequiredView(source, R.id.et_signup_code, "field 'mEtCode'");
    target.mEtCode = (ClearEditText) finder.castView(view, R.id.et_signup_code, "field 'mEtCode'");
    view = (View) finder.findRequiredView(source, R.id.tv_signup_password, "field 'mTvPassword'");
    target.mTvPassword = (TextView) finder.castView(view, R.id.tv_signup_password, "field 'mTvPassword'");
    view = (View) finder.findRequiredView(source, R.id.et_signup_password, "field 'mEtPassword'");
    target.mEtPassword = (PasswordEditText) finder.castView(view, R.id.et_signup_password, "field 'mEtPassword'");
    // This view is both a bound field and a click source, so the description names the field and
    // onClick together.
    view = (View) finder.findRequiredView(source, R.id.tv_signup_code_resend, "field 'mTvCodeSeconds' and method 'onClick'");
    target.mTvCodeSeconds = (TextView) finder.castView(view, R.id.tv_signup_code_resend, "field 'mTvCodeSeconds'");
    // DebouncingOnClickListener lets one click through and ignores rapid repeats, so a quick
    // double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_signup, "field 'mBtnSignup' and method 'onClick'");
    target.mBtnSignup = (Button) finder.castView(view, R.id.btn_signup, "field 'mBtnSignup'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Sets every bound field back to null so the activity no longer holds the views; the click
   * listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mStatusBar = null;
    target.mHeader = null;
    target.mTvTitle = null;
    target.mHeaderRight = null;
    target.mTvMobile = null;
    target.mTvCode = null;
    target.mEtCode = null;
    target.mTvPassword = null;
    target.mEtPassword = null;
    target.mTvCodeSeconds = null;
    target.mBtnSignup = null;
  }
}
