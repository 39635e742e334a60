/*
 * Binds account items to rows of the given layout. row() from RowAdapter supplies each view, and
 * getView fills the name, price line and time from the item and its product.
 */
package com.privatia.mall.modules.member.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.modules.member.AccountItem;
import com.privatia.mall.widgets.RowAdapter;

import java.util.List;

/**
 * 账户商品列表：商品名、单价 × 数量与购买时间。
 */
public class AccountAdapter extends RowAdapter<AccountItem> {
	public AccountAdapter(Context context, int resource, List<AccountItem> items) {
		super(context, resource, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = row(convertView, parent);
		// The price line is a string resource formatted with two arguments, the product price and
		// the quantity. For example, price 12.5 and quantity 2 fill its two slots.
		AccountItem item = getItem(position);
		((TextView) view.findViewById(R.id.account_item_name)).setText(item.getProduct().name);
		((TextView) view.findViewById(R.id.account_item_price))
				.setText(getContext().getString(R.string.account_item_price, item.getProduct().price, item.quantity));
		((TextView) view.findViewById(R.id.account_item_time)).setText(item.time);
		return view;
	}
}
