/*
 * Opens OrderDetailActivity for a tapped card order, passing the order's id under its ORDER_KEY_ID
 * extra.
 */
package com.privatia.mall.modules.order.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.privatia.mall.modules.order.OrderListItem;
import com.privatia.mall.order.ui.OrderDetailActivity;

/**
 * A card order tapped: its detail.
 */
class OrderFreeItemClickListener implements AdapterView.OnItemClickListener {

	private final OrderFreeActivity activity;

	OrderFreeItemClickListener(OrderFreeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position counts any header views, so they are subtracted to index into orders. For
		// example, with one header, position 3 gives orders index 2.
		OrderListItem item = activity.orders.get(position - ((ListView) parent).getHeaderViewsCount());
		Intent intent = new Intent(activity, OrderDetailActivity.class);
		intent.putExtra(OrderDetailActivity.ORDER_KEY_ID, item.id);
		activity.startActivity(intent);
	}
}
