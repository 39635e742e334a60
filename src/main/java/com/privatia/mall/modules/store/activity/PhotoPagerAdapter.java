/*
 * Gives the photo viewer pager one full-size AsyncImageView per photo, reading the activity's
 * photos list for both the count and each url.
 */
package com.privatia.mall.modules.store.activity;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garnerex.adapter.ViewsPagerAdapter;

import lib.kaka.android.widgets.imageview.AsyncImageView;

/**
 * 照片浏览页的每一页：一张铺满的照片。
 */
class PhotoPagerAdapter extends ViewsPagerAdapter {
	private final PhotoShowActivity activity;
	private final Context context;

	PhotoPagerAdapter(PhotoShowActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Read live from the activity, so the list must not change without notifying the pager.
		return activity.photos.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A new image view is made every time a page is instantiated; none is reused.
		AsyncImageView image = new AsyncImageView(context);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.loadImage(activity.photos.get(position).url);
		container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The view itself is returned as the page's key.
		return image;
	}
}
