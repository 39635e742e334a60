/*
 * Searches stores by the activity's current keyword and replaces the shown results, switching
 * between the result and no-result layouts.
 */
package com.privatia.mall.modules.luckypay.activity;

import android.view.View;

import com.privatia.mall.modules.luckypay.LuckyPayItem;

import java.util.List;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * 按关键字找扫码付商家并列出；没有时显示无结果。
 */
class PayItemsCallback extends AsyncWorker<List<LuckyPayItem>> {

	final LuckyPayActivity activity;

	PayItemsCallback(LuckyPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public List<LuckyPayItem> execute() {
		return activity.luckyPayService.searchStores(activity.keyword);
	}

	@Override
	public void callback(List<LuckyPayItem> result) {
		// A store selected while the search was running wins: the late results are dropped, so
		// they do not cover the chosen store.
		if (activity.store != null)
			return;
		// Clearing before adding keeps results from earlier keywords from piling up.
		activity.payItems.clear();
		activity.payItems.addAll(result);
		activity.adapter.notifyDataSetChanged();
		activity.loadingLayout.setVisibility(View.GONE);
		activity.resultLayout.setVisibility(result.isEmpty() ? View.GONE : View.VISIBLE);
		activity.noResultLayout.setVisibility(result.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
