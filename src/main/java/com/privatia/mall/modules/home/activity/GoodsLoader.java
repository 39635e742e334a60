package com.privatia.mall.modules.home.activity;

import android.view.View;

import com.privatia.mall.modules.goods.Goods;

import lib.kaka.android.lang.entity.DataSet;
import lib.kaka.android.mvc.AsyncWorker;

/**
 * Loads the pager's page of clearance goods and adds it to the grid; the loading spinner shows
 * during a first load, the empty hint when the grid stays empty.
 */
class GoodsLoader extends AsyncWorker<DataSet<Goods>> {
	private final HomeClearActivity activity;

	GoodsLoader(HomeClearActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTaskBegin() {
		if (activity.isLoading)
			activity.loadingView.setVisibility(View.VISIBLE);
		activity.emptyView.setVisibility(View.GONE);
	}

	@Override
	protected DataSet<Goods> doInBackground() {
		return activity.goodsModel.listPageGoods(activity.pager);
	}

	@Override
	protected void onSuccess(DataSet<Goods> result) {
		activity.pager.getPage().setPages(result.getPaging() == null ? 0 : result.getPaging().getPages());
		activity.goodsList.addAll(result.getDataList());
		activity.goodsAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onTaskFinished(boolean successful) {
		// A failed next page is asked for again on the next pull.
		if (!successful && activity.isLoadingMore)
			activity.pager.getPage().setCurrentPage(activity.pager.getPage().getCurrentPage() - 1);
		activity.isLoading = false;
		activity.isLoadingMore = false;
		activity.goodsGrid.onRefreshComplete();
		activity.loadingView.setVisibility(View.GONE);
		activity.emptyView.setVisibility(activity.goodsList.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
