/*
 * Sends the activity's current cart items to previewOrder in the background. It then replaces the
 * screen's stores with the priced groups and refreshes the list, the summary, the label and the
 * session's cart count.
 */
package com.privatia.mall.modules.cart.activity;

import com.privatia.mall.app.UserSession;
import com.privatia.mall.modules.cart.CartInfo;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * Groups the cart items by store, priced by the server, and shows them (all goods ticked).
 */
class CartGroupsWorker extends AsyncWorker<CartInfo> {

	private final CartActivity activity;

	CartGroupsWorker(CartActivity activity) {
		this.activity = activity;
	}

	@Override
	protected CartInfo doRequest() {
		// The shared orderInfo is pointed at the current cart items before pricing.
		activity.orderInfo.products = activity.cartItems;
		return activity.cartService.previewOrder(activity.orderInfo).result;
	}

	@Override
	protected void updateView(CartInfo info) {
		activity.cartInfo = info;
		activity.cartStores.clear();
		// The list is refilled in place rather than reassigned, so references to it stay valid.
		activity.cartStores.addAll(info.stores);
		activity.cartAdapter.notifyDataSetChanged();
		activity.updateSummary();
		activity.refreshEditLabel();
		// The count is the number of cart entries, not the sum of their amounts.
		UserSession.getInstance().setCartCount(activity.cartItems.size());
	}
}
