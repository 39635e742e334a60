/*
 * Runs a tabbed mall browser with four sections: discounts, goods, stores and promotions. The
 * sections share one search box, one pull-to-refresh list and grid, and an empty-state container.
 * initViews builds one section object per tab. Selecting a tab recolours the tabs, shows that
 * section's panel, hides the list and asks the section to query. Buttons in each panel set the
 * section's selectedQueryView and query again. loadAfterLogin records a pending target and then
 * either runs userInfoTask at once or opens the login screen with request code 1, running the task
 * when that screen returns OK. The error hooks stop any refresh still showing on the list or the
 * grid.
 */
package com.privatia.mall.modules.goods.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.base.activity.BaseActivity;
import com.privatia.mall.modules.coupon.service.CouponRepository;
import com.privatia.mall.modules.coupon.service.CouponRepositoryImpl;
import com.privatia.mall.modules.goods.GoodsQueryResult;
import com.privatia.mall.modules.goods.service.GoodsService2;
import com.privatia.mall.modules.goods.service.GoodsServiceImpl2;
import com.privatia.mall.me.ui.LoginActivity;
import com.privatia.mall.search.ui.SearchActivity;
import com.privatia.mall.modules.store.activity.StoreSection;
import com.privatia.mall.modules.store.service.StoreDiscoverSource;
import com.privatia.mall.modules.store.service.StoreDiscoverSourceImpl;
import com.garnerex.widget.ClearEditText;

import lib.kaka.android.lang.entity.StringEntity;
import lib.kaka.android.mvc.AsyncWorker;
import lib.kaka.android.rpc.RemoteServerException;
import lib.kaka.android.utils.StringUtils;
import lib.kaka.android.widgets.pulltorefresh.PullToRefreshGridView;
import lib.kaka.android.widgets.pulltorefresh.PullToRefreshListView;

public class MallInfoListActivity extends BaseActivity {

	CouponRepository couponRepository;
	GoodsService2 goodsRepository;
	StoreDiscoverSource storeRepository;

	boolean active;
	/**
	 * Recorded by loadAfterLogin before it checks the login state, so it is set in both branches.
	 */
	String pendingTarget; // 等待登录的请求

	StringEntity entityD;
	String categoryA;
	String categoryB;
	String categoryC;
	String categoryF;

	/**
	 * Starts false in the constructor and is flipped only by onListGridShow.
	 */
	private boolean gridMode;

	private SensorManager sensorManager;
	private ImageButton listGridToggle;

	public ClearEditText searchBox;

	public PullToRefreshListView listView;
	public PullToRefreshGridView gridView;

	private View listContainer;
	private View emptyContainer;

	private View filterPanel;
	public TextView discountTab;
	public TextView goodsTab;
	public TextView storeTab;
	public TextView promotionTab;
	public TextView currentTab;

	/**
	 * Both values are read once in initViews from colour resources.
	 */
	public int selectedColor;
	public int unselectedColor;

	/**
	 * The sections get this activity at construction; the activity reads and writes their panel
	 * and selectedQueryView fields directly.
	 */
	GoodsSection goodsSection;
	DiscountSection discountSection;
	StoreSection storeSection;
	PromotionSection promotionSection;

	/**
	 * Read from the intent only for the goods tab, then passed to FilterDialog together with
	 * keyWord2.
	 */
	public String thirdCategoryId;
	// 获取的关键字
	public String keyWord2;
	GoodsQueryResult selectedGoods;
	// 过滤对话框
	FilterDialog filterDialog;

	public MallInfoListActivity() {
		gridMode = false;
		couponRepository = new CouponRepositoryImpl();
		goodsRepository = new GoodsServiceImpl2();
		storeRepository = new StoreDiscoverSourceImpl();
		active = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_info_list);
		initTips();
		// initViews must come first, because initFromIntent reads currentTab and goodsSection;
		// initFromIntent then comes before selectTab, so the intent's keyword and the reset query
		// are in place before the first goods query.
		initViews();
		initFromIntent();
		selectTab(currentTab);

		// Initialize a sensor manager to retrieve an accelerometer sensor
		// instance
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 1 matches the request made in loadAfterLogin; every other result goes to the base
		// class.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			executeTask(this.userInfoTask);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private AsyncWorker<Void> userInfoTask = new UserInfoTask(this);

