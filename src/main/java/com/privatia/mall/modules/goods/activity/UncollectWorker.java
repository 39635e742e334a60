package com.privatia.mall.modules.goods.activity;

import com.privatia.mall.R;
import com.privatia.mall.app.UserSession;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * Stops following what collectType and collectTargetId name: the goods ("0") or its shop ("1").
 */
class UncollectWorker extends AsyncWorker<Void> {
	private final GoodsInfoActivity activity;

	UncollectWorker(GoodsInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground() {
		activity.collectService.cancelCollect(activity.userId, UserSession.getInstance().getToken(),
				activity.collectType, activity.collectTargetId);
		return null;
	}

	@Override
	protected void onSuccess(Void result) {
		if ("0".equals(activity.collectType)) {
			activity.goods.collectFlag = "0";
			activity.favoriteIcon.setImageResource(R.drawable.ic_favorite);
			activity.favoriteText.setText(R.string.favorite_action_add);
			activity.makeToast(R.string.goods_uncollect_ok);
		} else {
			activity.goods.storeCollectStatus = "UNCOLLECTED";
			activity.followIcon.setImageResource(R.drawable.ic_follow_shop);
			activity.followText.setText(R.string.private_info_guanzhu);
			activity.makeToast(R.string.goods_unfollow_ok);
		}
	}
}
