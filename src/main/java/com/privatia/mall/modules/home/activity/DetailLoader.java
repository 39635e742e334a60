/*
 * Fetches the post's like count, liked flag and comments for the session's user id on a background
 * thread. On success it updates the like text, the like icon and the comment list. The comment
 * task and the delete task both rerun this loader after each change.
 */
package com.privatia.mall.modules.home.activity;

import com.privatia.mall.R;
import com.privatia.mall.app.UserSession;
import com.privatia.mall.modules.home.DiscoverDetailResult;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * Loads the post's likes and comments (and, for a logged-in user, whether they liked it).
 */
class DetailLoader extends AsyncWorker<DiscoverDetailResult> {
	private final DiscoverDetailActivity activity;

	DetailLoader(DiscoverDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected DiscoverDetailResult doInBackground() {
		return activity.discoverModel.loadDiscoverDetail(activity.discoverDetail.id,
				UserSession.getInstance().getUserId());
	}

	@Override
	protected void onSuccess(DiscoverDetailResult result) {
		activity.likeCountText.setText("赞 " + result.likeCount);
		// Only the exact string "1" shows the liked icon. A null or any other value shows the
		// unliked one.
		activity.likeIcon.setImageResource("1".equals(result.liked) ? R.drawable.ic_discover_liked
				: R.drawable.ic_discover_like);
		activity.setComments(result.comments);
	}
}
