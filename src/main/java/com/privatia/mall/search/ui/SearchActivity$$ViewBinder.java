/*
 * Connects SearchActivity's view fields and click handling to the inflated layout. bind looks up
 * each required view by id in source, casts it to the field's declared type and stores it on the
 * target. It then sends clicks on the header search area and on the history clear button to the
 * target's onClick through debouncing listeners. unbind sets the same fields back to null, so the
 * activity must not use them after that call.
 */
package com.privatia.mall.search.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garnerex.widget.ClearEditText;
import com.garnerex.widget.FlowLayout;
import com.privatia.mall.R;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from source, and the description string names
    // the field in that error.
    view = (View) finder.findRequiredView(source, R.id.header_status_bar, "field 'mStatusBar'");
    // mStatusBar and the two title fields are declared as plain View, so no cast step is needed
    // for them.
    target.mStatusBar = view;
    view = (View) finder.findRequiredView(source, R.id.rl_common_header, "field 'mHeader'");
    // castView checks that the found view is of the field's declared class before it is assigned.
    target.mHeader = (RelativeLayout) finder.castView(view, R.id.rl_common_header, "field 'mHeader'");
    view = (View) finder.findRequiredView(source, R.id.rl_common_header_title, "field 'mHeaderTitle'");
    target.mHeaderTitle = (RelativeLayout) finder.castView(view, R.id.rl_common_header_title, "field 'mHeaderTitle'");
    view = (View) finder.findRequiredView(source, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    target.mHeaderRight =
        (LinearLayout) finder.castView(view, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    view = (View) finder.findRequiredView(source, R.id.rl_common_header_search, "field 'mRlHeaderSearch'");
    target.mRlHeaderSearch =
        (RelativeLayout) finder.castView(view, R.id.rl_common_header_search, "field 'mRlHeaderSearch'");
    view = (View) finder.findRequiredView(source, R.id.et_common_header_search, "field 'mEtHeaderSearch'");
    target.mEtHeaderSearch =
        (ClearEditText) finder.castView(view, R.id.et_common_header_search, "field 'mEtHeaderSearch'");
    view = (View) finder.findRequiredView(source, R.id.tv_common_header_search, "field 'mTvHeaderSearch'");
    target.mTvHeaderSearch =
        (TextView) finder.castView(view, R.id.tv_common_header_search, "field 'mTvHeaderSearch'");
    view = (View) finder.findRequiredView(source, R.id.ll_search_hot_title, "field 'mViewHotTitle'");
    target.mViewHotTitle = view;
    view = (View) finder.findRequiredView(source, R.id.view_search_hot, "field 'mViewHotLayout'");
    target.mViewHotLayout =
        (FlowLayout) finder.castView(view, R.id.view_search_hot, "field 'mViewHotLayout'");
    view = (View) finder.findRequiredView(source, R.id.ll_search_history_title, "field 'mViewHistoryTitle'");
    target.mViewHistoryTitle = view;
    view = (View) finder.findRequiredView(source, R.id.view_search_history, "field 'mViewHistoryLayout'");
    target.mViewHistoryLayout =
        (FlowLayout) finder.castView(view, R.id.view_search_history, "field 'mViewHistoryLayout'");
    // These two views are not stored in fields; they are looked up only to attach listeners. The
    // debouncing listener ignores rapid repeat clicks, so a quick double tap does not run onClick
    // twice.
    view = (View) finder.findRequiredView(source, R.id.ll_common_header_search, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_search_history_clear, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the eleven fields that bind set; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mStatusBar = null;
    target.mHeader = null;
    target.mHeaderTitle = null;
    target.mHeaderRight = null;
    target.mRlHeaderSearch = null;
    target.mEtHeaderSearch = null;
    target.mTvHeaderSearch = null;
    target.mViewHotTitle = null;
    target.mViewHotLayout = null;
    target.mViewHistoryTitle = null;
    target.mViewHistoryLayout = null;
  }
}
