package com.privatia.mall.modules.goods.activity;

/**
 * Loads a page of the goods or promotion tab for the grid; a first page brings the grid back to
 * its top.
 */
class GoodsGridTask extends GoodsListTask {

	GoodsGridTask(MallInfoListActivity activity) {
		super(activity);
	}

	@Override
	protected void toTop() {
		activity.gridView.getRefreshableView().setSelection(0);
	}
}
