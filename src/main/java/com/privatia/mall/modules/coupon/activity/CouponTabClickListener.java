/*
 * Switches the deduct screen between its two coupon lists and marks the tapped tab selected.
 */
package com.privatia.mall.modules.coupon.activity;

import android.view.View;

/**
 * 结算选券页的两个标签：可用与不可用，各显示自己的列表。
 */
class CouponTabClickListener implements View.OnClickListener {
	private final CouponDeductActivity activity;

	CouponTabClickListener(CouponDeductActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Any view other than availableTab counts as the unavailable tab. Tapping unavailableTab
		// selects it and shows only unavailableList.
		boolean available = v == activity.availableTab;
		activity.availableTab.setSelected(available);
		activity.unavailableTab.setSelected(!available);
		activity.availableList.setVisibility(available ? View.VISIBLE : View.GONE);
		activity.unavailableList.setVisibility(available ? View.GONE : View.VISIBLE);
	}
}
