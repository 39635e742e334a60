/*
 * Binds each StoreItem in the search list to a row: a logo from logoUrl, the name, and the score
 * through a format string.
 */
package com.privatia.mall.modules.store.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.modules.store.StoreItem;
import com.privatia.mall.widgets.RowAdapter;

import java.util.List;

import lib.kaka.android.widgets.imageview.AsyncImageView;

/**
 * 门店列表：标志、店名与评分（"4_5" 显示为 4.5）。
 */
public class StoreAdapter extends RowAdapter<StoreItem> {
	public StoreAdapter(Context context, int resource, List<StoreItem> stores) {
		super(context, resource, stores);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = row(convertView, parent);
		StoreItem store = getItem(position);
		AsyncImageView logo = (AsyncImageView) view.findViewById(R.id.store_item_logo);
		// INVISIBLE rather than GONE keeps the logo's space, so names line up whether a row has a
		// logo or not.
		logo.setVisibility(store.logoUrl != null ? View.VISIBLE : View.INVISIBLE);
		if (store.logoUrl != null) {
			logo.loadImage(store.logoUrl);
		}
		((TextView) view.findViewById(R.id.store_item_name)).setText(store.name);
		// With a null score the score view is left as it is; otherwise "4_5" goes into the format
		// as "4.5".
		if (store.score != null) {
			((TextView) view.findViewById(R.id.store_item_score))
					.setText(getContext().getString(R.string.store_item_score, store.score.replace('_', '.')));
		}
		return view;
	}
}
