/*
 * Binds one spec row per item, putting the label in one text view and the value in the other.
 */
package com.privatia.mall.modules.goods.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.modules.goods.GoodsSpecItem;
import com.privatia.mall.widgets.RowAdapter;

import java.util.List;

/**
 * 规格说明：每行一个规格标签（无标签时为规格名）及其取值。
 */
public class GoodsSpecAdapter extends RowAdapter<GoodsSpecItem> {
	public GoodsSpecAdapter(Context context, int resource, List<GoodsSpecItem> items) {
		super(context, resource, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = row(convertView, parent);
		// An empty or null specLabel falls back to specName; for example, label "" with name
		// "Colour" shows "Colour".
		GoodsSpecItem item = getItem(position);
		((TextView) view.findViewById(R.id.goods_spec_item_label))
				.setText(item.specLabel != null && item.specLabel.length() > 0 ? item.specLabel : item.specName);
		((TextView) view.findViewById(R.id.goods_spec_item_value)).setText(item.specValue);
		return view;
	}
}