	@Override
	public void onPause() {
		super.onPause();
		if (sensorManager != null) {
			sensorManager.unregisterListener(sensorListener);
		}
		active = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registration happens here and removal in onPause, so the listener gets accelerometer
		// events only while the screen is in the foreground.
		if (sensorManager != null) {
			// Register the sensor listener:
			sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	@Override
	protected void showRequestTimeoutTip() {
		// Either view may still have a refresh running, so both are stopped before the base class
		// shows its tip; the two hooks below do the same.
		if (listView != null) {
			listView.onRefreshComplete();
		}
		if (gridView != null) {
			gridView.onRefreshComplete();
		}
		super.showRequestTimeoutTip();
	}

	@Override
	protected void handleRemoteServerException(RemoteServerException exception) {
		if (listView != null) {
			listView.onRefreshComplete();
		}
		if (gridView != null) {
			gridView.onRefreshComplete();
		}
		super.handleRemoteServerException(exception);
	}

	@Override
	protected void showNetworkUnavailableTip() {
		if (listView != null) {
			listView.onRefreshComplete();
		}
		if (gridView != null) {
			gridView.onRefreshComplete();
		}
		super.showNetworkUnavailableTip();
	}

	AsyncWorker<GoodsQueryResult> goodsTask = new GoodsListTask(this);
	AsyncWorker<GoodsQueryResult> goodsGridTask = new GoodsGridTask(this);

	private SensorEventListener sensorListener = new SensorEventHandler(this);

	Handler uiHandler = new UiHandlerImpl(this);

	public void onListGridShow(View button) {
		// Each tap swaps the mode and the icon: grid mode shows button_grid and list mode shows
		// button_list. The new mode goes to the goods and promotion sections only, the two tabs on
		// which selectTab shows this button.
		gridMode = !gridMode;
		int iconResId = gridMode ? R.drawable.button_grid : R.drawable.button_list;
		listGridToggle.setImageResource(iconResId);

		goodsSection.setGridMode(gridMode);
		promotionSection.setGridMode(gridMode);
	}

	private FilterCallback filterCallback = new FilterCallbackImpl(this);

	public void loadAfterLogin(String target) {
		this.pendingTarget = target;
		// A user who is not logged in goes to LoginActivity first, and userInfoTask runs from
		// onActivityResult after an OK result.
		if (!app.isLoggedIn()) {
			startActivityForResult(new Intent(this, LoginActivity.class), 1);
		} else {
			executeTask(userInfoTask);
		}
	}

	private void initTips() {
		// Hides the progress bar and the fragment root and shows the toolbar toggle, before any
		// tab content loads.
		findViewById(R.id.include_progress_bar).setVisibility(View.GONE); // 不可见
		findViewById(R.id.tag_activity_fragment_root).setVisibility(View.GONE); // 不可见
		findViewById(R.id.toolbar_toggle_view).setVisibility(View.VISIBLE); // 可见
	}

	private void initViews() {
		filterPanel = findViewById(R.id.filter_panel);
		discountTab = (TextView) findViewById(R.id.mall_info_discount);
		goodsTab = (TextView) findViewById(R.id.mall_info_goods);
		storeTab = (TextView) findViewById(R.id.mall_info_shop);
		promotionTab = (TextView) findViewById(R.id.mall_info_promotion);

		listContainer = findViewById(R.id.mall_info_list_container);
		emptyContainer = findViewById(R.id.empty_container);
		listView = (PullToRefreshListView) findViewById(R.id.mall_info_listview);
		listView.getRefreshableView().setSelector(R.color.list_selector_color);
		gridView = (PullToRefreshGridView) findViewById(R.id.mall_info_gridview);

		selectedColor = getResources().getColor(R.color.color_mall_info_selected);
		unselectedColor = getResources().getColor(R.color.color_mall_info_unselected);

		listGridToggle = (ImageButton) findViewById(R.id.button_list_grid);

		// The goods tab is the starting tab, so the first selectTab opens it and initFromIntent
		// always takes its goods branch.
		currentTab = goodsTab;
		goodsSection = new GoodsSection(this);
		discountSection = new DiscountSection(this);
		storeSection = new StoreSection(this);
		promotionSection = new PromotionSection(this);

		searchBox = (ClearEditText) findViewById(R.id.field_search_text);
		// The box cannot take focus, so a tap opens SearchActivity instead of starting text entry.
		searchBox.setFocusable(false);

		searchBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MallInfoListActivity.this, SearchActivity.class));
			}
		});
	}

	private void initFromIntent() {
		Intent i = getIntent();
		// Only the goods case reads anything from the intent; the other tabs take no extras.
		switch (currentTab.getId()) {
		case R.id.mall_info_discount:
			break;
		case R.id.mall_info_goods:
			if (i != null) {
				thirdCategoryId = i.getStringExtra("thirdCateId");
				keyWord2 = i.getStringExtra("keyWord");
				// With a keyword, it is shown in the box, the filter panel is hidden and the goods
				// query is reset to its default query view, so any earlier selection is dropped
				// before the first query.
				if (StringUtils.isNotEmpty(keyWord2)) {
					searchBox.setText(keyWord2);
					filterPanel.setVisibility(View.GONE);
					goodsSection.resetQuery();
					goodsSection.selectedQueryView = goodsSection.defaultQueryView;
				}
			}
			break;
		case R.id.mall_info_shop:
			break;
		case R.id.mall_info_promotion:
			break;
		}
	}

	/**
	 * Exactly one panel is left visible, the one matching currentTab; an id outside the four cases
	 * leaves every panel as it was.
	 */
	public void showSelectedSection() {
		switch (currentTab.getId()) {
		case R.id.mall_info_discount:
			discountSection.panel.setVisibility(View.VISIBLE);
			goodsSection.panel.setVisibility(View.GONE);
			storeSection.panel.setVisibility(View.GONE);
			promotionSection.panel.setVisibility(View.GONE);
			break;
		case R.id.mall_info_goods:
			discountSection.panel.setVisibility(View.GONE);
			goodsSection.panel.setVisibility(View.VISIBLE);
			storeSection.panel.setVisibility(View.GONE);
			promotionSection.panel.setVisibility(View.GONE);
			break;
		case R.id.mall_info_shop:
			discountSection.panel.setVisibility(View.GONE);
			goodsSection.panel.setVisibility(View.GONE);
			storeSection.panel.setVisibility(View.VISIBLE);
			promotionSection.panel.setVisibility(View.GONE);
			break;
		case R.id.mall_info_promotion:
			discountSection.panel.setVisibility(View.GONE);
			goodsSection.panel.setVisibility(View.GONE);
			storeSection.panel.setVisibility(View.GONE);
			promotionSection.panel.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void selectTab(View v) {
		currentTab = (TextView) v;
		// All four tabs are first set to the unselected colour, then the chosen tab gets the
		// selected colour, so only one tab is ever highlighted.
		updateTabColors();
		currentTab.setTextColor(selectedColor);
		// Cleared on every tab switch, so FilterDialog never receives goods chosen under another
		// tab.
		selectedGoods = null;

		showSelectedSection();
		// The list stays hidden behind the empty container until the section makes it visible
		// again.
		setListVisible(false);
		listGridToggle.setVisibility(View.GONE);

		switch (v.getId()) {
		case R.id.mall_info_discount:
			discountSection.query();
			break;
		case R.id.mall_info_goods:
			// The first goods query passes false, while onQueryGoods passes true.
			goodsSection.query(false);
			listGridToggle.setVisibility(View.VISIBLE);
			break;
		case R.id.mall_info_shop:
			storeSection.query();
			break;
		case R.id.mall_info_promotion:
			promotionSection.query();
			listGridToggle.setVisibility(View.VISIBLE);
			break;
		}
	}

	public void updateTabColors() {
		// Uses the same resource that initViews stored in unselectedColor.
		int color = getResources().getColor(R.color.color_mall_info_unselected);
		discountTab.setTextColor(color);
		goodsTab.setTextColor(color);
		storeTab.setTextColor(color);
		promotionTab.setTextColor(color);
	}

	public void setListVisible(boolean visible) {
		// Exactly one of the list container and the empty container is visible after each call.
		if (visible) {
			emptyContainer.setVisibility(View.GONE);
			listContainer.setVisibility(View.VISIBLE);
		} else {
			emptyContainer.setVisibility(View.VISIBLE);
			listContainer.setVisibility(View.GONE);
		}
	}

	public void onSwitchMallInfo(View view) {
		selectTab(view);
	}

	public void onQueryDiscount(View view) {
		// The tapped view becomes the section's selected query before the section queries again;
		// the goods, store and promotion handlers below work the same way.
		discountSection.selectedQueryView = (TextView) view;
		discountSection.query();
	}

	public void onQueryGoods(View view) {
		goodsSection.selectedQueryView = (TextView) view;
		goodsSection.query(true);
	}

	public void onQueryStore(View view) {
		storeSection.selectedQueryView = (TextView) view;
		storeSection.query();
	}

	public void onQueryPromotion(View view) {
		promotionSection.selectedQueryView = (TextView) view;
		promotionSection.query();
	}

	public void onSearchClick(View view) {
		startActivity(new Intent(this, SearchActivity.class));
	}

	@Override
	public void onTopRightClick(View v) {
		// Only the list view's adapter is counted. The dialog opens only when there are more than
		// 2 rows: 3 rows open it, and 2 rows show the toast.
		int countAdapter = listView.getRefreshableView().getAdapter().getCount();
		if (countAdapter > 2) {
			DisplayMetrics displayMetrics = new DisplayMetrics();
			// The screen metrics are filled in and passed to the dialog, along with the current
			// tab id, the selected goods, the category, the keyword and the callback.
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			// 创建Dialog
			filterDialog = new FilterDialog(this, displayMetrics, currentTab.getId(), selectedGoods, thirdCategoryId, keyWord2,
					filterCallback);
			filterDialog.show();
		} else {
			makeToast("暂无相关数据！");
		}

	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void gotoTop(View view) {
		// Scrolls the list view, not the grid, to row 0 with a zero offset over 100 ms; this call
		// needs the API level named in the annotation.
		listView.getRefreshableView().smoothScrollToPositionFromTop(0, 0, 100);
	}
}
