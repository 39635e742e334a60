/*
 * Fetches one coupon's detail for the activity's couponId and userId, then hands it to the
 * activity to render.
 */
package com.privatia.mall.modules.coupon.activity;

import com.privatia.mall.modules.coupon.CouponDetail;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * 加载优惠券详情，完成后显示。
 */
class CouponLoadWorker extends AsyncWorker<CouponDetail> {
	private final CouponInfoActivity activity;

	CouponLoadWorker(CouponInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public CouponDetail execute() {
		return activity.couponService.loadCouponDetail(activity.couponId, activity.userId);
	}

	@Override
	public void callback(CouponDetail result) {
		// StoreCollectWorker later writes into this object's store, so this load has to finish
		// first.
		activity.couponInfo = result;
		activity.fillViews();
	}
}
