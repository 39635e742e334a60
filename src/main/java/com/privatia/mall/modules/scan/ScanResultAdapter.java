/*
 * Builds one row per ScanItem with its image, its name and a price line that joins price and unit.
 * A missing image leaves its space empty but still held.
 */
package com.privatia.mall.modules.scan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.widgets.RowAdapter;

import java.util.List;

import lib.kaka.android.widgets.imageview.AsyncImageView;

/**
 * 扫描结果：商品图片、名称与价格。
 */
public class ScanResultAdapter extends RowAdapter<ScanItem> {

	public ScanResultAdapter(Context context, int resource, List<ScanItem> items) {
		super(context, resource, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = row(convertView, parent);
		ScanItem item = getItem(position);
		AsyncImageView image = (AsyncImageView) view.findViewById(R.id.scan_item_image);
		// INVISIBLE rather than GONE keeps the image's space, so names line up with rows that have
		// an image.
		image.setVisibility(item.image != null ? View.VISIBLE : View.INVISIBLE);
		// Loading starts only when there is an image address.
		if (item.image != null)
			image.loadImage(item.image);
		((TextView) view.findViewById(R.id.scan_item_name)).setText(item.name);
		((TextView) view.findViewById(R.id.scan_item_price))
				.setText(getContext().getString(R.string.scan_item_price, item.price, item.unit));
		return view;
	}
}
