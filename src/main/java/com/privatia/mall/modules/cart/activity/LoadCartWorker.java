package com.privatia.mall.modules.cart.activity;

import com.privatia.mall.app.UserSession;
import com.privatia.mall.modules.cart.CartItem;

import java.util.ArrayList;
import java.util.List;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * Loads the member's cart from the server. Goods put in the device cart while logged out go into
 * the member's cart first (the device cart is then emptied): the sync at login.
 */
class LoadCartWorker extends AsyncWorker<List<CartItem>> {

	final CartActivity activity;

	LoadCartWorker(CartActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List<CartItem> doRequest() {
		UserSession session = UserSession.getInstance();
		List<CartItem> local = session.getLocalCartItems();
		for (CartItem item : local)
			activity.cartService.addToCart(session.getUserId(), session.getToken(), item);
		if (!local.isEmpty())
			session.setLocalCartItems(new ArrayList<CartItem>());
		return activity.cartService.loadCart(session.getUserId(), session.getToken());
	}

	@Override
	protected void updateView(List<CartItem> items) {
		activity.cartItems.clear();
		activity.cartItems.addAll(items);
		activity.loadCartGroups();
	}
}
