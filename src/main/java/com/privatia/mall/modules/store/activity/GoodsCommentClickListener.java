/*
 * Opens GoodsCommentListActivity for the product behind a review tapped on the store home screen,
 * passing its productId as "commentProId".
 */
package com.privatia.mall.modules.store.activity;

import android.content.Intent;
import android.view.View;

import com.privatia.mall.modules.goods.activity.GoodsCommentListActivity;
import com.privatia.mall.widgets.OnListItemClickListener;

/**
 * 点击店铺首页的一条评论：打开被评商品的全部评论。
 */
class GoodsCommentClickListener implements OnListItemClickListener {
	private final StoreInfoActivity activity;

	GoodsCommentClickListener(StoreInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View view, int position) {
		Intent intent = new Intent(activity, GoodsCommentListActivity.class);
		// position is used directly as an index into activity.comments, so that list must match
		// the rows shown.
		intent.putExtra("commentProId", activity.comments.get(position).productId);
		activity.startActivity(intent);
	}
}
