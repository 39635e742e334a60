/*
 * Reacts to typing in the search box by dropping any selected store and searching the new text.
 */
package com.privatia.mall.modules.luckypay.activity;

import android.text.Editable;

import com.privatia.mall.widgets.AfterTextWatcher;

/**
 * 输入商家名称：放下已选的商家，按新的关键字搜索（程序写入商家名称时不响应）。
 */
class SearchTextWatcher extends AfterTextWatcher {

	private final LuckyPayActivity activity;

	SearchTextWatcher(LuckyPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Acts only while suppressTextEvents is true. StoreCallback sets it false around its own
		// setText, so writing the store name does not clear the store just loaded.
		if (!activity.suppressTextEvents)
			return;
		if (activity.store != null) {
			activity.store = null;
			// Null coupons empty both coupon lists, so the old store's coupons can no longer be
			// chosen.
			activity.couponData.fill(null, activity.amount);
			activity.recalculate();
		}
		activity.search(s.toString().trim());
	}
}
