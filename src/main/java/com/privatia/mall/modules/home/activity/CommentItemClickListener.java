package com.privatia.mall.modules.home.activity;

import android.view.View;
import android.widget.AdapterView;

import com.privatia.mall.modules.home.DiscoverComment;

/**
 * A tap on a comment picks it: someone else's opens the bar to reply to them, one's own asks
 * whether to delete it (onCommentClick with no view).
 */
class CommentItemClickListener implements AdapterView.OnItemClickListener {
	private final DiscoverDetailActivity activity;

	CommentItemClickListener(DiscoverDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DiscoverComment comment = (DiscoverComment) parent.getItemAtPosition(position);
		if (comment == null)
			return;
		activity.commentId = comment.id;
		activity.replyParentId = comment.id;
		activity.replyToUserId = comment.userId;
		activity.replyToName = comment.userName;
		activity.emoticonBar.setEmotBarVisibility(false);
		activity.onCommentClick(null);
	}
}
