/*
 * Connects the goods-selection screen's annotated fields to views in its layout and routes the
 * submit button's clicks to its handler. bind looks up each view by id, casts it to the field's
 * type and assigns it, then attaches a debouncing listener to the submit button that calls
 * onViewClicked. unbind later clears the same eight fields so the screen no longer holds
 * references to its views.
 */
package com.privatia.mall.charges.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.privatia.mall.R;

public class ChargesGoodsMoreActivity$$ViewBinder<T extends ChargesGoodsMoreActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is missing from the
    // layout, so every id here must exist in the screen's layout. mStatusBar is a plain View, so
    // it needs no cast.
    view = finder.findRequiredView(source, R.id.header_status_bar, "field 'mStatusBar'");
    target.mStatusBar = view;
    view = finder.findRequiredView(source, R.id.rl_common_header, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.rl_common_header, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.tv_common_header_title, "field 'mTvHeaderTitle'");
    target.mTvHeaderTitle = finder.castView(view, R.id.tv_common_header_title, "field 'mTvHeaderTitle'");
    view = finder.findRequiredView(source, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    target.mHeaderRight = finder.castView(view, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    view = finder.findRequiredView(source, R.id.gv_charges_goods_more, "field 'gvGoods'");
    target.gvGoods = finder.castView(view, R.id.gv_charges_goods_more, "field 'gvGoods'");
    view = finder.findRequiredView(source, R.id.tv_charges_goods_more_count, "field 'tvCheckCount'");
    target.tvCheckCount = finder.castView(view, R.id.tv_charges_goods_more_count, "field 'tvCheckCount'");
    view = finder.findRequiredView(source, R.id.ll_charges_goods_more_do, "field 'llCheckDo'");
    target.llCheckDo = finder.castView(view, R.id.ll_charges_goods_more_do, "field 'llCheckDo'");
    view = finder.findRequiredView(source, R.id.tv_charges_goods_more_ok, "field 'tvCheckOk'");
    target.tvCheckOk = finder.castView(view, R.id.tv_charges_goods_more_ok, "field 'tvCheckOk'");
    // The submit button is looked up only to attach its listener. No field keeps it, which is why
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_charges_goods_more_submit, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Listeners set in bind stay on their views; only the field references are released.
    target.mStatusBar = null;
    target.mHeader = null;
    target.mTvHeaderTitle = null;
    target.mHeaderRight = null;
    target.gvGoods = null;
    target.tvCheckCount = null;
    target.llCheckDo = null;
    target.tvCheckOk = null;
  }
}
