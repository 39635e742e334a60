package com.privatia.mall.modules.cart.activity;

import android.content.Intent;

import com.privatia.mall.app.UserSession;
import com.privatia.mall.modules.cart.CartItem;
import com.privatia.mall.modules.order.activity.ConfirmOrderActivity;

import java.util.ArrayList;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * Settles the cart: saves it as the member's cart on the server, then confirms an order of the
 * ticked goods.
 */
class SubmitWorker extends AsyncWorker<Void> {

	private final CartActivity activity;

	SubmitWorker(CartActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doRequest() {
		UserSession session = UserSession.getInstance();
		activity.cartService.syncCart(session.getUserId(), session.getToken(), activity.cartItems);
		return null;
	}

	@Override
	protected void updateView(Void result) {
		Intent intent = new Intent(activity, ConfirmOrderActivity.class);
		intent.putExtra("productList", new ArrayList<CartItem>(activity.selectedItems));
		activity.startActivity(intent);
	}
}
