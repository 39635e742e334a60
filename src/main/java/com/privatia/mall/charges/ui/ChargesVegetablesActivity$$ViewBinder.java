/*
 * Connects the activity's view fields to its layout and routes the submit button's clicks. bind
 * looks up each view by id in the source, casts it into the matching field of the target, and
 * gives the button a debouncing listener that forwards to onViewClicked. unbind later sets the
 * same fields back to null, so bind must run before the target reads them.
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

public class ChargesVegetablesActivity$$ViewBinder<T extends ChargesVegetablesActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The status bar spacer is stored as a plain View, so this is the only lookup with no cast.
    view = finder.findRequiredView(source, R.id.header_status_bar, "field 'mStatusBar'");
    target.mStatusBar = view;
    view = finder.findRequiredView(source, R.id.rl_common_header, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.rl_common_header, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.tv_common_header_title, "field 'mTvHeaderTitle'");
    target.mTvHeaderTitle = finder.castView(view, R.id.tv_common_header_title, "field 'mTvHeaderTitle'");
    view = finder.findRequiredView(source, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    target.mHeaderRight = finder.castView(view, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    view = finder.findRequiredView(source, R.id.gv_charges_goods, "field 'gvGoods'");
    target.gvGoods = finder.castView(view, R.id.gv_charges_goods, "field 'gvGoods'");
    view = finder.findRequiredView(source, R.id.sv_charges_goods, "field 'svChargesGoods'");
    target.svChargesGoods = finder.castView(view, R.id.sv_charges_goods, "field 'svChargesGoods'");
    // The button is not kept in a field. Only the anonymous listener refers to the target, so
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_charges_goods_submit, "method 'onViewClicked'");
    // DebouncingOnClickListener ignores a click that follows another too closely, which keeps a
    // double tap from sending two change requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mStatusBar = null;
    target.mHeader = null;
    target.mTvHeaderTitle = null;
    target.mHeaderRight = null;
    target.gvGoods = null;
    target.svChargesGoods = null;
  }
}
