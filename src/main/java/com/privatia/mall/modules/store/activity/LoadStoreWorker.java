/*
 * Fetches the home data for storeId and accountId, stores it on the activity, then calls
 * bindStoreInfo.
 */
package com.privatia.mall.modules.store.activity;

import com.privatia.mall.modules.store.StoreDetailResult;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * 加载店铺首页数据，完成后显示。
 */
class LoadStoreWorker extends AsyncWorker<StoreDetailResult> {
	private final StoreInfoActivity activity;

	LoadStoreWorker(StoreInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public StoreDetailResult execute() {
		return activity.storeApi.loadStoreDetail(activity.storeId, activity.accountId);
	}

	@Override
	public void callback(StoreDetailResult result) {
		// Stored before binding, since the like and collect workers later read and edit
		// activity.storeDetail.
		activity.storeDetail = result;
		activity.bindStoreInfo();
	}
}
