/*
 * Fetches one page of scan results using the activity's content, type, pageNo and pageSize, then
 * appends it to resultItems and refreshes the adapter. Success and failure both end in finish,
 * which clears the loadingMore and refreshing flags, stops the pull spinner and sets the title.
 * Everything it reads or writes is a field of ScanResultActivity.
 */
package com.privatia.mall.modules.scan.activity;

import android.view.View;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.modules.scan.ScanResult;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * 读取扫描结果的第 pageNo 页，接在列表后面；读完后标题为"扫描结果"，有结果时不再显示"暂无数据"。
 */
class ScanResultCallback extends AsyncWorker<ScanResult> {

	private final ScanResultActivity activity;

	ScanResultCallback(ScanResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public ScanResult execute() {
		return activity.scanApi.scan(activity.scanContent, activity.scanType, activity.pageNo, activity.pageSize);
	}

	@Override
	public void callback(ScanResult result) {
		try {
			// A null or non-numeric total throws NumberFormatException, and totalCount keeps its
			// earlier value.
			activity.totalCount = Integer.parseInt(result.total);
		} catch (NumberFormatException e) {
			// keeps the count known so far
		}
		// A page with null items adds nothing, but the list is still refreshed and finished.
		if (result.items != null)
			activity.resultItems.addAll(result.items);
		activity.resultAdapter.notifyDataSetChanged();
		finish();
	}

	@Override
	public void onTaskException(Exception e) {
		// When loading more fails, pageNo goes back by one, for example 3 becomes 2. A failed
		// pull-down leaves pageNo as it is.
		if (activity.loadingMore)
			activity.pageNo -= 1;
		finish();
	}

	private void finish() {
		activity.loadingMore = false;
		activity.refreshing = false;
		activity.resultListView.onRefreshComplete();
		((TextView) activity.findViewById(R.id.status_text)).setText(R.string.scan_title);
		// The empty message is shown after any load, successful or not, whenever no items are
		// held.
		activity.findViewById(R.id.layout_message)
				.setVisibility(activity.resultItems.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
