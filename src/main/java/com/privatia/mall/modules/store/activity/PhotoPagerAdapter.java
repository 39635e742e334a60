package com.privatia.mall.modules.store.activity;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import lib.kaka.android.widgets.imageview.AsyncImageView;

/**
 * 照片浏览页的每一页：一张铺满的照片。
 */
class PhotoPagerAdapter extends PagerAdapter {
	private final PhotoShowActivity activity;
	private final Context context;

	PhotoPagerAdapter(PhotoShowActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public int getCount() {
		return activity.photos.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		AsyncImageView image = new AsyncImageView(context);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.loadImage(activity.photos.get(position).url);
		container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
