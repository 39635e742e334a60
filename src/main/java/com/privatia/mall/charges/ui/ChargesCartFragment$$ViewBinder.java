/*
 * Connects a ChargesCartFragment to its inflated layout. bind looks up each view id in the source,
 * casts it to the type of the matching target field and stores it there. It then attaches click
 * listeners to three views, and all of them forward to the target's single onClick. unbind clears
 * the twelve view fields again, but leaves the listeners on the views.
 */
package com.privatia.mall.charges.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.privatia.mall.R;

public class ChargesCartFragment$$ViewBinder<T extends com.privatia.mall.charges.ui.ChargesCartFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws an exception naming the field when the id is absent from the layout,
   * so every id here must exist in the inflated view. The quoted strings only feed that message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_status_bar, "field 'mViewHeaderStatusBar'");
    // The status-bar spacer is stored as a plain View, so it needs no cast.
    target.mViewHeaderStatusBar = view;
    view = finder.findRequiredView(source, R.id.rl_common_header, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.rl_common_header, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.tv_common_header_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_common_header_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_common_header_topleft, "field 'mTvHeaderLeft'");
    target.mTvHeaderLeft = finder.castView(view, R.id.tv_common_header_topleft, "field 'mTvHeaderLeft'");
    view = finder.findRequiredView(source, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    target.mHeaderRight = finder.castView(view, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    view = finder.findRequiredView(source, R.id.view_cart_prt, "field 'mPtrFrame'");
    target.mPtrFrame = finder.castView(view, R.id.view_cart_prt, "field 'mPtrFrame'");
    view = finder.findRequiredView(source, R.id.view_cart_scroll, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.view_cart_scroll, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.lv_cart, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_cart, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.rl_car_bar, "field 'mRlCartBar'");
    target.mRlCartBar = finder.castView(view, R.id.rl_car_bar, "field 'mRlCartBar'");
    view = finder.findRequiredView(source, R.id.checkbox_cart_total, "field 'mCheckAll'");
    target.mCheckAll = finder.castView(view, R.id.checkbox_cart_total, "field 'mCheckAll'");
    view = finder.findRequiredView(source, R.id.tv_cart_total_price, "field 'mTvCartTotal'");
    target.mTvCartTotal = finder.castView(view, R.id.tv_cart_total_price, "field 'mTvCartTotal'");
    view = finder.findRequiredView(source, R.id.view_cart_empty, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.view_cart_empty, "field 'mEmptyLayout'");
    // This click is bound on the header's top-left container, not on the text view held in
    // mTvHeaderLeft.
    view = finder.findRequiredView(source, R.id.rl_common_header_topleft, "method 'onClick'");
    // The debouncing listener ignores clicks that arrive before it re-enables itself after the
    // previous click. A quick double tap on submit therefore reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_cart_total_check, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_cart_submit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared here. The listeners set in bind still reference target until the
   * views themselves are discarded.
   */
  @Override public void unbind(T target) {
    target.mViewHeaderStatusBar = null;
    target.mHeader = null;
    target.mTvTitle = null;
    target.mTvHeaderLeft = null;
    target.mHeaderRight = null;
    target.mPtrFrame = null;
    target.mScrollView = null;
    target.mListView = null;
    target.mRlCartBar = null;
    target.mCheckAll = null;
    target.mTvCartTotal = null;
    target.mEmptyLayout = null;
  }
}
