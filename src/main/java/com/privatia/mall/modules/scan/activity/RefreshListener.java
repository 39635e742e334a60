/*
 * Connects the two pull gestures of the scan list to ScanResultActivity.
 */
package com.privatia.mall.modules.scan.activity;

import android.widget.ListView;

import com.privatia.mall.R;

import lib.kaka.android.widgets.pulltorefresh.PullToRefreshBase;

/**
 * 下拉：从第一页重新读取；上拉：还有时读取下一页。
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private final ScanResultActivity activity;

	RefreshListener(ScanResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.reloadResults(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// More is loaded only while fewer items are held than totalCount, for example 20 of 45. At
		// 45 of 45 nothing is loaded, so the spinner is stopped here.
		if (activity.resultItems.size() < activity.totalCount) {
			activity.loadNextPage();
		} else {
			refreshView.onRefreshComplete();
			activity.makeToast(R.string.scan_no_more);
		}
	}
}
