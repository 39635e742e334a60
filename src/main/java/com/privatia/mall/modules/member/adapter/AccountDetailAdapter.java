/*
 * Binds account movement items to rows. Each row shows the item's title, time and amount as
 * received, plus its balance.
 */
package com.privatia.mall.modules.member.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.modules.member.AccountDetailItem;
import com.privatia.mall.widgets.RowAdapter;

import java.util.List;

/**
 * 账户明细列表：摘要、时间、金额与余额。
 */
public class AccountDetailAdapter extends RowAdapter<AccountDetailItem> {
	public AccountDetailAdapter(Context context, int resource, List<AccountDetailItem> items) {
		super(context, resource, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = row(convertView, parent);
		// Every field is set on each call, because a recycled row still shows another item's text.
		// Only the balance goes through a string resource, which takes it as its single argument.
		AccountDetailItem item = getItem(position);
		((TextView) view.findViewById(R.id.account_detail_title)).setText(item.title);
		((TextView) view.findViewById(R.id.account_detail_time)).setText(item.time);
		((TextView) view.findViewById(R.id.account_detail_amount)).setText(item.amount);
		((TextView) view.findViewById(R.id.account_detail_balance))
				.setText(getContext().getString(R.string.account_detail_balance, item.balance));
		return view;
	}
}
