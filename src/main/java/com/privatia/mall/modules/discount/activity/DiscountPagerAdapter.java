package com.privatia.mall.modules.discount.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import lib.kaka.android.widgets.imageview.AsyncImageView;

/**
 * 打折详情的轮播图：加载完成前没有页。
 */
class DiscountPagerAdapter extends PagerAdapter {
	private final DiscountInfoActivity activity;

	DiscountPagerAdapter(DiscountInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		if (activity.discountInfo == null || activity.discountInfo.images == null)
			return 0;
		return activity.discountInfo.images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		AsyncImageView image = new AsyncImageView(activity);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.loadImage(activity.discountInfo.images.get(position));
		container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
