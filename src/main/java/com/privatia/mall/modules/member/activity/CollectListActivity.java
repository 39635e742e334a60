/*
 * Shows the user's collected goods and stores in two tabs, each a pull-to-refresh list with its
 * own request, list, adapter and loading flag. goodsParams and storeParams differ only in
 * collectType "0" and "1". currentTab holds "0" or "1" so that after the login round trip only the
 * visible tab reloads. The goods tab loads at creation, and the store tab reloads every time the
 * user switches to it. Each worker appends a page of ten, and on failure rolls back the page
 * number that loadMore advanced.
 */
package com.privatia.mall.modules.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.me.ui.LoginActivity;
import com.privatia.mall.base.activity.BaseActivity;
import com.privatia.mall.modules.goods.Goods;
import com.privatia.mall.modules.goods.activity.GoodsInfoActivity;
import com.privatia.mall.modules.goods.adapter.ChannelGoodsAdapter;
import com.privatia.mall.modules.member.CollectRequest;
import com.privatia.mall.modules.member.service.AccountService;
import com.privatia.mall.modules.member.service.AccountServiceImpl;
import com.privatia.mall.modules.store.StoreItem;
import com.privatia.mall.modules.store.activity.StoreInfoActivity;
import com.privatia.mall.modules.store.adapter.StoreAdapter;

import java.util.ArrayList;
import java.util.List;

import lib.kaka.android.lang.entity.DataSet;
import lib.kaka.android.mvc.AsyncWorker;
import lib.kaka.android.utils.StringUtils;
import lib.kaka.android.widgets.pulltorefresh.PullToRefreshBase;
import lib.kaka.android.widgets.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import lib.kaka.android.widgets.pulltorefresh.PullToRefreshListView;

/**
 * @description 收藏(商品/门店)
 */
public class CollectListActivity extends BaseActivity {
	public CollectRequest goodsParams;
	public CollectRequest storeParams;
	/**
	 * "0" means the goods tab and "1" the store tab; set by tabClickListener and read by
	 * onActivityResult.
	 */
	String currentTab = "0";

	int selectedTabColor;
	int unselectedTabColor;
	TextView goodsTab;
	TextView storeTab;
	View goodsIndicator;
	View storeIndicator;

	AccountService dataSource = new AccountServiceImpl();
	public List<Goods> goodsList;
	public ChannelGoodsAdapter goodsAdapter;

	PullToRefreshListView goodsListView;
	private View goodsEmptyView;
	/**
	 * Blocks a second goods pull-up while a page is loading, and tells onPostFailure whether to
	 * roll the goods page back. storeLoadingMore does the same for stores.
	 */
	boolean goodsLoadingMore;

