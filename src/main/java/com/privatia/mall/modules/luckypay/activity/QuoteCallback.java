/*
 * Sends the filled request for a quote, keeps the returned order number on the request, and
 * decides how payment goes on.
 */
package com.privatia.mall.modules.luckypay.activity;

import android.content.Intent;

import com.privatia.mall.R;
import com.privatia.mall.modules.luckypay.LuckyPayQuote;
import com.privatia.mall.modules.web.activity.JxMallWebActivity;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * 开单：全部抵扣时已付清，直接查单；否则打开所选渠道的付款页面（返回后查单）。
 */
class QuoteCallback extends AsyncWorker<LuckyPayQuote> {

	private final LuckyPayActivity activity;

	QuoteCallback(LuckyPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public LuckyPayQuote execute() {
		return activity.luckyPayService.quote(activity.request);
	}

	@Override
	public void callback(LuckyPayQuote result) {
		// Stored first so that the order query, whether run here or after the pay page, reads this
		// order's number.
		activity.request.orderNo = result.orderNo;
		// Example: an amount of 30 fully covered by coupon and cash deductions gives payValue 0,
		// so the order is queried at once with no pay page.
		if (result.payValue <= 0) {
			activity.executeTask(activity.orderWorker);
			return;
		}
		Intent intent = new Intent(activity, JxMallWebActivity.class);
		intent.putExtra("WebTitle", activity.getString(R.string.luckypay_cashier));
		intent.putExtra("WebUrl", result.payUrl);
		// Request code 3 marks the return from the pay page.
		activity.startActivityForResult(intent, 3);
	}
}
