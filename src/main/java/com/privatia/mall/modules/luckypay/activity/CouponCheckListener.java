/*
 * Recalculates whenever a deduction box changes state, whether the user tapped it or code called
 * setChecked with a new value.
 */
package com.privatia.mall.modules.luckypay.activity;

import android.widget.CompoundButton;

/**
 * 勾选或取消抵扣券、积分、现金抵扣：重新计算。
 */
class CouponCheckListener implements CompoundButton.OnCheckedChangeListener {

	private final LuckyPayActivity activity;

	CouponCheckListener(LuckyPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.recalculate();
	}
}
