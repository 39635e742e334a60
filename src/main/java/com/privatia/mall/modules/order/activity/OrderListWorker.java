package com.privatia.mall.modules.order.activity;

import com.privatia.mall.modules.order.OrderListResult;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * Loads page pageNo of the card orders; page 0 replaces the list, later pages add to it.
 */
class OrderListWorker extends AsyncWorker<OrderListResult> {

	private final OrderFreeActivity activity;

	OrderListWorker(OrderFreeActivity activity) {
		this.activity = activity;
	}

	@Override
	protected OrderListResult doRequest() {
		activity.query.getPager().setCurPage(activity.pageNo);
		return activity.orderApi.loadCardOrders(activity.query);
	}

	@Override
	protected void updateView(OrderListResult result) {
		if (result.curPage == 0)
			activity.orders.clear();
		activity.orders.addAll(result.items);
		activity.orderAdapter.notifyDataSetChanged();
	}
}
