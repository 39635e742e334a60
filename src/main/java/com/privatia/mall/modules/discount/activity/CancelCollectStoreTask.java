package com.privatia.mall.modules.discount.activity;

import com.privatia.mall.R;
import com.privatia.mall.app.UserSession;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * 取消收藏发布打折信息的店铺，完成后显示为未收藏。
 */
class CancelCollectStoreTask extends AsyncWorker<Void> {
	private final DiscountInfoActivity activity;

	CancelCollectStoreTask(DiscountInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public Void execute() {
		activity.collectService.cancelCollect(activity.userId, UserSession.getInstance().getUserToken(),
				activity.collectType, activity.storeId);
		return null;
	}

	@Override
	public void callback(Void result) {
		activity.discountInfo.store.collected = "0";
		activity.discountInfo.store.collectStatus = "";
		activity.collectIcon.setImageResource(R.drawable.icon_guanzhu_1);
		activity.collectText.setText(R.string.text_item_collect);
		activity.makeToast(R.string.msg_collect_cancelled);
	}
}
