/*
 * Runs the same search and display as PayItemsCallback, as a separate worker for search-box
 * clicks.
 */
package com.privatia.mall.modules.luckypay.activity;

/**
 * 再次按当前关键字找商家（点击搜索框时）。
 */
class RefreshCallback extends PayItemsCallback {

	RefreshCallback(LuckyPayActivity activity) {
		super(activity);
	}
}
