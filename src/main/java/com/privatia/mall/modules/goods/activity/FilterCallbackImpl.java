package com.privatia.mall.modules.goods.activity;

import android.widget.TextView;

import com.privatia.mall.R;

/**
 * A category picked in the filter dialog narrows the screen's goods to it (or widens them to all)
 * and asks the shown tab again.
 */
class FilterCallbackImpl implements FilterCallback {
	private final MallInfoListActivity activity;

	FilterCallbackImpl(MallInfoListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFilter(String categoryId, String categoryName) {
		activity.thirdCategoryId = categoryId;
		TextView shown = (TextView) activity.findViewById(R.id.filter_category_text);
		if (categoryId == null)
			shown.setText(R.string.mall_info_category_all);
		else
			shown.setText(categoryName);
		activity.onSwitchMallInfo(activity.currentTab);
	}
}
