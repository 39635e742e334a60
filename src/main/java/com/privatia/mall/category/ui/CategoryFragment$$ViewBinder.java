/*
 * Connects a CategoryFragment to its inflated layout: bind looks up each view by its resource id
 * and stores it in the matching fragment field, and unbind clears those same fields.
 * findRequiredView fails the bind when an id is absent. The description string passed with each
 * lookup names the field or method that needed the view, so the error points to the right member.
 * Two views, the search container and the search text field, forward clicks to the fragment's
 * onClick through debouncing listeners. The text field is only wired for clicks and is never
 * stored.
 */
package com.privatia.mall.category.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.privatia.mall.R;

public class CategoryFragment$$ViewBinder<T extends CategoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The status bar spacer is declared as a plain View, so unlike the typed fields below it needs
    // no castView.
    view = finder.findRequiredView(source, R.id.header_status_bar, "field 'mViewHeaderStatusBar'");
    target.mViewHeaderStatusBar = view;
    view = finder.findRequiredView(source, R.id.rl_common_header_topleft, "field 'mRlHeaderTopLeft'");
    target.mRlHeaderTopLeft = finder.castView(view, R.id.rl_common_header_topleft, "field 'mRlHeaderTopLeft'");
    view = finder.findRequiredView(source, R.id.iv_common_header_topleft, "field 'mIvHeaderTopLeft'");
    target.mIvHeaderTopLeft = finder.castView(view, R.id.iv_common_header_topleft, "field 'mIvHeaderTopLeft'");
    view = finder.findRequiredView(source, R.id.tv_common_header_topleft, "field 'mTvHeaderTopLeft'");
    target.mTvHeaderTopLeft = finder.castView(view, R.id.tv_common_header_topleft, "field 'mTvHeaderTopLeft'");
    view = finder.findRequiredView(source, R.id.rl_common_header_title, "field 'mRlHeaderTitle'");
    target.mRlHeaderTitle = finder.castView(view, R.id.rl_common_header_title, "field 'mRlHeaderTitle'");
    view = finder.findRequiredView(source, R.id.ll_common_header_topright, "field 'mLlHeaderTopRight'");
    target.mLlHeaderTopRight = finder.castView(view, R.id.ll_common_header_topright, "field 'mLlHeaderTopRight'");
    view = finder.findRequiredView(source, R.id.rl_common_header, "field 'mRlHeader'");
    target.mRlHeader = finder.castView(view, R.id.rl_common_header, "field 'mRlHeader'");
    view = finder.findRequiredView(source, R.id.rl_common_header_search, "field 'mRlHeaderSearch' and method 'onClick'");
    target.mRlHeaderSearch = finder.castView(view, R.id.rl_common_header_search, "field 'mRlHeaderSearch'");
    // The listener passes the clicked view on to onClick, where the fragment tells the two search
    // views apart by id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.lv_category_first, "field 'mLvFirst'");
    target.mLvFirst = finder.castView(view, R.id.lv_category_first, "field 'mLvFirst'");
    view = finder.findRequiredView(source, R.id.lv_category_sub, "field 'mLvSub'");
    target.mLvSub = finder.castView(view, R.id.lv_category_sub, "field 'mLvSub'");
    view = finder.findRequiredView(source, R.id.view_category_sub_empty, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.view_category_sub_empty, "field 'mEmptyLayout'");
    // This view is looked up only to attach the click listener, which is why unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.et_common_header_search, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Every field set in bind is cleared here, eleven in all, so the fragment keeps no view
    // references after unbinding.
    target.mViewHeaderStatusBar = null;
    target.mRlHeaderTopLeft = null;
    target.mIvHeaderTopLeft = null;
    target.mTvHeaderTopLeft = null;
    target.mRlHeaderTitle = null;
    target.mLlHeaderTopRight = null;
    target.mRlHeader = null;
    target.mRlHeaderSearch = null;
    target.mLvFirst = null;
    target.mLvSub = null;
    target.mEmptyLayout = null;
  }
}
