/*
 * Applies the select-all tick to the activity's store list in place, flagging every store and
 * every product in it, then rebinds the list and recomputes the summary.
 */
package com.privatia.mall.modules.cart.activity;

import android.widget.CompoundButton;

import com.privatia.mall.modules.cart.CartProduct;
import com.privatia.mall.modules.cart.CartStore;

/**
 * The select-all box: ticks or unticks every store and goods item.
 */
class CartCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	private final CartActivity activity;

	CartCheckedChangeListener(CartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		for (CartStore store : activity.cartStores) {
			store.checked = checked;
			for (CartProduct product : store.products)
				product.checked = checked;
		}
		// Rows are rebound before the summary is recomputed, so both show the new ticks.
		activity.cartAdapter.notifyDataSetChanged();
		activity.updateSummary();
	}
}
