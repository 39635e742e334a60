package com.privatia.mall.modules.goods.activity;

import com.privatia.mall.R;
import com.privatia.mall.app.UserSession;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * Follows what collectType and collectTargetId name: the goods ("0") or its shop ("1"), and marks
 * it followed.
 */
class CollectWorker extends AsyncWorker<Void> {
	private final GoodsInfoActivity activity;

	CollectWorker(GoodsInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground() {
		activity.collectService.collect(activity.userId, UserSession.getInstance().getToken(), activity.collectType,
				activity.collectTargetId);
		return null;
	}

	@Override
	protected void onSuccess(Void result) {
		if ("0".equals(activity.collectType)) {
			activity.goods.collectFlag = "1";
			activity.favoriteIcon.setImageResource(R.drawable.ic_favorite_press);
			activity.favoriteText.setText(R.string.favorite_action_remove);
			activity.makeToast(R.string.goods_collect_ok);
		} else {
			activity.goods.storeCollectStatus = "COLLECTED";
			activity.followIcon.setImageResource(R.drawable.ic_follow_shop_press);
			activity.followText.setText(R.string.private_info_guanzhu_exist);
			activity.makeToast(R.string.goods_follow_ok);
		}
	}
}
