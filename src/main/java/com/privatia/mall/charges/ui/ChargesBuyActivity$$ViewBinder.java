/*
 * Looks up each view the activity uses by its resource id in the given source, casts it when the
 * field has a specific widget type, and stores it in the matching activity field. Four of the
 * image views also get a click listener that forwards to the activity's onViewClicked, which tells
 * them apart by view id. bind must run before any of these fields are read, and unbind clears the
 * same fields afterwards.
 */
package com.privatia.mall.charges.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.privatia.mall.R;

public class ChargesBuyActivity$$ViewBinder<T extends ChargesBuyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field in the error findRequiredView raises when the id is
    // missing, so a layout without this view fails at bind time rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.header_status_bar, "field 'mStatusBar'");
    // mStatusBar is declared as a plain View, so no cast is needed here.
    target.mStatusBar = view;
    view = finder.findRequiredView(source, R.id.rl_common_header, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.rl_common_header, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.tv_common_header_title, "field 'mTvHeaderTitle'");
    target.mTvHeaderTitle = finder.castView(view, R.id.tv_common_header_title, "field 'mTvHeaderTitle'");
    view = finder.findRequiredView(source, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    target.mHeaderRight = finder.castView(view, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    view = finder.findRequiredView(source, R.id.iv_charges_buy_header, "field 'ivHeader' and method 'onViewClicked'");
    target.ivHeader = finder.castView(view, R.id.iv_charges_buy_header, "field 'ivHeader'");
    // The debouncing listener suppresses rapid repeat taps, so one quick double tap does not start
    // two purchase or back actions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ivTop gets no listener, matching its absence from the activity's @OnClick id list.
    view = finder.findRequiredView(source, R.id.iv_charges_buy_top, "field 'ivTop'");
    target.ivTop = finder.castView(view, R.id.iv_charges_buy_top, "field 'ivTop'");
    view = finder.findRequiredView(source, R.id.iv_charges_buy_s4, "field 'ivS4' and method 'onViewClicked'");
    target.ivS4 = finder.castView(view, R.id.iv_charges_buy_s4, "field 'ivS4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_charges_buy_x4, "field 'ivX4' and method 'onViewClicked'");
    target.ivX4 = finder.castView(view, R.id.iv_charges_buy_x4, "field 'ivX4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_charges_buy_f4, "field 'ivF4' and method 'onViewClicked'");
    target.ivF4 = finder.castView(view, R.id.iv_charges_buy_f4, "field 'ivF4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls every field that bind assigned, including ivTop; the click listeners set on the views
   * are not removed here.
   */
  @Override public void unbind(T target) {
    target.mStatusBar = null;
    target.mHeader = null;
    target.mTvHeaderTitle = null;
    target.mHeaderRight = null;
    target.ivHeader = null;
    target.ivTop = null;
    target.ivS4 = null;
    target.ivX4 = null;
    target.ivF4 = null;
  }
}
