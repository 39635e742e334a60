package com.privatia.mall.modules.goods.activity;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * Runs once the user has logged in for a request that waited on it (pendingTarget): the shown
 * tab is asked again as the logged-in member, and the request is done.
 */
class UserInfoTask extends AsyncWorker<Void> {
	private final MallInfoListActivity activity;

	UserInfoTask(MallInfoListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground() {
		return null;
	}

	@Override
	protected void onSuccess(Void result) {
		activity.pendingTarget = null;
		activity.onSwitchMallInfo(activity.currentTab);
	}
}
