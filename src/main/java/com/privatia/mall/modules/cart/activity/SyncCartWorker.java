package com.privatia.mall.modules.cart.activity;

import com.privatia.mall.app.UserSession;
import com.privatia.mall.modules.cart.CartItem;

import java.util.List;

/**
 * Saves the screen's cart items as the member's cart on the server, then shows what was saved.
 */
class SyncCartWorker extends LoadCartWorker {

	SyncCartWorker(CartActivity activity) {
		super(activity);
	}

	@Override
	protected List<CartItem> doRequest() {
		UserSession session = UserSession.getInstance();
		return activity.cartService.syncCart(session.getUserId(), session.getToken(), activity.cartItems);
	}
}
