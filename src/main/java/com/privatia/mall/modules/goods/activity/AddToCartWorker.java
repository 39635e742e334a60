package com.privatia.mall.modules.goods.activity;

import com.privatia.mall.R;
import com.privatia.mall.app.UserSession;
import com.privatia.mall.modules.cart.CartItem;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * Adds the goods, in the quantity in the box, to the logged-in member's cart on the server, then
 * refreshes the cart count.
 */
class AddToCartWorker extends AsyncWorker<Void> {
	private final GoodsInfoActivity activity;
	/** The goods and quantity to add, read on the main thread before the request goes out. */
	private String productId;
	private String quantity;

	AddToCartWorker(GoodsInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground() {
		UserSession session = UserSession.getInstance();
		activity.cartService.addToCart(session.getUserId(), session.getToken(), item());
		return null;
	}

	@Override
	public void onTaskBegin() {
		quantity = activity.quantityEdit.getText().toString();
		productId = activity.goods.productId;
	}

	private CartItem item() {
		CartItem item = new CartItem();
		item.goodsId = productId;
		item.productId = productId;
		item.type = "0";
		item.amount = quantity;
		item.quantity = quantity;
		return item;
	}

	@Override
	protected void onSuccess(Void result) {
		activity.makeToast(R.string.hint_add_cart_ok);
		activity.executeTask(activity.cartCountTask, false);
	}
}
