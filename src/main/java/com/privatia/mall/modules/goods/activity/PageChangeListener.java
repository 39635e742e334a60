/*
 * Only page selection does any work; the scroll callbacks are left empty.
 */
package com.privatia.mall.modules.goods.activity;

import android.support.v4.view.ViewPager;

/**
 * Keeps the photo counter on the picture in view.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
	private final GoodsInfoActivity activity;

	PageChangeListener(GoodsInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// Nothing is updated until the goods has loaded; the position counts from 0, so the third
		// of five pictures passes 3 and 5 to formatCountText.
		if (activity.goods != null)
			activity.photoCountText.setText(activity.formatCountText(position + 1, activity.goods.images.size()));
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