	PullToRefreshListView storeListView;
	private View storeEmptyView;
	List<StoreItem> storeList;
	StoreAdapter storeAdapter;
	boolean storeLoadingMore;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_collect);
		initData();
		initViews();
		bindListeners();
		if (app.isLoggedIn()) {
			refreshGoods();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 is the login screen. Both requests get the new session, but only the tab the
		// user is on reloads; the other one loads when the user switches to it.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				goodsParams.userId = app.getUserId();
				goodsParams.token = app.getToken();
				storeParams.userId = app.getUserId();
				storeParams.token = app.getToken();
				if (currentTab.equals("0")) {
					refreshGoods();
				} else {
					refreshStores();
				}
				return;
			} else {
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		if (!app.isLoggedIn()) {
			startActivityForResult(new Intent(this, LoginActivity.class), 1);
		}

		super.onResume();
	}

	private void initData() {
		selectedTabColor = getResources().getColor(R.color.theme_orange1);
		unselectedTabColor = getResources().getColor(R.color.theme_gray1);

		goodsParams = new CollectRequest();
		storeParams = new CollectRequest();
		goodsParams.getPage().setPageSize(10);
		storeParams.getPage().setPageSize(10);
		// When the user is logged out, userId and token stay unset here and are filled in by
		// onActivityResult after login.
		if (app.isLoggedIn()) {
			goodsParams.userId = app.getUserId();
			goodsParams.token = app.getToken();

			storeParams.userId = app.getUserId();
			storeParams.token = app.getToken();
		}
		goodsParams.collectType = "0";
		storeParams.collectType = "1";
	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		initTopBar();

		goodsTab = (TextView) findViewById(R.id.text_tab_1);
		storeTab = (TextView) findViewById(R.id.text_tab_2);
		goodsIndicator = findViewById(R.id.indicator1);
		goodsListView = (PullToRefreshListView) findViewById(R.id.listview1);
		goodsEmptyView = findViewById(R.id.layout_empty1);
		goodsList = new ArrayList<Goods>();
		goodsAdapter = new ChannelGoodsAdapter(this, R.layout.listitem_home_channel_goods, goodsList);
		goodsListView.setAdapter(goodsAdapter);
		goodsListView.setEmptyView(goodsEmptyView);

		storeIndicator = findViewById(R.id.indicator2);
		storeListView = (PullToRefreshListView) findViewById(R.id.listview2);
		storeEmptyView = findViewById(R.id.layout_empty2);
		storeList = new ArrayList<StoreItem>();
		storeAdapter = new StoreAdapter(this, R.layout.listitem_store, storeList);
		storeListView.setAdapter(storeAdapter);
		storeListView.setEmptyView(storeEmptyView);
	}

	private void initTopBar() {
		findViewById(R.id.left_button_txt).setVisibility(View.GONE);
		findViewById(R.id.left_button_img).setVisibility(View.VISIBLE);
		findViewById(R.id.right_btn_layout).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.left_btn_text)).setText(R.string.back);
		TextView titleText = ((TextView) findViewById(R.id.title_txt));
		titleText.setText(R.string.collection);
		findViewById(R.id.right_btn_img).setVisibility(View.GONE);
	}

	private void bindListeners() {
		goodsTab.setOnClickListener(tabClickListener);
		storeTab.setOnClickListener(tabClickListener);
		goodsListView.setOnRefreshListener(goodsRefreshListener);
		goodsListView.setOnItemClickListener(goodsItemClickListener);
		storeListView.setOnRefreshListener(storeRefreshListener);
		storeListView.setOnItemClickListener(storeItemClickListener);
	}

	private View.OnClickListener tabClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Any view other than the goods tab is treated as the store tab; only the two tabs use
			// this listener.
			if (v.getId() == R.id.text_tab_1) {
				currentTab = "0";
				// Tapping the tab that is already selected changes nothing. Going back to goods
				// keeps its rows, while switching to stores always reloads them from page 1.
				if (!goodsIndicator.isShown()) {
					goodsIndicator.setVisibility(View.VISIBLE);
					storeIndicator.setVisibility(View.GONE);
					goodsTab.setTextColor(selectedTabColor);
					storeTab.setTextColor(unselectedTabColor);
					goodsListView.setVisibility(View.VISIBLE);
					storeListView.setVisibility(View.GONE);
				}
			} else {
				currentTab = "1";
				if (!storeIndicator.isShown()) {
					goodsIndicator.setVisibility(View.GONE);
					storeIndicator.setVisibility(View.VISIBLE);
					goodsTab.setTextColor(unselectedTabColor);
					storeTab.setTextColor(selectedTabColor);
					storeListView.setVisibility(View.VISIBLE);
					goodsListView.setVisibility(View.GONE);
					refreshStores();
				}
			}
		}
	};

	private OnRefreshListener2<ListView> goodsRefreshListener = new OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
			refreshGoods();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
			if (!goodsLoadingMore) {
				loadMoreGoods();
			}
		}
	};

	private OnRefreshListener2<ListView> storeRefreshListener = new OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
			refreshStores();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
			if (!storeLoadingMore) {
				loadMoreStores();
			}
		}
	};

	private OnItemClickListener goodsItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// The list maps the position to its row, past any header rows of the pull-to-refresh list.
			Goods selectedGoods = (Goods) arg0.getItemAtPosition(arg2);
			if (selectedGoods != null) {
				Intent intent = new Intent(CollectListActivity.this, GoodsInfoActivity.class);
				intent.putExtra("proId", selectedGoods.id);
				startActivity(intent);
			}
		}
	};

	private OnItemClickListener storeItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// The list maps the position to its row, past any header rows of the pull-to-refresh list.
			StoreItem itemValue = (StoreItem) arg0.getItemAtPosition(arg2);
			if (itemValue != null) {
				Intent intent = new Intent(CollectListActivity.this, StoreInfoActivity.class);
				String storeId;
				// strId is used when it is non-empty; otherwise the item's storeId is passed on.
				if (!StringUtils.isEmpty(itemValue.strId)) {
					storeId = itemValue.strId;
				} else {
					storeId = itemValue.storeId;
				}
				intent.putExtra("storeId", storeId);
				startActivity(intent);
			}
		}
	};

	/**
	 * Clears the rows and resets to page 1 before the request, because goodsWorker appends what it
	 * gets.
	 */
	final void refreshGoods() {
		goodsList.clear();
		goodsAdapter.notifyDataSetChanged();
		goodsParams.getPage().setCurrentPage(1);
		executeTask(goodsWorker);
	}

	/**
	 * Example: with goods page 2 shown this asks for page 3, and a failed request sets it back to
	 * 2.
	 */
	final void loadMoreGoods() {
		goodsLoadingMore = true;
		goodsParams.getPage().setCurrentPage(goodsParams.getPage().getCurrentPage() + 1);
		executeTask(goodsWorker, false);
	}

	final void refreshStores() {
		storeList.clear();
		storeAdapter.notifyDataSetChanged();
		storeParams.getPage().setCurrentPage(1);
		executeTask(storeWorker);
	}

	final void loadMoreStores() {
		storeLoadingMore = true;
		storeParams.getPage().setCurrentPage(storeParams.getPage().getCurrentPage() + 1);
		executeTask(storeWorker, false);
	}

	private AsyncWorker<DataSet<Goods>> goodsWorker = new AsyncWorker<DataSet<Goods>>() {

		@Override
		protected void onAsync() {
			// Only the first page asks the service for the total count; the store worker follows
			// the same rule.
			boolean needCount = goodsParams.getPage().getCurrentPage() == 1;
			DataSet<Goods> data = dataSource.listPageGoodsCollection(goodsParams, needCount);
			result.set(data);
		}

		@Override
		protected String onSuccess() {
			DataSet<Goods> data = result.get();
			if (data != null) {
				goodsList.addAll(data.getDataList());
				goodsAdapter.notifyDataSetChanged();
			}
			return "0";
		}

		// Rolls back only after a load-more; a failed refresh stays on page 1. Both hooks end the
		// pull animation so the list can be pulled again.
		protected void onPostFailure() {
			if (goodsLoadingMore) {
				goodsParams.getPage().setCurrentPage(goodsParams.getPage().getCurrentPage() - 1);
			}
			goodsLoadingMore = false;
			goodsListView.onRefreshComplete();
		}

		protected void onPostSuccess(String status) {
			goodsLoadingMore = false;
			goodsListView.onRefreshComplete();
		}
	};

	private AsyncWorker<DataSet<StoreItem>> storeWorker = new AsyncWorker<DataSet<StoreItem>>() {

		@Override
		protected void onAsync() {
			boolean needCount = storeParams.getPage().getCurrentPage() == 1;
			DataSet<StoreItem> data = dataSource.listPageStoreCollection(storeParams, needCount);
			result.set(data);
		}

		@Override
		protected String onSuccess() {
			DataSet<StoreItem> data = result.get();
			if (data != null) {
				storeList.addAll(data.getDataList());
				storeAdapter.notifyDataSetChanged();
			}
			return "0";
		}

		protected void onPostFailure() {
			if (storeLoadingMore) {
				storeParams.getPage().setCurrentPage(storeParams.getPage().getCurrentPage() - 1);
			}
			storeLoadingMore = false;
			storeListView.onRefreshComplete();
		}

		protected void onPostSuccess(String status) {
			storeLoadingMore = false;
			storeListView.onRefreshComplete();
		}
	};
}
