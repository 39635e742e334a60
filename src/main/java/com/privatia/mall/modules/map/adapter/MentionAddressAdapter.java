/*
 * Shows each pickup-point search result as a row with its name and address, taking the row view
 * from RowAdapter's row(). No other fields of MentionAddress are shown.
 */
package com.privatia.mall.modules.map.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.modules.address.MentionAddress;
import com.privatia.mall.widgets.RowAdapter;

import java.util.List;

/**
 * 自提点搜索结果：名称与地址。
 */
public class MentionAddressAdapter extends RowAdapter<MentionAddress> {

	public MentionAddressAdapter(Context context, int resource, List<MentionAddress> addresses) {
		super(context, resource, addresses);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = row(convertView, parent);
		MentionAddress address = getItem(position);
		((TextView) view.findViewById(R.id.search_result_name)).setText(address.name);
		((TextView) view.findViewById(R.id.search_result_address)).setText(address.address);
		return view;
	}
}
