/*
 * Opens GoodsInfoActivity for the tapped hot product, passing its id as "proId".
 */
package com.privatia.mall.modules.store.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.privatia.mall.modules.goods.activity.GoodsInfoActivity;

/**
 * 点击热门商品：打开商品详情。
 */
class GoodsItemClickListener implements AdapterView.OnItemClickListener {
	private final StoreInfoActivity activity;

	GoodsItemClickListener(StoreInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, GoodsInfoActivity.class);
		// position is used directly as an index into goodsList, so the list must line up with the
		// adapter's rows.
		intent.putExtra("proId", activity.goodsList.get(position).id);
		activity.startActivity(intent);
	}
}
