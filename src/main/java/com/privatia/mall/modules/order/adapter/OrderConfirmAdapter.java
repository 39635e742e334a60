/*
 * Shows the orders returned after submitting, one row each, with order number, store name and
 * amount to pay, all formatted through string resources. It keeps no state and handles no clicks.
 */
package com.privatia.mall.modules.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.modules.cart.CartOrder;
import com.privatia.mall.widgets.RowAdapter;

import java.util.List;

/**
 * The submitted order (or its sub-orders): number, store and amount to pay.
 */
public class OrderConfirmAdapter extends RowAdapter<CartOrder> {

	public OrderConfirmAdapter(Context context, int resource, List<CartOrder> orders) {
		super(context, resource, orders);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = row(convertView, parent);
		// Fields are shown as they are; a null store name shows as empty text, because TextView
		// treats null as "".
		CartOrder order = getItem(position);
		((TextView) view.findViewById(R.id.order_confirm_no))
				.setText(getContext().getString(R.string.oldorder_order_no, order.orderNo));
		((TextView) view.findViewById(R.id.order_confirm_store)).setText(order.storeName);
		((TextView) view.findViewById(R.id.order_confirm_value))
				.setText(getContext().getString(R.string.format_payamount, order.payValue));
		return view;
	}
}
