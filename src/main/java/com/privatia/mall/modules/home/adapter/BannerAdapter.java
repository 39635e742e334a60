/*
 * Binds each HomeBanner to a row. The image view gets the given scale type and the placeholder,
 * then loads the banner's image URL when loading is enabled and a URL is present. The title view
 * gets the banner's title.
 */
package com.privatia.mall.modules.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.modules.home.HomeBanner;
import com.privatia.mall.widgets.RowAdapter;

import java.util.List;

import lib.kaka.android.widgets.imageview.AsyncImageView;

/**
 * 轮播广告：每项一张广告图（loadImages 为 false 时只显示占位图）和它的标题。
 */
public class BannerAdapter extends RowAdapter<HomeBanner> {
	private final boolean loadImages;
	private final ScaleType scaleType;

	public BannerAdapter(Context context, int resource, List<HomeBanner> banners, boolean loadImages,
			ScaleType scaleType) {
		super(context, resource, banners);
		this.loadImages = loadImages;
		this.scaleType = scaleType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = row(convertView, parent);
		HomeBanner banner = getItem(position);
		AsyncImageView image = (AsyncImageView) view.findViewById(R.id.home_banner_image);
		image.setScaleType(scaleType);
		// The placeholder is set on every bind, so a recycled row never keeps the previous
		// banner's picture while the new one loads or when no URL is loaded.
		image.setImageResource(R.drawable.default_big_image);
		if (loadImages && banner.getImageUrl() != null)
			image.loadImage(banner.getImageUrl());
		((TextView) view.findViewById(R.id.home_banner_title)).setText(banner.getTitle());
		return view;
	}
}
