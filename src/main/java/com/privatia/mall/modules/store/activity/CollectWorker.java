package com.privatia.mall.modules.store.activity;

import com.privatia.mall.R;
import com.privatia.mall.app.UserSession;
import com.privatia.mall.modules.common.service.CollectService;
import com.privatia.mall.modules.common.service.CollectServiceImpl;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * 收藏当前店铺，完成后显示为已收藏。
 */
class CollectWorker extends AsyncWorker<Void> {
	private final StoreInfoActivity activity;
	private final CollectService collectService = new CollectServiceImpl();

	CollectWorker(StoreInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public Void execute() {
		collectService.collect(activity.accountId, UserSession.getInstance().getUserToken(),
				activity.collectFlag, activity.collectTargetId);
		return null;
	}

	@Override
	public void callback(Void result) {
		activity.storeDetail.status.collectState = "COLLECTED";
		activity.collectIcon.setImageResource(R.drawable.collected_button);
		activity.collectText.setText(R.string.collected);
		activity.makeToast(R.string.msg_collect_success);
	}
}
