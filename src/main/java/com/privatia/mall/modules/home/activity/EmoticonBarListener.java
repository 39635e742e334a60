package com.privatia.mall.modules.home.activity;

import android.text.TextUtils;

/**
 * The bar's send button: a non-empty text goes out as the comment (or reply).
 */
class EmoticonBarListener implements com.keyboard.k {
	private final DiscoverDetailActivity activity;

	EmoticonBarListener(DiscoverDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSendClick(String text) {
		if (TextUtils.isEmpty(text == null ? null : text.trim())) {
			activity.makeToast(com.privatia.mall.R.string.discover_comment_empty);
			return;
		}
		((CommentTask) activity.commentTask).content = text.trim();
		activity.executeTask(activity.commentTask);
	}
}
