/*
 * Binds OrderListActivity's view fields by finding each view in the source by resource id. bind
 * looks up every view with findRequiredView, which fails with the quoted field description when
 * the id is absent, then casts it to the field's declared type. unbind nulls the same eight
 * fields, so the activity keeps no references to the bound views.
 */
package com.privatia.mall.order.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.privatia.mall.R;

public class OrderListActivity$$ViewBinder<T extends com.privatia.mall.order.ui.OrderListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; mStatusBar is assigned without castView because its
    // field type is plain View.
    View view;
    view = finder.findRequiredView(source, R.id.header_status_bar, "field 'mStatusBar'");
    target.mStatusBar = view;
    view = finder.findRequiredView(source, R.id.rl_common_header, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.rl_common_header, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.tv_common_header_title, "field 'mTvHeaderTitle'");
    target.mTvHeaderTitle = finder.castView(view, R.id.tv_common_header_title, "field 'mTvHeaderTitle'");
    view = finder.findRequiredView(source, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    target.mHeaderRight = finder.castView(view, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    view = finder.findRequiredView(source, R.id.view_order_list_prt, "field 'mPtrFrame'");
    target.mPtrFrame = finder.castView(view, R.id.view_order_list_prt, "field 'mPtrFrame'");
    view = finder.findRequiredView(source, R.id.view_order_list_scroll, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.view_order_list_scroll, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.lv_order, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_order, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.view_order_list_empty, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.view_order_list_empty, "field 'mEmptyLayout'");
  }

  /**
   * Nulls exactly the fields that bind set, in the same order, so nothing bound outlives the view
   * hierarchy.
   */
  @Override
  public void unbind(T target) {
    target.mStatusBar = null;
    target.mHeader = null;
    target.mTvHeaderTitle = null;
    target.mHeaderRight = null;
    target.mPtrFrame = null;
    target.mScrollView = null;
    target.mListView = null;
    target.mEmptyLayout = null;
  }
}
