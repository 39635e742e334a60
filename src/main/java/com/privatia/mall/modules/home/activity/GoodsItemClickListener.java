/*
 * Opens GoodsInfoActivity for the tapped cell and passes the goods id as the "proId" extra.
 */
package com.privatia.mall.modules.home.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.privatia.mall.modules.goods.Goods;
import com.privatia.mall.modules.goods.activity.GoodsInfoActivity;

/**
 * A goods cell opens the goods detail.
 */
class GoodsItemClickListener implements AdapterView.OnItemClickListener {
	private final HomeClearActivity activity;

	GoodsItemClickListener(HomeClearActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item at the tapped position is checked for null, and a null item is skipped, so a
		// tap with no goods behind it starts nothing.
		Goods goods = (Goods) parent.getItemAtPosition(position);
		if (goods != null) {
			Intent intent = new Intent(activity, GoodsInfoActivity.class);
			intent.putExtra("proId", goods.id);
			activity.startActivity(intent);
		}
	}
}
