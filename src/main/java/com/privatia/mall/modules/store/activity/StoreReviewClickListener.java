/*
 * Opens GoodsCommentListActivity for the product behind a review tapped on the discover page.
 */
package com.privatia.mall.modules.store.activity;

import android.content.Intent;
import android.view.View;

import com.privatia.mall.modules.goods.activity.GoodsCommentListActivity;
import com.privatia.mall.widgets.OnListItemClickListener;

/**
 * 点击发现店铺页的一条评论：打开被评商品的全部评论。
 */
class StoreReviewClickListener implements OnListItemClickListener {
	private final StoreDiscoverActivity activity;

	StoreReviewClickListener(StoreDiscoverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View view, int position) {
		Intent intent = new Intent(activity, GoodsCommentListActivity.class);
		// position is used directly as an index into activity.comments, so it must match the rows
		// shown.
		intent.putExtra("commentProId", activity.comments.get(position).productId);
		activity.startActivity(intent);
	}
}
