/*
 * Routes clicks on the pay form. Each deduction row toggles its check box, the coupon label opens
 * the coupon chooser, and the store prompt starts a scan.
 */
package com.privatia.mall.modules.luckypay.activity;

import android.view.View;

import com.privatia.mall.R;

/**
 * 点击抵扣一行：勾选或取消；点击"抵扣券"：选择抵扣券；点击商家提示：扫一扫。
 */
class ClickListener implements View.OnClickListener {

	private final LuckyPayActivity activity;

	ClickListener(LuckyPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.couponLayout:
			activity.couponCheckBox.toggle();
			break;
		case R.id.couponLabel:
			// The chooser is only offered when the current amount reaches at least one coupon's
			// threshold; otherwise a toast says there is none.
			if (activity.couponData.availableCoupons.isEmpty())
				activity.makeToast(R.string.luckypay_nocoupon);
			else
				activity.showCouponPopup();
			break;
		case R.id.pointLayout:
			activity.pointCheckBox.toggle();
			break;
		case R.id.cashLayout:
			activity.cashCheckBox.toggle();
			break;
		case R.id.luckypay_store:
			activity.onStoreScan(v);
			break;
		}
	}
}
