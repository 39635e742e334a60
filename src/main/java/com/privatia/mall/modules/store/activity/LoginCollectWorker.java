/*
 * Once the user has signed in, collects the store saved in loginStoreId as TYPE_STORE and shows a
 * success toast. The collect button changes to collected only when that store is the one on screen
 * and its details and status are loaded.
 */
package com.privatia.mall.modules.store.activity;

import com.privatia.mall.R;
import com.privatia.mall.app.UserSession;
import com.privatia.mall.modules.common.service.CollectService;
import com.privatia.mall.modules.common.service.CollectServiceImpl;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * 登录后收藏 loginThenCollect 记下的店铺；是当前店铺时同时显示为已收藏。
 */
class LoginCollectWorker extends AsyncWorker<Void> {
	private final StoreInfoActivity activity;
	private final CollectService collectService = new CollectServiceImpl();

	LoginCollectWorker(StoreInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public Void execute() {
		collectService.collect(activity.accountId, UserSession.getInstance().getUserToken(),
				CollectService.TYPE_STORE, activity.loginStoreId);
		return null;
	}

	@Override
	public void callback(Void result) {
		// equals is called on loginStoreId, so it must be non-null; a different store leaves the
		// button as it was.
		if (activity.loginStoreId.equals(activity.storeId) && activity.storeDetail != null
				&& activity.storeDetail.status != null) {
			activity.storeDetail.status.collectState = "COLLECTED";
			activity.collectIcon.setImageResource(R.drawable.collected_button);
			activity.collectText.setText(R.string.collected);
		}
		activity.makeToast(R.string.msg_collect_success);
	}
}
