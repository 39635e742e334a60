package com.privatia.mall.modules.coupon.activity;

import com.privatia.mall.R;
import com.privatia.mall.app.UserSession;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * 取消收藏发券店铺，完成后显示为未收藏。
 */
class StoreCancelCollectWorker extends AsyncWorker<Void> {
	private final CouponInfoActivity activity;

	StoreCancelCollectWorker(CouponInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public Void execute() {
		activity.favoriteService.cancelCollect(activity.userId, UserSession.getInstance().getUserToken(),
				activity.collectFlag, activity.storeId);
		return null;
	}

	@Override
	public void callback(Void result) {
		activity.couponInfo.store.collected = "0";
		activity.couponInfo.store.collectStatus = "";
		activity.collectIcon.setImageResource(R.drawable.ic_shop_collect);
		activity.collectText.setText(R.string.text_collect);
		activity.makeToast(R.string.msg_collect_cancelled);
	}
}
