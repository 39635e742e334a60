/*
 * Opens GoodsInfoActivity for the tapped scan result, passing the item's id as the "proId" extra.
 */
package com.privatia.mall.modules.scan.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.privatia.mall.modules.goods.activity.GoodsInfoActivity;

/**
 * 点击一件扫到的商品：打开它的详情。
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

	private final ScanResultActivity activity;

	ItemClickListener(ScanResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, GoodsInfoActivity.class);
		// position indexes resultItems directly, so the list's rows must match that list one to
		// one.
		intent.putExtra("proId", activity.resultItems.get(position).id);
		activity.startActivity(intent);
	}
}
