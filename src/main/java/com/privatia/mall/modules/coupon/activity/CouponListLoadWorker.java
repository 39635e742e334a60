/*
 * Fetches the session user's claimed coupons in the background, then in the callback replaces the
 * activity's coupon rows with them.
 */
package com.privatia.mall.modules.coupon.activity;

import com.privatia.mall.app.UserSession;
import com.privatia.mall.modules.coupon.Coupon;

import java.util.List;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * 加载当前用户领取的优惠券，完成后刷新列表。
 */
class CouponListLoadWorker extends AsyncWorker<List<Coupon>> {
	private final CouponListActivity activity;

	CouponListLoadWorker(CouponListActivity activity) {
		this.activity = activity;
	}

	@Override
	public List<Coupon> execute() {
		UserSession session = UserSession.getInstance();
		return activity.couponService.listMyCoupons(session.getUserId(), session.getUserToken());
	}

	@Override
	public void callback(List<Coupon> result) {
		// Clearing and refilling keeps the same list object, so an adapter built over it shows the
		// new rows once notified.
		activity.coupons.clear();
		activity.coupons.addAll(result);
		activity.couponAdapter.notifyDataSetChanged();
	}
}
