/*
 * Binds each of GoodsCommentActivity's eight view fields to its view in the layout, casting each
 * view to the field's type, and sets the same eight fields back to null on unbind so the activity
 * no longer holds those views.
 */
package com.privatia.mall.goods.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.privatia.mall.R;

public class GoodsCommentActivity$$ViewBinder<T extends GoodsCommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is not present in the source, and the quoted field name
    // only serves to identify the field in that failure.
    view = finder.findRequiredView(source, R.id.header_status_bar, "field 'mStatusBar'");
    // mStatusBar is declared as a plain View, so unlike the other fields it is assigned without a
    // cast.
    target.mStatusBar = view;
    view = finder.findRequiredView(source, R.id.rl_common_header, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.rl_common_header, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.tv_common_header_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_common_header_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    target.mHeaderRight = finder.castView(view, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    view = finder.findRequiredView(source, R.id.view_goods_comment_prt, "field 'mPtrFrame'");
    target.mPtrFrame = finder.castView(view, R.id.view_goods_comment_prt, "field 'mPtrFrame'");
    view = finder.findRequiredView(source, R.id.view_goods_comment_scroll, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.view_goods_comment_scroll, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.lv_goods_comment, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_goods_comment, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.view_goods_comment_empty, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.view_goods_comment_empty, "field 'mEmptyLayout'");
  }

  @Override
  public void unbind(T target) {
    // Unbind clears exactly the fields that bind assigns, so any field added to bind needs a
    // matching null here.
    target.mStatusBar = null;
    target.mHeader = null;
    target.mTvTitle = null;
    target.mHeaderRight = null;
    target.mPtrFrame = null;
    target.mScrollView = null;
    target.mListView = null;
    target.mEmptyLayout = null;
  }
}
