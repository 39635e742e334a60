package com.privatia.mall.modules.order.activity;

import android.view.View;

import com.privatia.mall.R;
import com.privatia.mall.modules.cart.CartData;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * Prices the order once more (the amount to pay as submitted) and reads the member's card
 * balance; the balance shows as a tip of online pay when there is any.
 */
class SubmitWorker extends AsyncWorker<CartData> {

	private final SubmitOrderActivity activity;

	SubmitWorker(SubmitOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	protected CartData doRequest() {
		return activity.cartService.loadCartData(activity.userId, activity.userToken,
				activity.submitOrderParam.products, activity.submitOrderParam.stores,
				activity.submitOrderParam.coupons);
	}

	@Override
	protected void updateView(CartData data) {
		activity.toPayValue = data.toPayValue;
		activity.totalText.setText(activity.getString(R.string.oldorder_to_pay, data.toPayValue));
		activity.totalLayout.setVisibility(View.VISIBLE);
		float balance = 0;
		try {
			balance = Float.parseFloat(data.balance);
		} catch (RuntimeException e) {
			balance = 0;
		}
		if (balance > 0) {
			activity.payTipText.setText(activity.getString(R.string.oldorder_balance_tip, data.balance));
			if (!"1".equals(activity.submitOrderParam.payType))
				activity.payTipLayout.setVisibility(View.VISIBLE);
		}
	}
}
