/*
 * Connects the delivery-info screen's annotated fields to views in its layout and sends clicks on
 * the address row and the mobile row to its one handler. bind finds each view by id, casts it to
 * the field's type and assigns it. The two rows get debouncing listeners that both call
 * onViewClicked, which tells them apart by view id. unbind clears the seven fields again.
 */
package com.privatia.mall.charges.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.privatia.mall.R;

public class ChargesOrderAddressActivity$$ViewBinder<T extends ChargesOrderAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with a message naming the quoted field, so each id
    // must be in this screen's layout.
    view = finder.findRequiredView(source, R.id.header_status_bar, "field 'mStatusBar'");
    target.mStatusBar = view;
    view = finder.findRequiredView(source, R.id.rl_common_header, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.rl_common_header, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.tv_common_header_title, "field 'mTvHeaderTitle'");
    target.mTvHeaderTitle = finder.castView(view, R.id.tv_common_header_title, "field 'mTvHeaderTitle'");
    view = finder.findRequiredView(source, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    target.mHeaderRight = finder.castView(view, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    view = finder.findRequiredView(source, R.id.tv_charges_address_name, "field 'tvAddressName'");
    target.tvAddressName = finder.castView(view, R.id.tv_charges_address_name, "field 'tvAddressName'");
    view = finder.findRequiredView(source, R.id.tv_charges_address_value, "field 'tvAddressValue'");
    target.tvAddressValue = finder.castView(view, R.id.tv_charges_address_value, "field 'tvAddressValue'");
    view = finder.findRequiredView(source, R.id.tv_charges_mobile, "field 'tvMobile'");
    target.tvMobile = finder.castView(view, R.id.tv_charges_mobile, "field 'tvMobile'");
    // Both row views are used only for listeners. No field holds them, so unbind leaves them out.
    view = finder.findRequiredView(source, R.id.ll_charges_address, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0) {
        target.onViewClicked(p0);
      }
    });
    // Reuses the same local variable. The first row's listener is already attached, so overwriting
    // view does not affect it.
    view = finder.findRequiredView(source, R.id.ll_charges_mobile, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mStatusBar = null;
    target.mHeader = null;
    target.mTvHeaderTitle = null;
    target.mHeaderRight = null;
    target.tvAddressName = null;
    target.tvAddressValue = null;
    target.tvMobile = null;
  }
}
