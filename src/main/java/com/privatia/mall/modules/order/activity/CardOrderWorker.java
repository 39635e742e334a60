package com.privatia.mall.modules.order.activity;

import com.privatia.mall.R;
import com.privatia.mall.modules.order.OrderCountResult;
import com.privatia.mall.widgets.ConfirmDialog;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * Looks up the card of cardNumber: how many orders it paid, how much, and what is left on it.
 */
class CardOrderWorker extends AsyncWorker<OrderCountResult> {

	private final OrderFreeActivity activity;

	CardOrderWorker(OrderFreeActivity activity) {
		this.activity = activity;
	}

	@Override
	protected OrderCountResult doRequest() {
		return activity.orderApi.queryCard(activity.userId, activity.userToken, activity.cardNumber);
	}

	@Override
	protected void updateView(OrderCountResult card) {
		String message = activity.getString(R.string.oldorder_card_summary, card.cardNumber, card.count,
				card.amount, card.balance);
		new ConfirmDialog(activity, R.style.dialog, activity.getString(R.string.oldorder_query_card), message,
				activity.getString(R.string.button_confirm)).show();
	}
}
