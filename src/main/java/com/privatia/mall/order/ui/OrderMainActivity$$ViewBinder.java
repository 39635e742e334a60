/*
 * Connects OrderMainActivity's view fields to the views of its layout and routes clicks on the pay
 * button to the activity's onClick. bind looks up each id in source through the finder, casts the
 * view to the field's widget type and assigns it straight onto target. unbind later sets the same
 * thirteen fields back to null. The activity's fields must keep these names and stay assignable
 * from this package, because the binder writes them directly.
 */
package com.privatia.mall.order.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.privatia.mall.R;

public class OrderMainActivity$$ViewBinder<T extends com.privatia.mall.order.ui.OrderMainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The last argument of each lookup names the field or method it serves, so that the finder's
   * error for an id missing from source points at that member.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // mStatusBar is declared as a plain View, so it is stored without going through castView.
    view = finder.findRequiredView(source, R.id.header_status_bar, "field 'mStatusBar'");
    target.mStatusBar = view;
    view = finder.findRequiredView(source, R.id.rl_common_header, "field 'mHeader'");
    target.mHeader = (RelativeLayout) finder.castView(view, R.id.rl_common_header, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.tv_common_header_title, "field 'mTvHeaderTitle'");
    target.mTvHeaderTitle = (TextView) finder.castView(view, R.id.tv_common_header_title, "field 'mTvHeaderTitle'");
    view = finder.findRequiredView(source, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    target.mHeaderRight = (LinearLayout) finder.castView(view, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    view = finder.findRequiredView(source, R.id.iv_order_main_status, "field 'mIvOrderStatus'");
    target.mIvOrderStatus = (ImageView) finder.castView(view, R.id.iv_order_main_status, "field 'mIvOrderStatus'");
    view = finder.findRequiredView(source, R.id.tv_order_main_status, "field 'mTvOrderStatus'");
    target.mTvOrderStatus = (TextView) finder.castView(view, R.id.tv_order_main_status, "field 'mTvOrderStatus'");
    view = finder.findRequiredView(source, R.id.tv_order_main_info, "field 'mTvOrderInfo'");
    target.mTvOrderInfo = (TextView) finder.castView(view, R.id.tv_order_main_info, "field 'mTvOrderInfo'");
    view = finder.findRequiredView(source, R.id.tv_order_main_no, "field 'mTvOrderNo'");
    target.mTvOrderNo = (TextView) finder.castView(view, R.id.tv_order_main_no, "field 'mTvOrderNo'");
    view = finder.findRequiredView(source, R.id.tv_order_main_delivery, "field 'mTvOrderDelivery'");
    target.mTvOrderDelivery = (TextView) finder.castView(view, R.id.tv_order_main_delivery, "field 'mTvOrderDelivery'");
    view = finder.findRequiredView(source, R.id.tv_order_main_amount, "field 'mTvOrderAmount'");
    target.mTvOrderAmount = (TextView) finder.castView(view, R.id.tv_order_main_amount, "field 'mTvOrderAmount'");
    view = finder.findRequiredView(source, R.id.tv_order_main_value, "field 'mTvOrderValue'");
    target.mTvOrderValue = (TextView) finder.castView(view, R.id.tv_order_main_value, "field 'mTvOrderValue'");
    view = finder.findRequiredView(source, R.id.tv_order_main_pay, "field 'mTvOrderPay'");
    target.mTvOrderPay = (TextView) finder.castView(view, R.id.tv_order_main_pay, "field 'mTvOrderPay'");
    view = finder.findRequiredView(source, R.id.rl_order_main_pay, "field 'mRlOrderPay'");
    target.mRlOrderPay = (RelativeLayout) finder.castView(view, R.id.rl_order_main_pay, "field 'mRlOrderPay'");
    // The pay button is not stored in any field; the view is only used here to attach the click
    // listener.
    view = finder.findRequiredView(source, R.id.btn_order_main_pay, "method 'onClick'");
    // DebouncingOnClickListener forwards a click to doClick while filtering rapid repeat clicks,
    // so a quick double tap does not start two pay queries.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls exactly the fields that bind assigned, so the activity stops holding those views; the
   * pay button's click listener is not removed here.
   */
  @Override public void unbind(T target) {
    target.mStatusBar = null;
    target.mHeader = null;
    target.mTvHeaderTitle = null;
    target.mHeaderRight = null;
    target.mIvOrderStatus = null;
    target.mTvOrderStatus = null;
    target.mTvOrderInfo = null;
    target.mTvOrderNo = null;
    target.mTvOrderDelivery = null;
    target.mTvOrderAmount = null;
    target.mTvOrderValue = null;
    target.mTvOrderPay = null;
    target.mRlOrderPay = null;
  }
}
