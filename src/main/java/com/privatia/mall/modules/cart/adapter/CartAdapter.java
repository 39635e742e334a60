/*
 * Binds each store row of the cart: a store checkbox plus a freshly inflated view for each
 * product. Tick changes and stepper clicks write straight into the CartStore and CartProduct
 * objects and then call changed(), which rebinds every row and asks the activity to recompute its
 * summary. Amounts are computed with BigDecimal from the goods' step and minimum.
 */
package com.privatia.mall.modules.cart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.modules.cart.CartProduct;
import com.privatia.mall.modules.cart.CartStore;
import com.privatia.mall.modules.cart.activity.CartActivity;
import com.privatia.mall.widgets.RowAdapter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * The cart's stores, each with its goods. Mode 0 shows each amount; mode 1 (edit) shows a stepper
 * that changes it by the goods' step, not below its minimum. Ticking a store ticks its goods; a
 * store is ticked when all its goods are. Every change goes to the screen's summary.
 */
public class CartAdapter extends RowAdapter<CartStore> {

	private final CartActivity activity;
	/**
	 * Set by the activity; it takes effect at the next rebind, because setMode does not notify.
	 */
	private int mode;

	public CartAdapter(Context context, int resource, List<CartStore> stores, CartActivity activity) {
		super(context, resource, stores);
		this.activity = activity;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return mode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = row(convertView, parent);
		final CartStore store = getItem(position);

		CheckBox storeBox = (CheckBox) view.findViewById(R.id.item_cart_store);
		// The listener is cleared before setChecked, so binding a row does not fire the previous
		// store's listener, which would retick its goods and rebind again.
		storeBox.setOnCheckedChangeListener(null);
		storeBox.setText(store.storeName);
		storeBox.setChecked(store.checked);
		storeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				store.checked = checked;
				for (CartProduct product : store.products)
					product.checked = checked;
				changed();
			}
		});

		LinearLayout products = (LinearLayout) view.findViewById(R.id.item_cart_products);
		// Old product views are dropped first, since each bind adds one new view per product.
		products.removeAllViews();
		for (CartProduct product : store.products)
			products.addView(productView(inflater, products, store, product));
		return view;
	}

	private View productView(LayoutInflater inflater, ViewGroup parent, final CartStore store,
			final CartProduct product) {
		View view = inflater.inflate(R.layout.item_cart_product, parent, false);
		CheckBox box = (CheckBox) view.findViewById(R.id.item_cart_product_check);
		box.setText(product.goods.name);
		box.setChecked(product.checked);
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				product.checked = checked;
				// The store is ticked only if every product is, so unticking one product unticks
				// the store.
				boolean all = true;
				for (CartProduct p : store.products)
					all &= p.checked;
				store.checked = all;
				changed();
			}
		});
		((TextView) view.findViewById(R.id.item_cart_product_price))
				.setText(getContext().getString(R.string.oldorder_item_price, product.totalPrice));
		TextView amount = (TextView) view.findViewById(R.id.item_cart_product_amount);
		amount.setText(getContext().getString(R.string.oldorder_item_amount, product.amount));
		amount.setVisibility(mode == 1 ? View.GONE : View.VISIBLE);
		view.findViewById(R.id.item_cart_product_stepper).setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
		((TextView) view.findViewById(R.id.item_cart_product_count)).setText(product.amount);
		view.findViewById(R.id.item_cart_product_minus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				step(product, -1);
			}
		});
		view.findViewById(R.id.item_cart_product_plus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				step(product, 1);
			}
		});
		return view;
	}

	/** Moves the amount one step up or down (not below the minimum) and reprices the line. */
	private void step(CartProduct product, int direction) {
		// Worked example: step "0.5", no minimum (so min becomes 0.5), amount "1" and price
		// "3.20". Plus gives 1.5 and a total of 4.80. Minus from "0.5" gives 0, which is clamped
		// to 0.5. A missing or non-numeric field falls back to its default instead of failing.
		BigDecimal step = number(product.goods.quantityStep, BigDecimal.ONE);
		BigDecimal min = number(product.goods.minQuantity, step);
		BigDecimal amount = number(product.amount, min).add(step.multiply(BigDecimal.valueOf(direction)));
		if (amount.compareTo(min) < 0)
			amount = min;
		// stripTrailingZeros keeps whole amounts short: 2.0 plus a step of 1 is stored as "3".
		product.amount = amount.stripTrailingZeros().toPlainString();
		// The line total is rounded half-up to two decimals; an unreadable price counts as zero.
		BigDecimal total = number(product.unitPrice, BigDecimal.ZERO).multiply(amount).setScale(2, RoundingMode.HALF_UP);
		product.totalPrice = total.toPlainString();
		changed();
	}

	private static BigDecimal number(String text, BigDecimal otherwise) {
		try {
			// A null text throws NullPointerException at trim and bad text throws
			// NumberFormatException; both are RuntimeExceptions, so either one returns the
			// fallback.
			return new BigDecimal(text.trim());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	private void changed() {
		notifyDataSetChanged();
		activity.updateSummary();
	}
}
