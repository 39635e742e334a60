package com.privatia.mall.modules.luckypay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.modules.luckypay.LuckyPayItem;

import java.util.List;

import lib.kaka.android.widgets.imageview.AsyncImageView;

/**
 * 扫码付商家搜索结果：标志、店名与地址。
 */
public class LuckyPayAdapter extends ArrayAdapter<LuckyPayItem> {

	private final int resource;

	public LuckyPayAdapter(Context context, int resource, List<LuckyPayItem> items) {
		super(context, resource, items);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(resource, parent, false);
		LuckyPayItem item = getItem(position);
		if (item.image != null)
			((AsyncImageView) view.findViewById(R.id.payment_item_image)).loadImage(item.image);
		((TextView) view.findViewById(R.id.payment_item_name)).setText(item.storeName);
		((TextView) view.findViewById(R.id.payment_item_address)).setText(item.address);
		return view;
	}
}
