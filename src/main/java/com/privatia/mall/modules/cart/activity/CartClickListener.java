/*
 * Routes the cart screen's button clicks to the activity, which owns the list, the adapter's mode
 * and the order flow; only favouriting runs here. Edit, done and the title label change the
 * adapter's mode, then refresh the label so its text matches the new mode. Favourite gathers the
 * ticked goods on the UI thread and follows them one by one in a background worker.
 */
package com.privatia.mall.modules.cart.activity;

import android.view.View;

import com.privatia.mall.R;
import com.privatia.mall.app.UserSession;
import com.privatia.mall.modules.cart.CartProduct;
import com.privatia.mall.modules.cart.CartStore;
import com.privatia.mall.modules.goods.service.CartGoodsService;

import java.util.ArrayList;
import java.util.List;

import lib.kaka.android.mvc.AsyncWorker;
import lib.kaka.android.rpc.RpcException;

/**
 * The cart's buttons: edit / done (also the title's label), checkout, favourite and delete of the
 * ticked goods.
 */
class CartClickListener implements View.OnClickListener {

	private final CartActivity activity;

	CartClickListener(CartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_edit:
			activity.switchMode(1);
			activity.refreshEditLabel();
			break;
		case R.id.btn_cancel:
			activity.switchMode(0);
			activity.refreshEditLabel();
			break;
		case R.id.right_label_container:
			// The title label toggles the mode: 1 goes back to 0, and any other mode goes to 1.
			activity.switchMode(activity.cartAdapter.getMode() == 1 ? 0 : 1);
			activity.refreshEditLabel();
			break;
		case R.id.cart_checkout:
			activity.checkout();
			break;
		case R.id.cart_favorite:
			favourite();
			break;
		case R.id.cart_delete:
			activity.deleteSelected();
			break;
		default:
			break;
		}
	}

	/** Follows each ticked goods item; one already followed counts as done. */
	private void favourite() {
		final List<String> goodsIds = new ArrayList<String>();
		for (CartStore store : activity.cartStores) {
			for (CartProduct product : store.products) {
				if (product.checked)
					goodsIds.add(product.goods.id);
			}
		}
		final UserSession session = UserSession.getInstance();
		// An empty selection is reported before the login check, so a logged-out user with nothing
		// ticked sees the selection message.
		if (goodsIds.isEmpty()) {
			activity.makeToast(R.string.cart_no_item_selected);
		} else if (!session.isLogin()) {
			activity.makeToast(R.string.go_pay_login_msg);
		} else {
			activity.executeTask(new AsyncWorker<Void>() {
				@Override
				protected Void doRequest() {
					// Each item is its own request. A refused one is skipped so the rest are still
					// followed, and the toast shows once after the loop.
					for (String goodsId : goodsIds) {
						try {
							activity.goodsService.collect(session.getUserId(), session.getToken(),
									CartGoodsService.TYPE_GOODS, goodsId);
						} catch (RpcException e) {
							// already followed
						}
					}
					return null;
				}

				@Override
				protected void updateView(Void result) {
					activity.makeToast(R.string.oldorder_favorited);
				}
			});
		}
	}
}
