package com.privatia.mall.modules.store.activity;

import com.privatia.mall.R;
import com.privatia.mall.app.UserSession;
import com.privatia.mall.modules.common.service.CollectService;
import com.privatia.mall.modules.common.service.CollectServiceImpl;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * 取消收藏当前店铺，完成后显示为未收藏。
 */
class CancelCollectWorker extends AsyncWorker<Void> {
	private final StoreInfoActivity activity;
	private final CollectService collectService = new CollectServiceImpl();

	CancelCollectWorker(StoreInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public Void execute() {
		collectService.cancelCollect(activity.accountId, UserSession.getInstance().getUserToken(),
				activity.collectFlag, activity.collectTargetId);
		return null;
	}

	@Override
	public void callback(Void result) {
		activity.storeDetail.status.collectState = "";
		activity.collectIcon.setImageResource(R.drawable.collect_button);
		activity.collectText.setText(R.string.collect);
		activity.makeToast(R.string.msg_collect_cancelled);
	}
}
