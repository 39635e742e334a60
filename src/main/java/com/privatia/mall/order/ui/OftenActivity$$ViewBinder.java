/*
 * Copies the activity's header, pull-to-refresh, scroll, list and empty-state views out of the
 * inflated layout into its fields, and nulls them again on unbind. Each lookup is required, and
 * every view except the status bar is cast to its field's type.
 */
package com.privatia.mall.order.ui;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garnerex.widget.EmptyLayout;
import com.garnerex.widget.SubListView;
import com.privatia.mall.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Implements ButterKnife's binder contract for OftenActivity, so the fields it writes must stay
 * non-private in that class.
 */
public class OftenActivity$$ViewBinder<T extends OftenActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error naming the quoted field if the id is absent from the
    // layout, so a renamed or removed id fails at bind time rather than later.
    view = finder.findRequiredView(source, R.id.header_status_bar, "field 'mStatusBar'");
    // The status bar field is a plain View, so the found view is assigned without a castView
    // check.
    target.mStatusBar = (View) view;
    view = finder.findRequiredView(source, R.id.rl_common_header, "field 'mHeader'");
    target.mHeader = (RelativeLayout) finder.castView(view, R.id.rl_common_header, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.tv_common_header_title, "field 'mTvHeaderTitle'");
    target.mTvHeaderTitle = (TextView) finder.castView(view, R.id.tv_common_header_title, "field 'mTvHeaderTitle'");
    view = finder.findRequiredView(source, R.id.rl_common_header_topright_cart, "field 'mHeaderRight'");
    target.mHeaderRight = (RelativeLayout) finder.castView(view, R.id.rl_common_header_topright_cart, "field 'mHeaderRight'");
    view = finder.findRequiredView(source, R.id.tv_common_header_topright_cart, "field 'mTvHeaderRight'");
    target.mTvHeaderRight = (TextView) finder.castView(view, R.id.tv_common_header_topright_cart, "field 'mTvHeaderRight'");
    view = finder.findRequiredView(source, R.id.view_often_prt, "field 'mPtrFrame'");
    target.mPtrFrame = (PtrClassicFrameLayout) finder.castView(view, R.id.view_often_prt, "field 'mPtrFrame'");
    view = finder.findRequiredView(source, R.id.view_often_scroll, "field 'mScrollView'");
    target.mScrollView = (NestedScrollView) finder.castView(view, R.id.view_often_scroll, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.lv_often, "field 'mListView'");
    target.mListView = (SubListView) finder.castView(view, R.id.lv_often, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.view_often_empty, "field 'mEmptyLayout'");
    target.mEmptyLayout = (EmptyLayout) finder.castView(view, R.id.view_often_empty, "field 'mEmptyLayout'");
  }

  /**
   * Clears every field bind set, so the activity holds no view references after teardown.
   */
  @Override
  public void unbind(T target) {
    target.mStatusBar = null;
    target.mHeader = null;
    target.mTvHeaderTitle = null;
    target.mHeaderRight = null;
    target.mTvHeaderRight = null;
    target.mPtrFrame = null;
    target.mScrollView = null;
    target.mListView = null;
    target.mEmptyLayout = null;
  }
}
