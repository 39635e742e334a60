/*
 * Shows a paged, pull-up grid of goods for one fixed goods type, using default ordering.
 * startFirstLoad builds the pager and requests page 1. loadGoods clears the grid and restarts at
 * page 1, while loadNextPage advances the page. Both run the same goods loader, and isLoading or
 * isLoadingMore records which kind of request is in flight.
 */
package com.privatia.mall.modules.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.base.activity.BaseActivity;
import com.privatia.mall.modules.goods.Goods;
import com.privatia.mall.modules.goods.GoodsPager;
import com.privatia.mall.modules.goods.adapter.GoodsAdapter;
import com.privatia.mall.modules.goods.service.GoodsService2;
import com.privatia.mall.modules.goods.service.GoodsServiceImpl2;
import com.privatia.mall.widgets.SubPullRefreshGridView;

import java.util.ArrayList;
import java.util.List;

import lib.kaka.android.lang.entity.DataSet;
import lib.kaka.android.mvc.AsyncWorker;
import lib.kaka.android.widgets.pulltorefresh.PullToRefreshBase;
import lib.kaka.android.widgets.pulltorefresh.PullToRefreshBase.OnRefreshListener2;

public class HomeClearActivity extends BaseActivity {

	/**
	 * Backing list shared with goodsAdapter; it is changed in place and then the adapter is
	 * notified.
	 */
	public List<Goods> goodsList = new ArrayList<Goods>();
	public GoodsAdapter goodsAdapter;
	SubPullRefreshGridView goodsGrid;
	private ImageView titleIcon;
	private ImageButton backButton;
	View loadingView, emptyView;
	boolean isLoading, isLoadingMore;
	public GoodsPager pager;
	public GoodsService2 goodsModel = new GoodsServiceImpl2();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_clear);
		initViews();
		startFirstLoad();
	}

	private void initViews() {
		initTitleBar();
		titleIcon = (ImageView) findViewById(R.id.iv_clear_header);
		titleIcon.setImageResource(R.drawable.default_clear_head);
		loadingView = findViewById(R.id.pb_loading);
		emptyView = findViewById(R.id.rl_empty_hint);
		goodsGrid = (SubPullRefreshGridView) findViewById(R.id.gv_goodslist);
		backButton = (ImageButton) findViewById(R.id.btn_to_top);
		// Pulling is allowed only from the end of the grid, so the refresh listener fires when the
		// user drags past the last item.
		goodsGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		goodsAdapter = new GoodsAdapter(this, R.layout.grid_item_goods, goodsList);
		goodsGrid.setAdapter(goodsAdapter);
		goodsGrid.setOnRefreshListener(refreshListener);
		goodsGrid.setOnItemClickListener(itemClickListener);
	}

	private void initTitleBar() {
		findViewById(R.id.title_left_button).setVisibility(View.VISIBLE);
		findViewById(R.id.title_center_layout).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.title_left_button_text)).setText(R.string.back);
		((TextView) findViewById(R.id.title_text)).setText(R.string.home_clear);
	}

	private PullToRefreshBase.OnRefreshListener2 refreshListener = new GoodsRefreshListener(this);

	private AdapterView.OnItemClickListener itemClickListener = new GoodsItemClickListener(this);

	private void startFirstLoad() {
		pager = new GoodsPager();
		// The pager must exist before loadGoods, which reads pager.getPage().
		pager.setTypeId("23");
		pager.setOrderBy(GoodsPager.ORDER_DEFAULT);
		loadGoods(true);
	}

	final void loadGoods(boolean reload) {
		// The list is emptied and the adapter notified before the request, so old items disappear
		// at once, even if the load fails.
		goodsList.clear();
		goodsAdapter.notifyDataSetChanged();
		isLoading = true;
		pager.getPage().setCurrentPage(1);
		// The reload flag is passed through to the loader; loadNextPage always passes false.
		executeTask(goodsLoader, reload);
	}

	final void loadNextPage() {
		isLoadingMore = true;
		// The page number only increases here; for example, after page 1 this requests page 2.
		// loadGoods resets it to 1.
		pager.getPage().setCurrentPage(pager.getPage().getCurrentPage() + 1);
		executeTask(goodsLoader, false);
	}

	private AsyncWorker<DataSet<Goods>> goodsLoader = new GoodsLoader(this);

}
