/*
 * Keeps the counter and caption in step with the pager's current photo.
 */
package com.privatia.mall.modules.store.activity;

import android.support.v4.view.ViewPager;

/**
 * 翻页时更新页码（如 2／5）与照片说明。
 */
class PhotoPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	private final PhotoShowActivity activity;

	PhotoPageChangeListener(PhotoShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// position starts at zero, so the third of five photos shows 3／5.
		activity.pageCounter.setText(String.format("%1$s／%2$s", position + 1, activity.photos.size()));
		activity.descriptionView.setText(activity.photos.get(position).description);
	}
}
