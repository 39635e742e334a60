/*
 * Finds each view that GoodsListActivity declares in its layout by resource id, casts it to the
 * field's type and stores it on the target activity. Both search header views also get a
 * debouncing click listener that forwards to the activity's onClick, which tells them apart by
 * view id. bind must run before the activity touches any of these fields, and unbind clears the
 * same thirteen fields afterwards.
 */
package com.privatia.mall.goods.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.privatia.mall.R;

public class GoodsListActivity$$ViewBinder<T extends com.privatia.mall.goods.ui.GoodsListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the source, and the quoted description
    // names the field in that error, so a layout without one of these ids fails here at bind time
    // instead of later with a null field.
    view = finder.findRequiredView(source, R.id.header_status_bar, "field 'mStatusBar'");
    // mStatusBar is declared as a plain View, so no cast is needed.
    target.mStatusBar = view;
    view = finder.findRequiredView(source, R.id.rl_common_header, "field 'mHeader'");
    // castView converts to the declared field type and reports the same field description if the
    // view has a different type.
    target.mHeader = finder.castView(view, R.id.rl_common_header, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.rl_common_header_title, "field 'mHeaderTitle'");
    target.mHeaderTitle = finder.castView(view, R.id.rl_common_header_title, "field 'mHeaderTitle'");
    view = finder.findRequiredView(source, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    target.mHeaderRight = finder.castView(view, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    view = finder.findRequiredView(source, R.id.rl_common_header_topright_cart, "field 'mHeaderRightCart'");
    target.mHeaderRightCart = finder.castView(view, R.id.rl_common_header_topright_cart, "field 'mHeaderRightCart'");
    view = finder.findRequiredView(source, R.id.tv_common_header_topright_cart, "field 'mTvHeaderRightCart'");
    target.mTvHeaderRightCart = finder.castView(view, R.id.tv_common_header_topright_cart, "field 'mTvHeaderRightCart'");
    // This description names both the field and the onClick method because the view fills a field
    // and also takes a click handler.
    view = finder.findRequiredView(source, R.id.rl_common_header_search, "field 'mHeaderSearch' and method 'onClick'");
    target.mHeaderSearch = finder.castView(view, R.id.rl_common_header_search, "field 'mHeaderSearch'");
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a double tap
    // cannot open the search screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The search text box sends its clicks to the same target.onClick as the search container
    // above.
    view = finder.findRequiredView(source, R.id.et_common_header_search, "field 'mEtHeaderSearch' and method 'onClick'");
    target.mEtHeaderSearch = finder.castView(view, R.id.et_common_header_search, "field 'mEtHeaderSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_common_header_search, "field 'mHeaderSearchBtn'");
    target.mHeaderSearchBtn = finder.castView(view, R.id.ll_common_header_search, "field 'mHeaderSearchBtn'");
    view = finder.findRequiredView(source, R.id.view_goods_list_prt, "field 'mPtrFrame'");
    target.mPtrFrame = finder.castView(view, R.id.view_goods_list_prt, "field 'mPtrFrame'");
    view = finder.findRequiredView(source, R.id.view_goods_list_scroll, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.view_goods_list_scroll, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.lv_goods, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_goods, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.view_goods_list_empty, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.view_goods_list_empty, "field 'mEmptyLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every field set in bind stops the activity from keeping references to the views
    // once unbind has run.
    target.mStatusBar = null;
    target.mHeader = null;
    target.mHeaderTitle = null;
    target.mHeaderRight = null;
    target.mHeaderRightCart = null;
    target.mTvHeaderRightCart = null;
    target.mHeaderSearch = null;
    target.mEtHeaderSearch = null;
    target.mHeaderSearchBtn = null;
    target.mPtrFrame = null;
    target.mScrollView = null;
    target.mListView = null;
    target.mEmptyLayout = null;
  }
}
