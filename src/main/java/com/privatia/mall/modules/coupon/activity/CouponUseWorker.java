/*
 * Claims the open coupon for the activity's user with the session token, then shows the claimed
 * toast.
 */
package com.privatia.mall.modules.coupon.activity;

import com.privatia.mall.R;
import com.privatia.mall.app.UserSession;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * 领取优惠券；每人每券只能领一次，再领时服务器的拒绝以提示显示。
 */
class CouponUseWorker extends AsyncWorker<Void> {
	private final CouponInfoActivity activity;

	CouponUseWorker(CouponInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public Void execute() {
		// The token comes from the session at run time, not from the activity.
		activity.couponService.claimCoupon(activity.couponId, activity.userId,
				UserSession.getInstance().getUserToken());
		return null;
	}

	@Override
	public void callback(Void result) {
		activity.makeToast(R.string.text_coupon_claimed);
	}
}
