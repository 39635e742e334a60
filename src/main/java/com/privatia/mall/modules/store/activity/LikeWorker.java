/*
 * Sends a like for the current store as the current account, then marks the page liked, records
 * the store in the session's favorites and shows the returned count.
 */
package com.privatia.mall.modules.store.activity;

import com.privatia.mall.R;
import com.privatia.mall.app.UserSession;
import com.privatia.mall.modules.store.LikeResult;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * 赞当前店铺；完成后记下已赞并显示新的赞数。
 */
class LikeWorker extends AsyncWorker<LikeResult> {
	private final StoreInfoActivity activity;

	LikeWorker(StoreInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public LikeResult execute() {
		return activity.storeApi.likeStore(activity.storeId, activity.accountId);
	}

	@Override
	public void callback(LikeResult result) {
		activity.liked = true;
		UserSession.getInstance().addFavoriteStoreId(activity.storeId);
		activity.likeIcon.setImageResource(R.drawable.like_me_checked);
		// The count is copied into storeDetail only when it is loaded; the label is updated either
		// way.
		if (activity.storeDetail != null && activity.storeDetail.store != null)
			activity.storeDetail.store.likeCount = result.likeCount;
		// A returned count of "12" gives the label "已赞 12".
		activity.likeText.setText("已赞 " + result.likeCount);
	}
}
