/*
 * Connects a ChargesFreeFragment to its inflated layout. bind looks up each required view by
 * resource id in the source, casts it to the field's type where needed, and stores it on the
 * target. It also hooks four tappable containers to the fragment's single onViewClicked handler.
 * unbind clears every view field that bind set, so bind must run before the fragment touches any
 * of them.
 */
package com.privatia.mall.charges.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.privatia.mall.R;

public class ChargesFreeFragment$$ViewBinder<T extends com.privatia.mall.charges.ui.ChargesFreeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails for any id missing from the source, and the quoted text names the field
   * or method that needed it. A layout change that drops one of these ids therefore breaks binding
   * here, not later with a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fields typed as plain View, such as mStatusBar here and the three underline views, are
    // assigned directly. All others go through castView, which reports a type mismatch using the
    // same field description.
    view = finder.findRequiredView(source, R.id.header_status_bar, "field 'mStatusBar'");
    target.mStatusBar = view;
    view = finder.findRequiredView(source, R.id.rl_common_header, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.rl_common_header, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.tv_common_header_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_common_header_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.rl_common_header_topleft, "field 'mHeaderLeft'");
    target.mHeaderLeft = finder.castView(view, R.id.rl_common_header_topleft, "field 'mHeaderLeft'");
    // The header's right container is both a field and a click source, so this one view is cast
    // into a field and also given a listener.
    view = finder.findRequiredView(source, R.id.ll_common_header_topright, "field 'mHeaderRight' and method 'onViewClicked'");
    target.mHeaderRight = finder.castView(view, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the first
    // one, so a rapid double tap is delivered once. The tapped view is passed through so
    // onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_common_header_topright, "field 'mIvHeaderRight'");
    target.mIvHeaderRight = finder.castView(view, R.id.iv_common_header_topright, "field 'mIvHeaderRight'");
    view = finder.findRequiredView(source, R.id.tv_charges_all, "field 'tvAll'");
    target.tvAll = finder.castView(view, R.id.tv_charges_all, "field 'tvAll'");
    view = finder.findRequiredView(source, R.id.view_charges_all_line, "field 'viewAllLine'");
    target.viewAllLine = view;
    view = finder.findRequiredView(source, R.id.tv_charges_fruit, "field 'tvFruit'");
    target.tvFruit = finder.castView(view, R.id.tv_charges_fruit, "field 'tvFruit'");
    view = finder.findRequiredView(source, R.id.view_charges_fruit_line, "field 'viewFruitLine'");
    target.viewFruitLine = view;
    view = finder.findRequiredView(source, R.id.tv_charges_vegetables, "field 'tvVegetables'");
    target.tvVegetables = finder.castView(view, R.id.tv_charges_vegetables, "field 'tvVegetables'");
    view = finder.findRequiredView(source, R.id.view_charges_vegetables_line, "field 'viewVegetablesLine'");
    target.viewVegetablesLine = view;
    view = finder.findRequiredView(source, R.id.lv_charges_goods, "field 'lvGoods'");
    target.lvGoods = finder.castView(view, R.id.lv_charges_goods, "field 'lvGoods'");
    view = finder.findRequiredView(source, R.id.view_charges_scroll, "field 'viewScroll'");
    target.viewScroll = finder.castView(view, R.id.view_charges_scroll, "field 'viewScroll'");
    view = finder.findRequiredView(source, R.id.view_charges_list_prt, "field 'viewGoodsPrt'");
    target.viewGoodsPrt = finder.castView(view, R.id.view_charges_list_prt, "field 'viewGoodsPrt'");
    view = finder.findRequiredView(source, R.id.view_charges_empty, "field 'viewEmpty'");
    target.viewEmpty = finder.castView(view, R.id.view_charges_empty, "field 'viewEmpty'");
    // The three tab containers are click sources only, not fields, so unbind has nothing of theirs
    // to clear.
    view = finder.findRequiredView(source, R.id.ll_charges_all, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_charges_fruit, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_charges_vegetables, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Sets each bound field back to null. The listeners attached in bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.mStatusBar = null;
    target.mHeader = null;
    target.mTvTitle = null;
    target.mHeaderLeft = null;
    target.mHeaderRight = null;
    target.mIvHeaderRight = null;
    target.tvAll = null;
    target.viewAllLine = null;
    target.tvFruit = null;
    target.viewFruitLine = null;
    target.tvVegetables = null;
    target.viewVegetablesLine = null;
    target.lvGoods = null;
    target.viewScroll = null;
    target.viewGoodsPrt = null;
    target.viewEmpty = null;
  }
}
