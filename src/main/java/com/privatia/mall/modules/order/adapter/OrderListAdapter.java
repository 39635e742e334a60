/*
 * Builds the order-centre rows and sends each row's taps to OrderCenterActivity. The sum line
 * opens the detail, and each of the four buttons is shown only when the order's matching flag is
 * true. The extra line and the card area belong to the card-order form of the same layout, which
 * OrderListAdapter2 uses, and they are hidden here. The state text comes from stateText;
 * OrderListAdapter2 reuses stateName for its rows.
 */
package com.privatia.mall.modules.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.modules.order.Order;
import com.privatia.mall.modules.order.activity.OrderCenterActivity;
import com.privatia.mall.widgets.RowAdapter;

import java.util.List;

/**
 * The orders of the order centre: number, store, state, goods and amount, and the buttons the
 * order allows (cancel, pay, confirm receipt, comment); the goods line opens the detail.
 */
public class OrderListAdapter extends RowAdapter<Order> {

	private final OrderCenterActivity activity;

	public OrderListAdapter(Context context, int resource, List<Order> orders, OrderCenterActivity activity) {
		super(context, resource, orders);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = row(convertView, parent);
		final Order order = getItem(position);
		Context c = getContext();
		((TextView) view.findViewById(R.id.order_item_no)).setText(c.getString(R.string.oldorder_order_no, order.orderNo));
		((TextView) view.findViewById(R.id.order_item_state)).setText(stateText(c, order));
		((TextView) view.findViewById(R.id.order_item_store)).setText(order.storeName);
		((TextView) view.findViewById(R.id.order_item_time)).setText(order.orderTime);
		TextView sum = (TextView) view.findViewById(R.id.order_item_sum);
		sum.setText(c.getString(R.string.oldorder_order_sum, order.goodsCount, order.payValue));
		sum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.openOrderDetail(order.id);
			}
		});
		// These ids are shown in the card-order rows; every order row here hides them whatever the
		// layout's default is.
		view.findViewById(R.id.order_item_extra).setVisibility(View.GONE);
		view.findViewById(R.id.order_item_card).setVisibility(View.GONE);

		// Cancelling does not happen on the tap; the activity's order menu is opened with the
		// order id.
		button(view, R.id.order_item_cancel, order.canCancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.showOrderMenu(order.id);
			}
		});
		button(view, R.id.order_item_pay, order.canPay, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.openPay(order.id, order.orderNo, order.payValue);
			}
		});
		// Confirming receipt goes through the activity's showPayMenu with the order id.
		button(view, R.id.order_item_receive, order.canReceive, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.showPayMenu(order.id);
			}
		});
		button(view, R.id.order_item_comment, order.canComment, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.openComments(order.leaveProductIds);
			}
		});
		return view;
	}

	/**
	 * Sets both the visibility and the listener on every bind, so a recycled row never keeps the
	 * previous order's handler, even on a hidden button.
	 */
	private static void button(View row, int id, boolean shown, View.OnClickListener listener) {
		View button = row.findViewById(id);
		button.setVisibility(shown ? View.VISIBLE : View.GONE);
		button.setOnClickListener(listener);
	}

	/** "待付款" for an order waiting for its online payment, else the name of its state. */
	static String stateText(Context c, Order order) {
		// canPay comes before status: an order with status "2" and canPay true shows the to-pay
		// text, not state 2's name.
		if (order.canPay)
			return c.getString(R.string.oldorder_state_topay);
		return stateName(c, order.status);
	}

	static String stateName(Context c, String status) {
		// null is turned into "" because switching on a null String throws NullPointerException.
		// null and any code other than "0" to "5" give an empty state label.
		switch (status == null ? "" : status) {
		case "0":
			return c.getString(R.string.oldorder_state_0);
		case "1":
			return c.getString(R.string.oldorder_state_1);
		case "2":
			return c.getString(R.string.oldorder_state_2);
		case "3":
			return c.getString(R.string.oldorder_state_3);
		case "4":
			return c.getString(R.string.oldorder_state_4);
		case "5":
			return c.getString(R.string.oldorder_state_5);
		default:
			return "";
		}
	}
}
