/*
 * Binds each goods row from the view that RowAdapter.row gives back: the first picture, the name,
 * and the sale price with its unit formatted through collect_goods_price.
 */
package com.privatia.mall.modules.goods.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.modules.goods.Goods;
import com.privatia.mall.widgets.RowAdapter;

import java.util.List;

import lib.kaka.android.widgets.imageview.AsyncImageView;

/**
 * 商品列表：首张图片、商品名与价格/单位。
 */
public class ChannelGoodsAdapter extends RowAdapter<Goods> {
	public ChannelGoodsAdapter(Context context, int resource, List<Goods> goods) {
		super(context, resource, goods);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = row(convertView, parent);
		Goods goods = getItem(position);
		View image = view.findViewById(R.id.channel_goods_image);
		// Visibility is set on every bind, so a reused row never keeps the previous goods' state;
		// INVISIBLE rather than GONE keeps the image's space and so the row's layout.
		image.setVisibility(goods.images.isEmpty() ? View.INVISIBLE : View.VISIBLE);
		// Only the first picture is shown in the row.
		if (!goods.images.isEmpty()) {
			((AsyncImageView) image).loadImage(goods.images.get(0));
		}
		((TextView) view.findViewById(R.id.channel_goods_name)).setText(goods.name);
		((TextView) view.findViewById(R.id.channel_goods_price))
				.setText(getContext().getString(R.string.collect_goods_price, goods.salePrice, goods.unit));
		return view;
	}
}
