/*
 * Renders each store search result as a row with logo, name and address, taking the row view from
 * RowAdapter's row().
 */
package com.privatia.mall.modules.luckypay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.modules.luckypay.LuckyPayItem;
import com.privatia.mall.widgets.RowAdapter;

import java.util.List;

import lib.kaka.android.widgets.imageview.AsyncImageView;

/**
 * 扫码付商家搜索结果：标志、店名与地址。
 */
public class LuckyPayAdapter extends RowAdapter<LuckyPayItem> {

	public LuckyPayAdapter(Context context, int resource, List<LuckyPayItem> items) {
		super(context, resource, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = row(convertView, parent);
		LuckyPayItem item = getItem(position);
		AsyncImageView logo = (AsyncImageView) view.findViewById(R.id.payment_item_image);
		// A missing image hides the logo with INVISIBLE rather than GONE, so the name and address
		// keep the same position in every row, and no image load starts.
		logo.setVisibility(item.image != null ? View.VISIBLE : View.INVISIBLE);
		if (item.image != null)
			logo.loadImage(item.image);
		((TextView) view.findViewById(R.id.payment_item_name)).setText(item.storeName);
		((TextView) view.findViewById(R.id.payment_item_address)).setText(item.address);
		return view;
	}
}
