/*
 * Connects ForgetActivity's view fields and click handling to the inflated layout. bind looks up
 * each view by resource id through the Finder, casts it to the field's declared type and stores it
 * on the target. It also routes clicks on the resend text and the next button to the target's
 * single onClick. unbind clears the same ten fields, so bind must run before the activity touches
 * any of them.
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

public class ForgetActivity$$ViewBinder<T extends ForgetActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // mStatusBar is declared as a plain View, so the found view is stored directly with no cast
    // step, unlike every other field here.
    view = finder.findRequiredView(source, R.id.header_status_bar, "field 'mStatusBar'");
    target.mStatusBar = view;
    view = finder.findRequiredView(source, R.id.rl_common_header, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.rl_common_header, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.tv_common_header_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_common_header_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    target.mHeaderRight = finder.castView(view, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    view = finder.findRequiredView(source, R.id.tv_forget_mobile, "field 'mTvMobile'");
    target.mTvMobile = finder.castView(view, R.id.tv_forget_mobile, "field 'mTvMobile'");
    view = finder.findRequiredView(source, R.id.et_forget_mobile, "field 'mEtMobile'");
    target.mEtMobile = finder.castView(view, R.id.et_forget_mobile, "field 'mEtMobile'");
    view = finder.findRequiredView(source, R.id.tv_forget_code, "field 'mTvCode'");
    target.mTvCode = finder.castView(view, R.id.tv_forget_code, "field 'mTvCode'");
    view = finder.findRequiredView(source, R.id.et_forget_code, "field 'mEtCode'");
    target.mEtCode = finder.castView(view, R.id.et_forget_code, "field 'mEtCode'");
    // The description names both the field and the onClick method, so a failed lookup reports
    // every use the view has in the activity.
    view = finder.findRequiredView(source, R.id.tv_forget_code_resend, "field 'mTvCodeSeconds' and method 'onClick'");
    target.mTvCodeSeconds = finder.castView(view, R.id.tv_forget_code_resend, "field 'mTvCodeSeconds'");
    // Both clickable views forward to the same target.onClick, which tells them apart by view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // The next button gets the same forwarding listener, so adding a third clickable view means
    // adding its id to the switch in onClick as well.
    view = finder.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onClick'");
    target.mBtnNext = finder.castView(view, R.id.btn_next, "field 'mBtnNext'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay attached to the
   * views.
   */
  @Override public void unbind(T target) {
    target.mStatusBar = null;
    target.mHeader = null;
    target.mTvTitle = null;
    target.mHeaderRight = null;
    target.mTvMobile = null;
    target.mEtMobile = null;
    target.mTvCode = null;
    target.mEtCode = null;
    target.mTvCodeSeconds = null;
    target.mBtnNext = null;
  }
}
