/*
 * Passes each newly selected banner position to selectBannerDot; a cleared selection does nothing.
 */
package com.privatia.mall.modules.store.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 轮播图翻页时标出对应的小点。
 */
class StoreItemSelectedListener implements AdapterView.OnItemSelectedListener {
	private final StoreInfoActivity activity;

	StoreItemSelectedListener(StoreInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.selectBannerDot(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
