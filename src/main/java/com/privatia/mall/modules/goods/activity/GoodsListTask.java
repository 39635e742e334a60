package com.privatia.mall.modules.goods.activity;

import com.privatia.mall.modules.goods.GoodsQueryResult;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * Loads a page of the goods or promotion tab (whichever is shown when it starts) for the list;
 * a first page brings the list back to its top.
 */
class GoodsListTask extends AsyncWorker<GoodsQueryResult> {
	protected final MallInfoListActivity activity;
	protected GoodsSection section;

	GoodsListTask(MallInfoListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTaskBegin() {
		section = activity.currentTab == activity.promotionTab ? activity.promotionSection : activity.goodsSection;
	}

	@Override
	protected GoodsQueryResult doInBackground() {
		return section.request();
	}

	@Override
	protected void onSuccess(GoodsQueryResult result) {
		boolean first = section.isFirstPage();
		section.onResult(result);
		if (first)
			toTop();
	}

	protected void toTop() {
		activity.listView.getRefreshableView().setSelection(0);
	}

	@Override
	protected void onPostFailure() {
		section.onFailure();
	}
}
