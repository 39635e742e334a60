/*
 * Keeps the guide's dot indicator in step with the pager. On each page selection it redraws one
 * dot per page in the activity's list and marks the selected position. Scroll callbacks are
 * ignored.
 */
package com.privatia.mall.modules.guide.activity;

import android.support.v4.view.ViewPager;

/**
 * Marks the dot of the page in view.
 */
class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
	private final MainGuideActivity activity;

	GuidePageChangeListener(MainGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.pageIndicator.setDots(activity.pages.size(), position, false);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
