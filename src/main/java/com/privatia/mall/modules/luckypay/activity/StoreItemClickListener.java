/*
 * Turns a tapped search result into a store load by using its storeId as the scan code, the same
 * field a scanned code fills.
 */
package com.privatia.mall.modules.luckypay.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点击一家搜索到的商家：读取这家商家。
 */
class StoreItemClickListener implements AdapterView.OnItemClickListener {

	private final LuckyPayActivity activity;

	StoreItemClickListener(LuckyPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.scanCode = activity.payItems.get(position).storeId;
		activity.executeTask(activity.storeWorker);
	}
}
