/*
 * Lists the ticked stores of the order at its last step, each with its name, goods lines and
 * carriage. Unticked stores are filtered out once, in the constructor, so a store ticked or
 * unticked later shows only in a new adapter. productLines is shared with ConfirmOrderAdapter,
 * which draws its goods the same way.
 */
package com.privatia.mall.modules.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.modules.cart.CartProduct;
import com.privatia.mall.modules.cart.CartStore;
import com.privatia.mall.widgets.RowAdapter;

import java.util.ArrayList;

/**
 * The stores of the order at its last step: name, goods and carriage (unticked stores are not
 * ordered and are left out).
 */
public class SubmitOrderAdapter extends RowAdapter<CartStore> {

	public SubmitOrderAdapter(Context context, int resource, ArrayList<CartStore> stores) {
		super(context, resource, ordered(stores));
	}

	/**
	 * Builds a new list of the checked stores in their original order; for example, A checked, B
	 * unchecked and C checked give [A, C]. A null input gives an empty list.
	 */
	private static ArrayList<CartStore> ordered(ArrayList<CartStore> stores) {
		ArrayList<CartStore> list = new ArrayList<CartStore>();
		if (stores != null) {
			for (CartStore store : stores) {
				if (store.checked)
					list.add(store);
			}
		}
		return list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = row(convertView, parent);
		CartStore store = getItem(position);
		((TextView) view.findViewById(R.id.order_apply_store)).setText(store.storeName);
		productLines((LinearLayout) view.findViewById(R.id.order_apply_products), store);
		((TextView) view.findViewById(R.id.order_apply_fee))
				.setText(getContext().getString(R.string.oldorder_shipping_fee, store.shippingFee));
		return view;
	}

	/** One line a product of the store (name, amount, price) in products. */
	static void productLines(LinearLayout products, CartStore store) {
		Context c = products.getContext();
		// The container may come from a recycled row, so its old lines are removed; without this,
		// lines would pile up on each bind.
		products.removeAllViews();
		// store.products must not be null; an empty list leaves the container empty.
		for (CartProduct product : store.products) {
			TextView line = new TextView(c);
			// Each product needs a non-null goods for its name; the amount and total price are
			// passed to the format as they are.
			line.setText(c.getString(R.string.oldorder_product_line, product.goods.name, product.amount,
					product.totalPrice));
			products.addView(line);
		}
	}
}
