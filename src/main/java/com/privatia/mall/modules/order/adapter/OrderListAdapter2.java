/*
 * Builds the card-order rows in the same layout OrderListAdapter uses, switched to its card form.
 * The store line and all four action buttons are hidden, and the card-paid line and the query-card
 * area are shown. The state comes from OrderListAdapter.stateName alone, so no to-pay text appears
 * here. Tapping the card area passes that row's cardNumber to OrderFreeActivity.queryCard.
 */
package com.privatia.mall.modules.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.modules.order.OrderListItem;
import com.privatia.mall.modules.order.activity.OrderFreeActivity;
import com.privatia.mall.widgets.RowAdapter;

import java.util.List;

/**
 * The card orders: number, time, state, amount and what the card paid; "query card" looks up the
 * card that paid.
 */
public class OrderListAdapter2 extends RowAdapter<OrderListItem> {

	private final OrderFreeActivity activity;

	public OrderListAdapter2(Context context, int resource, List<OrderListItem> orders, OrderFreeActivity activity) {
		super(context, resource, orders);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = row(convertView, parent);
		final OrderListItem item = getItem(position);
		Context c = getContext();
		((TextView) view.findViewById(R.id.order_item_no)).setText(c.getString(R.string.oldorder_order_no, item.orderNo));
		((TextView) view.findViewById(R.id.order_item_state)).setText(OrderListAdapter.stateName(c, item.status));
		// Each shared view's visibility is set explicitly in this bind, because OrderListAdapter
		// sets the same ids the other way and the layout's default is not relied on.
		view.findViewById(R.id.order_item_store).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.order_item_time)).setText(item.orderTime);
		((TextView) view.findViewById(R.id.order_item_sum)).setText(c.getString(R.string.format_payamount, item.payValue));
		TextView extra = (TextView) view.findViewById(R.id.order_item_extra);
		// OrderListAdapter hides this line, so it is made visible on every bind.
		extra.setVisibility(View.VISIBLE);
		extra.setText(c.getString(R.string.oldorder_card_paid, item.cardPaid));
		// The buttons are hidden and no listener is attached here, so taps on them do nothing in
		// this list.
		view.findViewById(R.id.order_item_cancel).setVisibility(View.GONE);
		view.findViewById(R.id.order_item_pay).setVisibility(View.GONE);
		view.findViewById(R.id.order_item_receive).setVisibility(View.GONE);
		view.findViewById(R.id.order_item_comment).setVisibility(View.GONE);
		View card = view.findViewById(R.id.order_item_card);
		card.setVisibility(View.VISIBLE);
		card.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// item is the row's own final copy, so the tap queries the card of that row even
				// after the list scrolls.
				activity.queryCard(item.cardNumber);
			}
		});
		return view;
	}
}
