/*
 * Connects an OrderDetailActivity to its inflated layout. bind looks up each view id in the source
 * through the ButterKnife Finder, casts it to the type of the matching activity field and stores
 * it. It also attaches click forwarding to the cancel, pay and buy views. unbind clears the same
 * fields again. bind must run once the layout exists and before the activity reads any of these
 * fields. The ids and field names mirror the @Bind and @OnClick annotations on the activity, so a
 * field added there needs a lookup here and a null assignment in unbind.
 */
package com.privatia.mall.order.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.privatia.mall.R;

/**
 * Typed on T so one binder serves OrderDetailActivity or any subclass of it, writing straight into
 * its package-visible fields.
 */
public class OrderDetailActivity$$ViewBinder<T extends com.privatia.mall.order.ui.OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup; each result is stored in its field before the next lookup
    // overwrites this variable.
    View view;
    // mStatusBar is declared as plain View, so no cast step is needed.
    view = finder.findRequiredView(source, R.id.header_status_bar, "field 'mStatusBar'");
    target.mStatusBar = view;
    view = finder.findRequiredView(source, R.id.rl_common_header, "field 'mHeader'");
    // castView converts to the field's declared type, here RelativeLayout, and reports the field
    // description if the view has another type.
    target.mHeader = finder.castView(view, R.id.rl_common_header, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.tv_common_header_title, "field 'mTvHeaderTitle'");
    target.mTvHeaderTitle = finder.castView(view, R.id.tv_common_header_title, "field 'mTvHeaderTitle'");
    view = finder.findRequiredView(source, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    target.mHeaderRight = finder.castView(view, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    view = finder.findRequiredView(source, R.id.view_order_detail_empty, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.view_order_detail_empty, "field 'mEmptyLayout'");
    // The description names both the field and the onClick method because this view is stored and
    // also gets the listener below.
    view = finder.findRequiredView(source, R.id.tv_order_detail_cancel, "field 'mTvOrderCancel' and method 'onClick'");
    target.mTvOrderCancel = finder.castView(view, R.id.tv_order_detail_cancel, "field 'mTvOrderCancel'");
    // The debouncing listener ignores clicks that arrive in quick succession, so a double tap does
    // not reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three clickable views route to the single onClick, which dispatches on the view id.
        target.onClick(p0);
      }
    });
    // Same pattern as the cancel view: store the cast button, then forward its clicks to onClick.
    view = finder.findRequiredView(source, R.id.btn_order_detail_pay, "field 'mBtnOrderPay' and method 'onClick'");
    target.mBtnOrderPay = finder.castView(view, R.id.btn_order_detail_pay, "field 'mBtnOrderPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same pattern again for the buy button.
    view = finder.findRequiredView(source, R.id.btn_order_detail_buy, "field 'mBtnOrderBuy' and method 'onClick'");
    target.mBtnOrderBuy = finder.castView(view, R.id.btn_order_detail_buy, "field 'mBtnOrderBuy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining lookups are display-only fields with no listeners; each is independent, so
    // their order does not matter.
    view = finder.findRequiredView(source, R.id.tv_order_detail_status, "field 'mTvOrderStatus'");
    target.mTvOrderStatus = finder.castView(view, R.id.tv_order_detail_status, "field 'mTvOrderStatus'");
    view = finder.findRequiredView(source, R.id.tv_order_detail_no, "field 'mTvOrderNo'");
    target.mTvOrderNo = finder.castView(view, R.id.tv_order_detail_no, "field 'mTvOrderNo'");
    view = finder.findRequiredView(source, R.id.tv_order_detail_time, "field 'mTvOrderTime'");
    target.mTvOrderTime = finder.castView(view, R.id.tv_order_detail_time, "field 'mTvOrderTime'");
    view = finder.findRequiredView(source, R.id.tv_order_detail_name, "field 'mTvOrderName'");
    target.mTvOrderName = finder.castView(view, R.id.tv_order_detail_name, "field 'mTvOrderName'");
    view = finder.findRequiredView(source, R.id.tv_order_detail_mobile, "field 'mTvOrderMobile'");
    target.mTvOrderMobile = finder.castView(view, R.id.tv_order_detail_mobile, "field 'mTvOrderMobile'");
    view = finder.findRequiredView(source, R.id.tv_order_detail_address, "field 'mTvOrderAddress'");
    target.mTvOrderAddress = finder.castView(view, R.id.tv_order_detail_address, "field 'mTvOrderAddress'");
    view = finder.findRequiredView(source, R.id.tv_order_detail_store, "field 'mTvOrderStore'");
    target.mTvOrderStore = finder.castView(view, R.id.tv_order_detail_store, "field 'mTvOrderStore'");
    view = finder.findRequiredView(source, R.id.lv_order_detail_goods, "field 'mLvOrderGoods'");
    // Cast to the SubListView type of the field; the activity later attaches its goods adapter to
    // this view.
    target.mLvOrderGoods = finder.castView(view, R.id.lv_order_detail_goods, "field 'mLvOrderGoods'");
    view = finder.findRequiredView(source, R.id.tv_order_detail_pay, "field 'mTvOrderPay'");
    target.mTvOrderPay = finder.castView(view, R.id.tv_order_detail_pay, "field 'mTvOrderPay'");
    view = finder.findRequiredView(source, R.id.tv_order_detail_send, "field 'mTvOrderSend'");
    target.mTvOrderSend = finder.castView(view, R.id.tv_order_detail_send, "field 'mTvOrderSend'");
    view = finder.findRequiredView(source, R.id.tv_order_detail_send_time, "field 'mTvOrderSendTime'");
    target.mTvOrderSendTime = finder.castView(view, R.id.tv_order_detail_send_time, "field 'mTvOrderSendTime'");
    view = finder.findRequiredView(source, R.id.tv_order_detail_invoice, "field 'mTvOrderInvoice'");
    target.mTvOrderInvoice = finder.castView(view, R.id.tv_order_detail_invoice, "field 'mTvOrderInvoice'");
    view = finder.findRequiredView(source, R.id.tv_order_detail_invoice_content, "field 'mTvOrderInvoiceContent'");
    target.mTvOrderInvoiceContent = finder.castView(view, R.id.tv_order_detail_invoice_content, "field 'mTvOrderInvoiceContent'");
    view = finder.findRequiredView(source, R.id.tv_order_detail_value, "field 'mTvOrderValue'");
    target.mTvOrderValue = finder.castView(view, R.id.tv_order_detail_value, "field 'mTvOrderValue'");
    view = finder.findRequiredView(source, R.id.tv_order_detail_coupon, "field 'mTvOrderCoupon'");
    target.mTvOrderCoupon = finder.castView(view, R.id.tv_order_detail_coupon, "field 'mTvOrderCoupon'");
    view = finder.findRequiredView(source, R.id.tv_order_detail_zf, "field 'mTvOrderZf'");
    target.mTvOrderZf = finder.castView(view, R.id.tv_order_detail_zf, "field 'mTvOrderZf'");
    view = finder.findRequiredView(source, R.id.tv_order_detail_svc, "field 'mTvOrderSvc'");
    target.mTvOrderSvc = finder.castView(view, R.id.tv_order_detail_svc, "field 'mTvOrderSvc'");
    view = finder.findRequiredView(source, R.id.tv_order_detail_online, "field 'mTvOrderOnline'");
    target.mTvOrderOnline = finder.castView(view, R.id.tv_order_detail_online, "field 'mTvOrderOnline'");
    view = finder.findRequiredView(source, R.id.tv_order_detail_carry, "field 'mTvOrderCarry'");
    target.mTvOrderCarry = finder.castView(view, R.id.tv_order_detail_carry, "field 'mTvOrderCarry'");
    view = finder.findRequiredView(source, R.id.tv_order_detail_amount, "field 'mTvOrderAmount'");
    target.mTvOrderAmount = finder.castView(view, R.id.tv_order_detail_amount, "field 'mTvOrderAmount'");
  }

  @Override
  public void unbind(T target) {
    target.mStatusBar = null;
    target.mHeader = null;
    target.mTvHeaderTitle = null;
    target.mHeaderRight = null;
    target.mEmptyLayout = null;
    target.mTvOrderCancel = null;
    target.mBtnOrderPay = null;
    target.mBtnOrderBuy = null;
    target.mTvOrderStatus = null;
    target.mTvOrderNo = null;
    target.mTvOrderTime = null;
    target.mTvOrderName = null;
    target.mTvOrderMobile = null;
    target.mTvOrderAddress = null;
    target.mTvOrderStore = null;
    target.mLvOrderGoods = null;
    target.mTvOrderPay = null;
    target.mTvOrderSend = null;
    target.mTvOrderSendTime = null;
    target.mTvOrderInvoice = null;
    target.mTvOrderInvoiceContent = null;
    target.mTvOrderValue = null;
    target.mTvOrderCoupon = null;
    target.mTvOrderZf = null;
    target.mTvOrderSvc = null;
    target.mTvOrderOnline = null;
    target.mTvOrderCarry = null;
    target.mTvOrderAmount = null;
  }
}
