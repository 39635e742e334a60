package com.privatia.mall.modules.goods.activity;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.garnerex.adapter.ViewsPagerAdapter;
import com.privatia.mall.R;

import lib.kaka.android.widgets.imageview.AsyncImageView;

/**
 * The goods' pictures, one page each; none before the goods has loaded.
 */
class ImagePagerAdapter extends ViewsPagerAdapter {
	private final GoodsInfoActivity activity;

	ImagePagerAdapter(GoodsInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.goods == null || activity.goods.images == null ? 0 : activity.goods.images.size();
	}

	/** Pages are made again on every change, as the goods (and its pictures) may change. */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		AsyncImageView image = new AsyncImageView(activity);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setImageResource(R.drawable.ic_default_product_small);
		image.loadImage(activity.goods.images.get(position));
		container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return image;
	}
}
