package com.privatia.mall.modules.discount.activity;

import com.privatia.mall.R;
import com.privatia.mall.app.UserSession;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * 收藏发布打折信息的店铺，完成后显示为已收藏。
 */
class CollectStoreTask extends AsyncWorker<Void> {
	private final DiscountInfoActivity activity;

	CollectStoreTask(DiscountInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public Void execute() {
		activity.collectService.collect(activity.userId, UserSession.getInstance().getUserToken(),
				activity.collectType, activity.storeId);
		return null;
	}

	@Override
	public void callback(Void result) {
		activity.discountInfo.store.collected = "1";
		activity.discountInfo.store.collectStatus = "COLLECTED";
		activity.collectIcon.setImageResource(R.drawable.icon_guanzhu_2);
		activity.collectText.setText(R.string.text_item_collected);
		activity.makeToast(R.string.msg_collect_success);
	}
}
