package com.privatia.mall.modules.goods.activity;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.modules.goods.Goods;
import com.privatia.mall.modules.goods.GoodsQueryResult;
import com.privatia.mall.modules.goods.adapter.GoodsAdapter;
import com.privatia.mall.modules.goods.service.GoodsService2;

/**
 * The goods tab: goods found by the screen's keyword and category, in the order picked (default,
 * sales, price, new; a second tap on price turns its order round), as a list or a grid. Its pages
 * load through the screen's list and grid tasks.
 */
class GoodsSection extends MallInfoSection<Goods> {
	private final boolean promotion;
	private final GoodsAdapter listAdapter;
	private final GoodsAdapter gridAdapter;
	private TextView lastQueryView;
	private boolean priceAscending = true;

	GoodsSection(MallInfoListActivity activity) {
		this(activity, activity.goodsTab, R.id.goods_query_panel, R.id.goods_query_default, false);
	}

	protected GoodsSection(MallInfoListActivity activity, TextView tab, int panelId, int defaultQueryId,
			boolean promotion) {
		super(activity, tab, panelId, defaultQueryId);
		this.promotion = promotion;
		this.listAdapter = new GoodsAdapter(activity, R.layout.item_goods, rows);
		this.gridAdapter = new GoodsAdapter(activity, R.layout.grid_item_goods, rows);
	}

	/** tapped: a query view was tapped (a second tap on price turns the price order round). */
	void query(boolean tapped) {
		if (tapped && selectedQueryView == lastQueryView && "price".equals(order()))
			priceAscending = !priceAscending;
		else
			priceAscending = true;
		lastQueryView = selectedQueryView;
		query();
	}

	@Override
	public void resetQuery() {
		super.resetQuery();
		lastQueryView = null;
		priceAscending = true;
	}

	@Override
	protected ListAdapter listAdapter() {
		return listAdapter;
	}

	@Override
	protected ListAdapter gridAdapter() {
		return gridAdapter;
	}

	@Override
	protected void load() {
		activity.executeTask(gridMode ? activity.goodsGridTask : activity.goodsTask, rows.isEmpty());
	}

	/** The page asked for (off the main thread, from the tasks). */
	GoodsQueryResult request() {
		String order = order();
		if ("price".equals(order))
			order = priceAscending ? GoodsService2.ORDER_PRICE_ASC : GoodsService2.ORDER_PRICE_DESC;
		return activity.goodsRepository.queryGoods(activity.keyWord2, activity.thirdCategoryId, order, promotion,
				page);
	}

	/** The answer of the tasks; it also feeds the filter dialog's categories. */
	void onResult(GoodsQueryResult result) {
		activity.selectedGoods = result;
		onLoaded(result.goods, result.paging);
	}

	void onFailure() {
		onLoadFailed();
	}

	boolean isFirstPage() {
		return page.getCurrentPage() <= 1;
	}

	@Override
	protected void open(Goods goods) {
		Intent intent = new Intent(activity, GoodsInfoActivity.class);
		intent.putExtra("proId", goods.id);
		activity.startActivity(intent);
	}
}
