/*
 * Connects the confirm screen's views to its fields and click handling. bind looks up each
 * required view by id in the given source, casts it to the field's declared type and stores it on
 * the target; unbind clears those fields afterward. Five clickable views all route to the single
 * onViewClicked method, which tells them apart by view id.
 */
package com.privatia.mall.charges.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.privatia.mall.R;

public class ChargesConfirmActivity$$ViewBinder<T extends ChargesConfirmActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. findRequiredView fails with the quoted description
    // when an id is absent from the inflated layout, so the layout and the activity's fields must
    // stay in step.
    View view;
    view = finder.findRequiredView(source, R.id.header_status_bar, "field 'mStatusBar'");
    target.mStatusBar = view;
    view = finder.findRequiredView(source, R.id.rl_common_header, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.rl_common_header, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.tv_common_header_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_common_header_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    target.mHeaderRight = finder.castView(view, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    view = finder.findRequiredView(source, R.id.iv_confirm_order_state, "field 'ivOrderState'");
    target.ivOrderState = finder.castView(view, R.id.iv_confirm_order_state, "field 'ivOrderState'");
    view = finder.findRequiredView(source, R.id.tv_confirm_order_state, "field 'tvOrderState'");
    target.tvOrderState = finder.castView(view, R.id.tv_confirm_order_state, "field 'tvOrderState'");
    // The description names both the field and the click method because this one view serves both
    // roles; the charges-time and pay rows below follow the same pattern.
    view = finder.findRequiredView(source, R.id.rl_confirm_order_detail, "field 'rlOrderDetail' and method 'onViewClicked'");
    target.rlOrderDetail = finder.castView(view, R.id.rl_confirm_order_detail, "field 'rlOrderDetail'");
    // DebouncingOnClickListener ignores a second click that arrives in quick succession, so one
    // quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_confirm_charges_time, "field 'rlChargesTime' and method 'onViewClicked'");
    target.rlChargesTime = finder.castView(view, R.id.rl_confirm_charges_time, "field 'rlChargesTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_confirm_pay, "field 'rlPay' and method 'onViewClicked'");
    target.rlPay = finder.castView(view, R.id.rl_confirm_pay, "field 'rlPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The home row and the share icon get only a click listener and no field, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.rl_confirm_home, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_confirm_share_option, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the stored fields are nulled; the listeners set in bind stay attached to the views
    // themselves.
    target.mStatusBar = null;
    target.mHeader = null;
    target.mTvTitle = null;
    target.mHeaderRight = null;
    target.ivOrderState = null;
    target.tvOrderState = null;
    target.rlOrderDetail = null;
    target.rlChargesTime = null;
    target.rlPay = null;
  }
}
