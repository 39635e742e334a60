/*
 * Follows or unfollows the issuing store of the coupon shown in CouponInfoActivity. Afterwards it
 * updates the loaded detail, the icon and the label to the new state and shows a toast.
 */
package com.privatia.mall.modules.coupon.activity;

import com.privatia.mall.R;
import com.privatia.mall.app.UserSession;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * 收藏（或取消收藏）发券店铺，完成后显示为已收藏（未收藏）。
 */
class StoreCollectWorker extends AsyncWorker<Void> {
	private final CouponInfoActivity activity;
	/**
	 * True follows and false unfollows; the one-argument constructor passes true.
	 */
	private final boolean collect;

	StoreCollectWorker(CouponInfoActivity activity) {
		this(activity, true);
	}

	StoreCollectWorker(CouponInfoActivity activity, boolean collect) {
		this.activity = activity;
		this.collect = collect;
	}

	@Override
	public Void execute() {
		String token = UserSession.getInstance().getUserToken();
		// Both calls send the activity's collectFlag as the collect type and storeId as the
		// target.
		if (collect)
			activity.favoriteService.collect(activity.userId, token, activity.collectFlag, activity.storeId);
		else
			activity.favoriteService.cancelCollect(activity.userId, token, activity.collectFlag, activity.storeId);
		return null;
	}

	@Override
	public void callback(Void result) {
		// Keeps couponInfo in step with the server: "1" and "COLLECTED" after a follow, "0" and an
		// empty status after an unfollow.
		activity.couponInfo.store.collected = collect ? "1" : "0";
		activity.couponInfo.store.collectStatus = collect ? "COLLECTED" : "";
		activity.collectIcon.setImageResource(collect ? R.drawable.ic_shop_collect_checked : R.drawable.ic_shop_collect);
		activity.collectText.setText(collect ? R.string.text_collected : R.string.text_collect);
		activity.makeToast(collect ? R.string.msg_collect_success : R.string.msg_collect_cancelled);
	}
}
