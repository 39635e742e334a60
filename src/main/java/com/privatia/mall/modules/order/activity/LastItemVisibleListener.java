package com.privatia.mall.modules.order.activity;

import lib.kaka.android.widgets.pulltorefresh.PullToRefreshBase;

/**
 * The last card order shown: the next page is loaded.
 */
class LastItemVisibleListener implements PullToRefreshBase.OnLastItemVisibleListener {

	private final OrderFreeActivity activity;

	LastItemVisibleListener(OrderFreeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		activity.pageNo++;
		activity.executeTask(activity.loadOrdersWorker);
	}
}
