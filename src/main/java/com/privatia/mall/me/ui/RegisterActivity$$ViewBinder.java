/*
 * Looks up each view that RegisterActivity marks with @Bind by resource ID, casts it into the
 * matching field, and routes clicks on the next button to the activity's onClick. unbind then
 * clears all seven fields.
 */
package com.privatia.mall.me.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.privatia.mall.R;

public class RegisterActivity$$ViewBinder<T extends com.privatia.mall.me.ui.RegisterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a missing ID or wrong view type fails here with the field named in
   * the description string.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_status_bar, "field 'mStatusBar'");
    target.mStatusBar = view;
    view = finder.findRequiredView(source, R.id.rl_common_header, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.rl_common_header, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.tv_common_header_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_common_header_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    target.mHeaderRight = finder.castView(view, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    view = finder.findRequiredView(source, R.id.tv_register_mobile, "field 'mTvMobile'");
    target.mTvMobile = finder.castView(view, R.id.tv_register_mobile, "field 'mTvMobile'");
    view = finder.findRequiredView(source, R.id.et_register_mobile, "field 'mEtMobile'");
    target.mEtMobile = finder.castView(view, R.id.et_register_mobile, "field 'mEtMobile'");
    // This view carries both a field and a click method, so its description names both.
    view = finder.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onClick'");
    target.mBtnNext = finder.castView(view, R.id.btn_next, "field 'mBtnNext'");
    // DebouncingOnClickListener passes only the first of several rapid taps to doClick, so a quick
    // double tap does not run onClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are cleared; the click listener set in bind stays on the button view.
   */
  @Override public void unbind(T target) {
    target.mStatusBar = null;
    target.mHeader = null;
    target.mTvTitle = null;
    target.mHeaderRight = null;
    target.mTvMobile = null;
    target.mEtMobile = null;
    target.mBtnNext = null;
  }
}
