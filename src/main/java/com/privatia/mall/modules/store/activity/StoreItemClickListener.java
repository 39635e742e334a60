/*
 * Opens the target of the tapped banner, taken from activity.banners by position.
 */
package com.privatia.mall.modules.store.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点击轮播广告：打开广告的目标。
 */
class StoreItemClickListener implements AdapterView.OnItemClickListener {
	private final StoreInfoActivity activity;

	StoreItemClickListener(StoreInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.openBannerTarget(activity.banners.get(position));
	}
}
