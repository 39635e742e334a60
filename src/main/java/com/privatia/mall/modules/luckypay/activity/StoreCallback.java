/*
 * Loads the store for scanCode and switches the form to it. It writes the store name into the
 * search box, splits the store's coupons for the current amount, and resets the deductions.
 */
package com.privatia.mall.modules.luckypay.activity;

import com.privatia.mall.modules.luckypay.LuckyPayStore;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * 读取扫到或选中的商家（scanCode）：显示它，勾上抵扣券与现金抵扣并计算。
 */
class StoreCallback extends AsyncWorker<LuckyPayStore> {

	private final LuckyPayActivity activity;

	StoreCallback(LuckyPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public LuckyPayStore execute() {
		return activity.luckyPayService.loadStore(activity.scanCode);
	}

	@Override
	public void callback(LuckyPayStore result) {
		activity.store = result;
		// Cleared during setText so that SearchTextWatcher ignores this write instead of dropping
		// the store; it is restored right after.
		activity.suppressTextEvents = false;
		activity.searchEdit.setText(result.storeName);
		activity.searchEdit.setSelection(result.storeName.length());
		activity.suppressTextEvents = true;
		activity.showScanPrompt();
		activity.selectStoreText.setText(result.storeName);
		if (result.image != null)
			activity.storeImage.loadImage(result.image);
		activity.couponData.fill(result.coupons, activity.amount);
		// Forgets the previous store's chosen coupon so it cannot be sent with this store.
		activity.couponDeductId = null;
		activity.couponCheckBox.setChecked(true);
		activity.cashCheckBox.setChecked(true);
		// Called explicitly because setChecked(true) on a box that was already checked fires no
		// change.
		activity.recalculate();
	}
}
