package com.privatia.mall.modules.pay.activity;

import com.privatia.mall.app.UserSession;
import com.privatia.mall.modules.order.OrderDetail;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * Loads the order named by its id, whose own amount to pay is then shown.
 */
class OrderDetailCallback extends AsyncWorker<OrderDetail> {

	private final PayCenterActivity activity;

	OrderDetailCallback(PayCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	protected OrderDetail doRequest() {
		return activity.orderApi.loadOrderDetail(UserSession.getInstance().getUserId(), activity.orderId);
	}

	@Override
	protected void updateView(OrderDetail order) {
		activity.showOrderAmount(order);
	}
}
