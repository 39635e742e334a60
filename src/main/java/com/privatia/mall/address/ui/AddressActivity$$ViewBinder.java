/*
 * Connects an AddressActivity to its layout. bind looks up each required view by id, casts it to
 * the field's type and stores it on the target. It then routes clicks on the delete button and the
 * region row to the activity's onClick. unbind clears the same view fields so the activity no
 * longer holds them. bind must run after the layout is inflated, because every lookup is required.
 */
package com.privatia.mall.address.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garnerex.widget.ClearEditText;
import com.privatia.mall.R;

public class AddressActivity$$ViewBinder<T extends AddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The status bar spacer is stored as a plain View, so it needs no cast. The quoted text names
    // the field in the error raised when a required view is missing.
    view = finder.findRequiredView(source, R.id.header_status_bar, "field 'mStatusBar'");
    target.mStatusBar = view;
    view = finder.findRequiredView(source, R.id.rl_common_header, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.rl_common_header, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.tv_common_header_title, "field 'mTvHeaderTitle'");
    target.mTvHeaderTitle = finder.castView(view, R.id.tv_common_header_title, "field 'mTvHeaderTitle'");
    view = finder.findRequiredView(source, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    target.mHeaderRight = finder.castView(view, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    view = finder.findRequiredView(source, R.id.tv_common_header_topright, "field 'mTvHeaderRight'");
    target.mTvHeaderRight = finder.castView(view, R.id.tv_common_header_topright, "field 'mTvHeaderRight'");
    view = finder.findRequiredView(source, R.id.et_address_name, "field 'mEtName'");
    target.mEtName = finder.castView(view, R.id.et_address_name, "field 'mEtName'");
    view = finder.findRequiredView(source, R.id.et_address_mobile, "field 'mEtMobile'");
    target.mEtMobile = finder.castView(view, R.id.et_address_mobile, "field 'mEtMobile'");
    view = finder.findRequiredView(source, R.id.tv_address_region, "field 'mTvRegion'");
    target.mTvRegion = finder.castView(view, R.id.tv_address_region, "field 'mTvRegion'");
    view = finder.findRequiredView(source, R.id.et_address_address, "field 'mEtAddress'");
    target.mEtAddress = finder.castView(view, R.id.et_address_address, "field 'mEtAddress'");
    view = finder.findRequiredView(source, R.id.rl_address_delete, "field 'mRlDelete'");
    target.mRlDelete = finder.castView(view, R.id.rl_address_delete, "field 'mRlDelete'");
    // A debounced listener drops a click that arrives right after another one. A double tap
    // therefore does not call onClick twice, for example sending two delete requests.
    view = finder.findRequiredView(source, R.id.btn_address_delete, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_address_region, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled here. The click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.mStatusBar = null;
    target.mHeader = null;
    target.mTvHeaderTitle = null;
    target.mHeaderRight = null;
    target.mTvHeaderRight = null;
    target.mEtName = null;
    target.mEtMobile = null;
    target.mTvRegion = null;
    target.mEtAddress = null;
    target.mRlDelete = null;
  }
}
