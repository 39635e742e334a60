package com.privatia.mall.modules.order.activity;

import android.content.Intent;

import com.privatia.mall.modules.pay.activity.PayCenterActivity;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * Submits the order. Paid online, it goes on to payment (request 1, whose result decides what
 * follows); paid on delivery, straight to the order's result.
 */
class SubmitOrderWorker extends AsyncWorker<String> {

	private final SubmitOrderActivity activity;

	SubmitOrderWorker(SubmitOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doRequest() {
		return activity.cartService.submitOrder(activity.submitOrderParam).result;
	}

	@Override
	protected void updateView(String orderNo) {
		activity.orderNo = orderNo;
		if ("1".equals(activity.submitOrderParam.payType)) {
			Intent intent = new Intent(activity, OrderConfirmActivity.class);
			intent.putExtra("OrderConfirmOrderNo", orderNo);
			activity.startActivity(intent);
			activity.finish();
		} else {
			Intent intent = new Intent(activity, PayCenterActivity.class);
			intent.putExtra("OrderPayOrderNo", orderNo);
			intent.putExtra("OrderPayPayValue", activity.toPayValue);
			activity.startActivityForResult(intent, 1);
		}
	}
}
