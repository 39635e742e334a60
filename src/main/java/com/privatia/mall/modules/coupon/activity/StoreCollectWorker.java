package com.privatia.mall.modules.coupon.activity;

import com.privatia.mall.R;
import com.privatia.mall.app.UserSession;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * 收藏发券店铺，完成后显示为已收藏。
 */
class StoreCollectWorker extends AsyncWorker<Void> {
	private final CouponInfoActivity activity;

	StoreCollectWorker(CouponInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public Void execute() {
		activity.favoriteService.collect(activity.userId, UserSession.getInstance().getUserToken(),
				activity.collectFlag, activity.storeId);
		return null;
	}

	@Override
	public void callback(Void result) {
		activity.couponInfo.store.collected = "1";
		activity.couponInfo.store.collectStatus = "COLLECTED";
		activity.collectIcon.setImageResource(R.drawable.ic_shop_collect_checked);
		activity.collectText.setText(R.string.text_collected);
		activity.makeToast(R.string.msg_collect_success);
	}
}
