/*
 * Asks the goods service for this coupon's share content, then opens the share menu with it and
 * the activity's logo path.
 */
package com.privatia.mall.modules.coupon.activity;

import com.privatia.mall.modules.common.ShareInfo;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * 取回优惠券的分享内容并打开分享菜单。
 */
class CouponShareWorker extends AsyncWorker<ShareInfo> {
	/** 分享内容的类别：优惠券。 */
	static final String SHARE_TYPE = "80";

	private final CouponInfoActivity activity;

	CouponShareWorker(CouponInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public ShareInfo execute() {
		// The coupon id is the share target, and SHARE_TYPE selects the kind.
		return activity.goodsService.getShareInfo(SHARE_TYPE, activity.couponId);
	}

	@Override
	public void callback(ShareInfo result) {
		result.share(activity, activity.logoPath);
	}
}
