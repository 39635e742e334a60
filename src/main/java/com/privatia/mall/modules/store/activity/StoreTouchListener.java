/*
 * Watches finger lifts on the discover scroll view and calls loadNextPage once every condition
 * holds.
 */
package com.privatia.mall.modules.store.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 发现店铺页滚到底部并抬起手指时，若还有评论未加载，加载下一页（每批已加载的评论只触发一次）。
 */
class StoreTouchListener implements View.OnTouchListener {
	private final StoreDiscoverActivity activity;
	/**
	 * Comment count at the last request; -1 means no request yet, so the first lift at the bottom
	 * can load.
	 */
	private int requestedAt = -1;

	StoreTouchListener(StoreDiscoverActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && isAtBottom()
				&& activity.loadMoreView.getVisibility() == View.VISIBLE
				&& activity.comments.size() < activity.totalCount
				&& activity.comments.size() != requestedAt) {
			// With 20 of 45 loaded, one lift asks for the next page, and further lifts do nothing
			// until the count moves past 20.
			requestedAt = activity.comments.size();
			activity.loadNextPage();
		}
		return false;
	}

	private boolean isAtBottom() {
		View content = activity.scrollView.getChildAt(0);
		// With no child the view counts as at the bottom; otherwise it is at the bottom once
		// scroll offset plus visible height reaches the child's height.
		return content == null
				|| activity.scrollView.getScrollY() + activity.scrollView.getHeight() >= content.getHeight();
	}
}
