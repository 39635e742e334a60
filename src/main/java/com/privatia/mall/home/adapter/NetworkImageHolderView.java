/*
 * One banner page: createView builds a center-cropped ImageView and keeps it in a field. UpdateUI
 * then loads the page's image URL into that same view, with the placeholder given at construction.
 */
package com.privatia.mall.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.privatia.mall.app.AppContext;

/**
 * 轮播图的一页：按图片地址加载网络图片，加载前显示占位图
 */
public class NetworkImageHolderView implements Holder<String> {

	private final int mPlaceholderRes;
	private ImageView mImageView;

	public NetworkImageHolderView(int placeholderRes) {
		mPlaceholderRes = placeholderRes;
	}

	@Override
	public View createView(Context context) {
		mImageView = new ImageView(context);
		mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return mImageView;
	}

	@Override
	public void UpdateUI(Context context, int position, String data) {
		// createView must have run first, because this loads into the view it stored.
		AppContext.getInstance().setImageFromNet(mImageView, data, mPlaceholderRes);
	}
}
