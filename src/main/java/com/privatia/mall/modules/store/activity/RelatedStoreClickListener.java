/*
 * Opens a new StoreInfoActivity for the tapped related store, passing its storeId under "storeId",
 * the extra StoreSection also uses.
 */
package com.privatia.mall.modules.store.activity;

import android.content.Intent;
import android.view.View;

import com.privatia.mall.widgets.OnListItemClickListener;

/**
 * 点击关联店铺：打开那家店铺。
 */
class RelatedStoreClickListener implements OnListItemClickListener {
	private final StoreInfoActivity activity;

	RelatedStoreClickListener(StoreInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View view, int position) {
		Intent intent = new Intent(activity, StoreInfoActivity.class);
		// position is used directly as an index into relatedStores.
		intent.putExtra("storeId", activity.relatedStores.get(position).storeId);
		activity.startActivity(intent);
	}
}
