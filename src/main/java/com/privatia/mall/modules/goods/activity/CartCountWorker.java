package com.privatia.mall.modules.goods.activity;

import android.view.View;

import com.privatia.mall.app.UserSession;
import com.privatia.mall.modules.cart.CartItem;

import java.util.List;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * Reads the logged-in member's cart on the server and shows how many items it holds on the cart
 * button (hidden when none); the count is kept in the session.
 */
class CartCountWorker extends AsyncWorker<List<CartItem>> {
	private final GoodsInfoActivity activity;

	CartCountWorker(GoodsInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List<CartItem> doInBackground() {
		UserSession session = UserSession.getInstance();
		return activity.cartService.loadCart(session.getUserId(), session.getToken());
	}

	@Override
	protected void onSuccess(List<CartItem> items) {
		int count = items == null ? 0 : items.size();
		UserSession.getInstance().setCartCount(count);
		if (count <= 0) {
			activity.cartBadgeText.setVisibility(View.GONE);
		} else {
			activity.cartBadgeText.setVisibility(View.VISIBLE);
			activity.cartBadgeText.setText(String.valueOf(count));
		}
	}
}
