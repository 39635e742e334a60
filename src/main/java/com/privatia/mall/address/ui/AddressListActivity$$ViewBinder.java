/*
 * Connects AddressListActivity to its layout. bind looks up each required view by id within
 * source, casts it to the field's type and stores it in the activity's fields. It then gives the
 * new-address button a debounced click handler that forwards to the activity's onClick. unbind
 * clears those fields, so bind must run before the activity touches any of them.
 */
package com.privatia.mall.address.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.privatia.mall.R;

public class AddressListActivity$$ViewBinder<T extends AddressListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted description when the id is missing from source, so every
    // one of these views must exist in the layout.
    view = finder.findRequiredView(source, R.id.header_status_bar, "field 'mStatusBar'");
    target.mStatusBar = view;
    view = finder.findRequiredView(source, R.id.rl_common_header, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.rl_common_header, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.tv_common_header_title, "field 'mTvHeaderTitle'");
    target.mTvHeaderTitle = finder.castView(view, R.id.tv_common_header_title, "field 'mTvHeaderTitle'");
    view = finder.findRequiredView(source, R.id.rl_common_header_topright_cart, "field 'mHeaderRight'");
    target.mHeaderRight = finder.castView(view, R.id.rl_common_header_topright_cart, "field 'mHeaderRight'");
    view = finder.findRequiredView(source, R.id.lv_address_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_address_list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.rl_address_list_bar, "field 'mRlNewBar'");
    target.mRlNewBar = finder.castView(view, R.id.rl_address_list_bar, "field 'mRlNewBar'");
    view = finder.findRequiredView(source, R.id.view_address_list_empty, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.view_address_list_empty, "field 'mEmptyLayout'");
    // Only the view is needed here, not a field; DebouncingOnClickListener drops rapid repeat taps
    // before they reach target.onClick.
    view = finder.findRequiredView(source, R.id.btn_address_list_new, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Drops the seven view references so the activity no longer holds them after unbinding.
   */
  @Override public void unbind(T target) {
    target.mStatusBar = null;
    target.mHeader = null;
    target.mTvHeaderTitle = null;
    target.mHeaderRight = null;
    target.mListView = null;
    target.mRlNewBar = null;
    target.mEmptyLayout = null;
  }
}
