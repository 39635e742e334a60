/*
 * Sends a follow or unfollow for the goods detail screen with the session token. It then updates
 * the loaded goods and the matching icon and label, and shows a toast. collectType decides whether
 * the goods or its shop is meant.
 */
package com.privatia.mall.modules.goods.activity;

import com.privatia.mall.R;
import com.privatia.mall.app.UserSession;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * Follows (or stops following) what collectType and collectTargetId name: the goods ("0") or its
 * shop ("1"), and marks it followed (not followed).
 */
class CollectWorker extends AsyncWorker<Void> {
	private final GoodsInfoActivity activity;
	/**
	 * True follows and false unfollows; the one-argument constructor passes true.
	 */
	private final boolean collect;

	CollectWorker(GoodsInfoActivity activity) {
		this(activity, true);
	}

	CollectWorker(GoodsInfoActivity activity, boolean collect) {
		this.activity = activity;
		this.collect = collect;
	}

	@Override
	protected Void doInBackground() {
		String token = UserSession.getInstance().getToken();
		// Both calls pass collectType and collectTargetId straight through, so the caller sets
		// them to the goods or the shop first.
		if (collect)
			activity.collectService.collect(activity.userId, token, activity.collectType, activity.collectTargetId);
		else
			activity.collectService.cancelCollect(activity.userId, token, activity.collectType,
					activity.collectTargetId);
		return null;
	}

	@Override
	protected void onSuccess(Void result) {
		// Only "0" takes the goods branch; any other type, null included, updates the shop fields.
		if ("0".equals(activity.collectType)) {
			activity.goods.collectFlag = collect ? "1" : "0";
			activity.favoriteIcon.setImageResource(collect ? R.drawable.ic_favorite_press : R.drawable.ic_favorite);
			activity.favoriteText.setText(collect ? R.string.favorite_action_remove : R.string.favorite_action_add);
			activity.makeToast(collect ? R.string.goods_collect_ok : R.string.goods_uncollect_ok);
		} else {
			// The shop state becomes "UNCOLLECTED" after an unfollow, not an empty string.
			activity.goods.storeCollectStatus = collect ? "COLLECTED" : "UNCOLLECTED";
			activity.followIcon.setImageResource(collect ? R.drawable.ic_follow_shop_press : R.drawable.ic_follow_shop);
			activity.followText.setText(collect ? R.string.private_info_guanzhu_exist : R.string.private_info_guanzhu);
			activity.makeToast(collect ? R.string.goods_follow_ok : R.string.goods_unfollow_ok);
		}
	}
}
