/*
 * Turns each edit of the amount field into a float, splits the store's coupons against it and
 * recalculates.
 */
package com.privatia.mall.modules.luckypay.activity;

import android.text.Editable;

import com.privatia.mall.widgets.AfterTextWatcher;

/**
 * 输入支付金额：按新金额分开可用的抵扣券并重新计算。
 */
class AmountTextWatcher extends AfterTextWatcher {

	private final LuckyPayActivity activity;

	AmountTextWatcher(LuckyPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		float amount;
		try {
			amount = Float.parseFloat(s.toString());
		} catch (NumberFormatException e) {
			amount = 0;
		}
		activity.amount = amount;
		// With no store selected, both coupon lists are simply cleared.
		activity.couponData.fill(activity.store == null ? null : activity.store.coupons, amount);
		activity.recalculate();
	}
}
