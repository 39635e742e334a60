/*
 * Queries the order created by the last quote. It opens the detail screen only when the order is
 * paid; otherwise it toasts that payment is still pending.
 */
package com.privatia.mall.modules.luckypay.activity;

import android.content.Intent;

import com.privatia.mall.R;
import com.privatia.mall.modules.luckypay.LuckyPayOrder;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * 查单：已付款时打开支付详情（返回后清空输入），否则提示尚未付款。
 */
class OrderCallback extends AsyncWorker<LuckyPayOrder> {

	private final LuckyPayActivity activity;

	OrderCallback(LuckyPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public LuckyPayOrder execute() {
		// orderNo is set by QuoteCallback; before any quote, this queries with a null order
		// number.
		return activity.luckyPayService.loadOrder(activity.request.orderNo);
	}

	@Override
	public void callback(LuckyPayOrder result) {
		if (!result.paid) {
			activity.makeToast(R.string.luckypay_unpaid);
			return;
		}
		Intent intent = new Intent(activity, LuckyPayDetailActivity.class);
		intent.putExtra("LuckyPayOrderDetail", result);
		// Request code 4 tells this return apart from the pay page's request code 3.
		activity.startActivityForResult(intent, 4);
	}
}
