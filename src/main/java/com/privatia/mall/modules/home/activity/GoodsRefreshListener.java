package com.privatia.mall.modules.home.activity;

import android.widget.GridView;

import lib.kaka.android.widgets.pulltorefresh.PullToRefreshBase;

/**
 * Pulling past the end of the grid loads the next page while the last load told of one;
 * otherwise the pull just ends.
 */
class GoodsRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView> {
	private final HomeClearActivity activity;

	GoodsRefreshListener(HomeClearActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		activity.loadGoods(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		if (activity.isLoading || activity.isLoadingMore
				|| activity.pager.getPage().getCurrentPage() >= activity.pager.getPage().getPages()) {
			refreshView.onRefreshComplete();
			if (!activity.isLoading && !activity.isLoadingMore)
				activity.makeToast(com.privatia.mall.R.string.home_clear_no_more);
			return;
		}
		activity.loadNextPage();
	}
}
