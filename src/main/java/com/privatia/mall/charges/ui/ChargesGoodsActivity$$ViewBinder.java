/*
 * Binds the charges-goods screen's views and click handlers onto an activity's fields, and clears
 * those fields again on unbind. bind looks up each required view by id, casts it to the field's
 * type and assigns it. The two "more" labels and the submit button get a debouncing listener that
 * forwards to target.onViewClicked, so one method handles all three clicks. unbind nulls the same
 * thirteen fields that bind assigned.
 */
package com.privatia.mall.charges.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garnerex.widget.StickHeadScrollView;
import com.garnerex.widget.SubGridView;
import com.privatia.mall.R;

public class ChargesGoodsActivity$$ViewBinder<T extends ChargesGoodsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The status bar spacer is a plain View field, so no cast is needed.
    view = finder.findRequiredView(source, R.id.header_status_bar, "field 'mStatusBar'");
    target.mStatusBar = view;
    view = finder.findRequiredView(source, R.id.rl_common_header, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.rl_common_header, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.tv_common_header_title, "field 'mTvHeaderTitle'");
    target.mTvHeaderTitle = finder.castView(view, R.id.tv_common_header_title, "field 'mTvHeaderTitle'");
    view = finder.findRequiredView(source, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    target.mHeaderRight = finder.castView(view, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    // The description names both the field and the method because this one view serves as a bound
    // field and as a click source.
    view = finder.findRequiredView(source, R.id.tv_charges_goods_more, "field 'tvGoodsMore' and method 'onViewClicked'");
    target.tvGoodsMore = finder.castView(view, R.id.tv_charges_goods_more, "field 'tvGoodsMore'");
    // ButterKnife's debouncing listener drops a click that arrives while a previous one is still
    // being handled, so a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This label is the copy inside the pinned header, and its clicks go to the same handler as
    // the real label.
    view = finder.findRequiredView(source, R.id.tv_charges_goods_more_fake, "field 'tvGoodsMoreFake' and method 'onViewClicked'");
    target.tvGoodsMoreFake = finder.castView(view, R.id.tv_charges_goods_more_fake, "field 'tvGoodsMoreFake'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_charges_goods_stick, "field 'llGoodsStick'");
    target.llGoodsStick = finder.castView(view, R.id.ll_charges_goods_stick, "field 'llGoodsStick'");
    view = finder.findRequiredView(source, R.id.ll_charges_goods_stick_fake, "field 'llGoodsStickFake'");
    target.llGoodsStickFake = finder.castView(view, R.id.ll_charges_goods_stick_fake, "field 'llGoodsStickFake'");
    view = finder.findRequiredView(source, R.id.gv_charges_goods, "field 'gvGoods'");
    target.gvGoods = finder.castView(view, R.id.gv_charges_goods, "field 'gvGoods'");
    view = finder.findRequiredView(source, R.id.sv_charges_goods, "field 'svChargesGoods'");
    target.svChargesGoods = finder.castView(view, R.id.sv_charges_goods, "field 'svChargesGoods'");
    view = finder.findRequiredView(source, R.id.tv_charges_goods_count, "field 'tvCheckCount'");
    target.tvCheckCount = finder.castView(view, R.id.tv_charges_goods_count, "field 'tvCheckCount'");
    view = finder.findRequiredView(source, R.id.ll_charges_goods_do, "field 'llCheckDo'");
    target.llCheckDo = finder.castView(view, R.id.ll_charges_goods_do, "field 'llCheckDo'");
    view = finder.findRequiredView(source, R.id.tv_charges_goods_ok, "field 'tvCheckOk'");
    target.tvCheckOk = finder.castView(view, R.id.tv_charges_goods_ok, "field 'tvCheckOk'");
    // The submit button has no field, only a listener, which is why unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.btn_charges_goods_submit, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Listeners installed in bind stay on the views; only the activity's references to the views
    // are dropped.
    target.mStatusBar = null;
    target.mHeader = null;
    target.mTvHeaderTitle = null;
    target.mHeaderRight = null;
    target.tvGoodsMore = null;
    target.tvGoodsMoreFake = null;
    target.llGoodsStick = null;
    target.llGoodsStickFake = null;
    target.gvGoods = null;
    target.svChargesGoods = null;
    target.tvCheckCount = null;
    target.llCheckDo = null;
    target.tvCheckOk = null;
  }
}
