package com.privatia.mall.modules.home.activity;

import com.privatia.mall.app.UserSession;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * Sends the text typed in the bar as a comment on the post, or as a reply when a comment was
 * picked; then closes the bar and reloads the comments.
 */
class CommentTask extends AsyncWorker<Void> {
	private final DiscoverDetailActivity activity;
	/** The text to send, set by the bar's listener. */
	String content;

	CommentTask(DiscoverDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground() {
		UserSession session = UserSession.getInstance();
		activity.discoverModel.commentDiscover(activity.discoverDetail.id, session.getUserId(), session.getToken(),
				content, activity.replyParentId, activity.replyToUserId);
		return null;
	}

	@Override
	protected void onSuccess(Void result) {
		activity.onCommentClosed(null);
		activity.executeTask(activity.detailLoader);
	}
}
