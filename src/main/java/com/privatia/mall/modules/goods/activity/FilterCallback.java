package com.privatia.mall.modules.goods.activity;

/**
 * Told by FilterDialog which category the user picked (null for all).
 */
interface FilterCallback {

	void onFilter(String categoryId, String categoryName);
}
