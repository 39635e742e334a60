/*
 * Connects each view field of a ChargesCouponActivity to the view with the matching id inside the
 * given source, and later drops those references. bind looks up eight views in a fixed order. Each
 * is found with findRequiredView and then, except for the plain status bar view, cast to its
 * field's type with castView. The quoted field name passed to both calls is the label the finder
 * uses when a view is missing or has the wrong type. unbind clears the same eight fields.
 */
package com.privatia.mall.charges.ui;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garnerex.widget.EmptyLayout;
import com.garnerex.widget.SubListView;
import com.privatia.mall.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ChargesCouponActivity$$ViewBinder<T extends  ChargesCouponActivity  > implements ButterKnife.ViewBinder<T> {


  @Override
public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The status bar field is a plain View, so its lookup result is assigned directly with no
    // castView step.
    view = (View) finder.findRequiredView(source, R.id.header_status_bar, "field 'mStatusBar'");
    target.mStatusBar = view;
    view = (View) finder.findRequiredView(source, R.id.rl_common_header, "field 'mHeader'");
    target.mHeader = (RelativeLayout) finder.castView(view, R.id.rl_common_header, "field 'mHeader'");
    view = (View) finder.findRequiredView(source, R.id.tv_common_header_title, "field 'mTvHeaderTitle'");
    target.mTvHeaderTitle = (TextView) finder.castView(view, R.id.tv_common_header_title, "field 'mTvHeaderTitle'");
    view = (View) finder.findRequiredView(source, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    target.mHeaderRight = (LinearLayout) finder.castView(view, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    view = (View) finder.findRequiredView(source, R.id.lv_charges_coupon, "field 'lvCoupon'");
    target.lvCoupon = (SubListView) finder.castView(view, R.id.lv_charges_coupon, "field 'lvCoupon'");
    view = (View) finder.findRequiredView(source, R.id.view_charges_scroll, "field 'viewScroll'");
    target.viewScroll = (NestedScrollView) finder.castView(view, R.id.view_charges_scroll, "field 'viewScroll'");
    view = (View) finder.findRequiredView(source, R.id.view_charges_list_prt, "field 'viewCouponPrt'");
    target.viewCouponPrt = (PtrClassicFrameLayout) finder.castView(view, R.id.view_charges_list_prt, "field 'viewCouponPrt'");
    view = (View) finder.findRequiredView(source, R.id.view_charges_empty, "field 'viewEmpty'");
    target.viewEmpty = (EmptyLayout) finder.castView(view, R.id.view_charges_empty, "field 'viewEmpty'");
  }

  @Override
public void unbind(T target) {
    target.mStatusBar = null;
    target.mHeader = null;
    target.mTvHeaderTitle = null;
    target.mHeaderRight = null;
    target.lvCoupon = null;
    target.viewScroll = null;
    target.viewCouponPrt = null;
    target.viewEmpty = null;
  }
}
