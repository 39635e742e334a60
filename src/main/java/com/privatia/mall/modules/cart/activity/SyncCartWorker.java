package com.privatia.mall.modules.cart.activity;

import com.privatia.mall.app.UserSession;
import com.privatia.mall.modules.cart.CartItem;

import java.util.List;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * Saves the screen's cart items as the member's cart on the server, then shows what was saved.
 */
class SyncCartWorker extends AsyncWorker<List<CartItem>> {

	private final CartActivity activity;

	SyncCartWorker(CartActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List<CartItem> doRequest() {
		UserSession session = UserSession.getInstance();
		return activity.cartService.syncCart(session.getUserId(), session.getToken(), activity.cartItems);
	}

	@Override
	protected void updateView(List<CartItem> items) {
		activity.cartItems.clear();
		activity.cartItems.addAll(items);
		activity.loadCartGroups();
	}
}
