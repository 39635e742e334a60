package com.privatia.mall.modules.goods.activity;

import android.text.Editable;

import com.privatia.mall.widgets.AfterTextWatcher;

/**
 * Watches the quantity the user types: a number above the stock or the purchase limit is brought
 * down to the most allowed (clampMaxQuantity). Writes from code raise isUpdating and are let be.
 */
class QuantityWatcher extends AfterTextWatcher {
	private final GoodsInfoActivity activity;
	/** True while the code itself writes the quantity box. */
	public boolean isUpdating;

	QuantityWatcher(GoodsInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (isUpdating || activity.goods == null)
			return;
		float qty;
		try {
			qty = Float.parseFloat(s.toString());
		} catch (NumberFormatException e) {
			return;
		}
		if (exceeds(qty, activity.goods.stock) || exceeds(qty, activity.goods.purchaseLimit)) {
			activity.clampMaxQuantity();
			activity.quantityEdit.setSelection(activity.quantityEdit.getText().length());
		}
	}

	/** Whether qty is above a limit; an empty, unreadable or non-positive limit is none. */
	private static boolean exceeds(float qty, String limit) {
		try {
			float max = Float.parseFloat(limit);
			return max > 0 && qty > max;
		} catch (RuntimeException e) {
			return false;
		}
	}
}
