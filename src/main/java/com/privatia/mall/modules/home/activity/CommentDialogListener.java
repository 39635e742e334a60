/*
 * Runs the activity's shared delete task when the dialog's confirm button is clicked. The comment
 * deleted is whichever commentId the last tap on a comment left on the activity.
 */
package com.privatia.mall.modules.home.activity;

import android.view.View;

/**
 * Confirming the comment dialog deletes the picked comment.
 */
class CommentDialogListener implements View.OnClickListener {
	private final DiscoverDetailActivity activity;

	CommentDialogListener(DiscoverDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.executeTask(activity.deleteCommentTask);
	}
}
