/*
 * Sends a like for the post in the background, using the session's user id and token. It then
 * shows the like count the server returns.
 */
package com.privatia.mall.modules.home.activity;

import com.privatia.mall.R;
import com.privatia.mall.app.UserSession;
import com.privatia.mall.modules.store.LikeResult;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * Likes the post for the logged-in user and shows the new count.
 */
class LikeTask extends AsyncWorker<LikeResult> {
	private final DiscoverDetailActivity activity;

	LikeTask(DiscoverDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected LikeResult doInBackground() {
		UserSession session = UserSession.getInstance();
		return activity.discoverModel.likeDiscover(activity.discoverDetail.id, session.getUserId(),
				session.getToken());
	}

	@Override
	protected void onSuccess(LikeResult result) {
		activity.likeCountText.setText("赞 " + result.likeCount);
		// The icon is switched to liked without reading a flag from the result, because reaching
		// onSuccess means the like call completed.
		activity.likeIcon.setImageResource(R.drawable.ic_discover_liked);
	}
}
