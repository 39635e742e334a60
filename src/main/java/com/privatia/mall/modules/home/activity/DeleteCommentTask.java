/*
 * Deletes the comment whose id the activity holds in commentId, using the session's user id and
 * token. It then closes the comment bar and reruns the detail loader so the list reloads.
 */
package com.privatia.mall.modules.home.activity;

import com.privatia.mall.app.UserSession;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * Deletes the user's own comment picked in the list, then reloads the comments.
 */
class DeleteCommentTask extends AsyncWorker<Void> {
	private final DiscoverDetailActivity activity;

	DeleteCommentTask(DiscoverDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground() {
		UserSession session = UserSession.getInstance();
		// commentId is read only when the task runs, so a comment must have been picked before the
		// task is executed.
		activity.discoverModel.deleteDiscoverComment(activity.commentId, session.getUserId(), session.getToken());
		return null;
	}

	@Override
	protected void onSuccess(Void result) {
		activity.onCommentClosed(null);
		activity.executeTask(activity.detailLoader);
	}
}
