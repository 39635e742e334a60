package com.privatia.mall.modules.luckypay.activity;

import com.privatia.mall.modules.cart.CartItem2;

/**
 * 在抵扣券窗口选了一张券：用这张券重新计算。
 */
class PopupCallback {

	private final LuckyPayActivity activity;

	PopupCallback(LuckyPayActivity activity) {
		this.activity = activity;
	}

	/**
	 * Records the chosen coupon id. On an already checked box, setChecked(true) fires no change,
	 * so recalculate is called directly; otherwise checking the box fires its change listener.
	 */
	void onCouponSelected(CartItem2 coupon) {
		activity.couponDeductId = coupon.id;
		if (activity.couponCheckBox.isChecked())
			activity.recalculate();
		else
			activity.couponCheckBox.setChecked(true);
	}
}
