/*
 * Looks up each view that NewsListActivity marks with @Bind from the given source by resource ID
 * and stores it in the matching field, and unbind clears those fields again. Every lookup is
 * required, so a layout lacking any of the eight IDs fails during bind instead of leaving a field
 * null.
 */
package com.privatia.mall.me.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.privatia.mall.R;

public class NewsListActivity$$ViewBinder<T extends com.privatia.mall.me.ui.NewsListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description string passed with each lookup names the target field, so an error for a
   * missing or wrongly typed view says which field it was meant for.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_status_bar, "field 'mStatusBar'");
    // mStatusBar is declared as a plain View, so it is assigned without the castView step the
    // other seven fields go through.
    target.mStatusBar = view;
    view = finder.findRequiredView(source, R.id.rl_common_header, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.rl_common_header, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.tv_common_header_title, "field 'mTvHeaderTitle'");
    target.mTvHeaderTitle = finder.castView(view, R.id.tv_common_header_title, "field 'mTvHeaderTitle'");
    view = finder.findRequiredView(source, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    target.mHeaderRight = finder.castView(view, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    view = finder.findRequiredView(source, R.id.view_news_list_prt, "field 'mPtrFrame'");
    target.mPtrFrame = finder.castView(view, R.id.view_news_list_prt, "field 'mPtrFrame'");
    view = finder.findRequiredView(source, R.id.view_news_list_scroll, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.view_news_list_scroll, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.lv_news_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_news_list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.view_news_list_empty, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.view_news_list_empty, "field 'mEmptyLayout'");
  }

  /**
   * Nulls every field bound above so the activity stops holding its views; a field added to bind
   * must also be cleared here.
   */
  @Override public void unbind(T target) {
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
