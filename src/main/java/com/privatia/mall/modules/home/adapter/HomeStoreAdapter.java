/*
 * Binds each recommended store to a row: a logo placeholder followed by an async logo load, then
 * the name, the address and the score text. The score has its underscores turned into dots, so
 * "4_5" shows as "4.5", and a null score is formatted as an empty string.
 */
package com.privatia.mall.modules.home.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.modules.home.HomeStore;
import com.privatia.mall.widgets.RowAdapter;

import java.util.List;

import lib.kaka.android.widgets.imageview.AsyncImageView;

/**
 * 推荐店铺：标志（加载前显示 defaultLogo，为空时用店铺占位图）、店名、地址与评分。
 */
public class HomeStoreAdapter extends RowAdapter<HomeStore> {
	private final Drawable defaultLogo;

	public HomeStoreAdapter(Context context, int resource, List<HomeStore> stores, Drawable defaultLogo) {
		super(context, resource, stores);
		this.defaultLogo = defaultLogo;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = row(convertView, parent);
		HomeStore store = getItem(position);
		AsyncImageView logo = (AsyncImageView) view.findViewById(R.id.home_store_logo);
		// A placeholder is set on every bind before any load, so a recycled row never keeps the
		// previous store's logo. A null logoUrl leaves that placeholder showing.
		if (defaultLogo != null)
			logo.setImageDrawable(defaultLogo);
		else
			logo.setImageResource(R.drawable.shop_image);
		if (store.logoUrl != null)
			logo.loadImage(store.logoUrl);
		((TextView) view.findViewById(R.id.home_store_name)).setText(store.name);
		((TextView) view.findViewById(R.id.home_store_address)).setText(store.address);
		((TextView) view.findViewById(R.id.home_store_score))
				.setText(getContext().getString(R.string.store_comment_score, store.score == null ? ""
						: store.score.replace('_', '.')));
		return view;
	}
}
