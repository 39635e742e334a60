/*
 * Lists account detail entries for the account type and store id given in the intent. Pull-down
 * reloads from page 1, and pull-up appends the next page of ten. queryParams carries the paging
 * state that refresh, loadMore and loadWorker share. refresh clears the list and resets to page 1,
 * loadMore moves to the next page, and the worker's failure hook moves the page back so that the
 * failed page is asked for again on the next pull. When the user is logged out, onResume starts
 * LoginActivity with request 1; onActivityResult then copies the new user id and token and
 * reloads, or closes the screen if login did not succeed.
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
import com.privatia.mall.modules.member.AccountDetailItem;
import com.privatia.mall.modules.member.AccountDetailRequest;
import com.privatia.mall.modules.member.adapter.AccountDetailAdapter;
import com.privatia.mall.modules.member.service.AccountService;
import com.privatia.mall.modules.member.service.AccountServiceImpl;

import java.util.ArrayList;
import java.util.List;

import lib.kaka.android.lang.entity.DataSet;
import lib.kaka.android.mvc.AsyncWorker;
import lib.kaka.android.widgets.pulltorefresh.PullToRefreshBase;
import lib.kaka.android.widgets.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import lib.kaka.android.widgets.pulltorefresh.PullToRefreshListView;

/**
 * @description 账户明细
 */
public class AccountDetailActivity extends BaseActivity {

	private String accountType;
	private String storeId;
	public AccountDetailRequest queryParams;
	public List<AccountDetailItem> dataList;
	public AccountDetailAdapter adapter;
	AccountService dataSource = new AccountServiceImpl();
	/**
	 * Set by loadMore and cleared by both post hooks. It blocks a second pull-up while a page is
	 * loading, and it tells onPostFailure whether the page number has to be rolled back.
	 */
	boolean loadingMore;

	PullToRefreshListView listView;
	private View emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_account_detail);

		initData();
		initViews();
		bindListeners();

		// Logged-out users get their first load after login, through onActivityResult.
		if (app.isLoggedIn()) {
			refresh();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 is the login screen. On success the method returns before super. On any other
		// result the screen closes, because the list cannot be loaded without a session.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				queryParams.userId = app.getUserId();
				queryParams.token = app.getToken();
				refresh();
				return;
			} else {
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so any return to this screen while logged out starts the login
		// screen again.
		if (!app.isLoggedIn()) {
			startActivityForResult(new Intent(this, LoginActivity.class), 1);
		}

		super.onResume();
	}

	private void initData() {
		Intent intent = getIntent();
		accountType = intent.getStringExtra("AccountType");
		storeId = intent.getStringExtra("StoreId");
		queryParams = new AccountDetailRequest();
		// Ten rows per page; status "0" is a fixed filter sent with every request.
		queryParams.getPage().setPageSize(10);
		queryParams.accountType = accountType;
		queryParams.status = "0";
		queryParams.storeId = storeId;
		// When the user is logged out, userId and token stay unset here and are filled in by
		// onActivityResult after login.
		if (app.isLoggedIn()) {
			queryParams.userId = app.getUserId();
			queryParams.token = app.getToken();
		}
		dataList = new ArrayList<AccountDetailItem>();
		adapter = new AccountDetailAdapter(this, R.layout.listitem_account_detail, dataList);
	}

	private void initViews() {
		initTopBar();
		listView = (PullToRefreshListView) findViewById(R.id.listview_account_detail);
		emptyView = findViewById(R.id.layout_account_empty);
		listView.setAdapter(adapter);
		listView.setEmptyView(emptyView);
	}

	private void initTopBar() {
		findViewById(R.id.left_button_txt).setVisibility(View.GONE);
		findViewById(R.id.left_button_img).setVisibility(View.VISIBLE);
		findViewById(R.id.right_btn_layout).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.left_btn_text)).setText(R.string.back);
		TextView titleText = ((TextView) findViewById(R.id.title_txt));
		// Account type "11" gets the card account title; any other value, including a missing
		// extra, gets the store account title.
		if ("11".equals(accountType)) {
			titleText.setText(R.string.card_account);
		} else {
			titleText.setText(R.string.store_account);
		}
		findViewById(R.id.right_btn_img).setVisibility(View.GONE);
		((TextView) findViewById(R.id.right_btn_txt)).setText(R.string.apply_return_money);
	}

	private void bindListeners() {
		listView.setOnRefreshListener(refreshListener);
		listView.setOnItemClickListener(itemClickListener);
	}

	private OnItemClickListener itemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		}
	};

	private OnRefreshListener2<ListView> refreshListener = new OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
			refresh();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
			if (!loadingMore) {
				loadMore();
			}
		}
	};

	/**
	 * The list is cleared before the request so that old rows do not stay visible; rows from the
	 * new page 1 are appended in onSuccess.
	 */
	private void refresh() {
		dataList.clear();
		adapter.notifyDataSetChanged();
		queryParams.getPage().setCurrentPage(1);
		executeTask(loadWorker);
	}

	/**
	 * Example: with page 3 shown, this asks for page 4. If that request fails, onPostFailure sets
	 * the page back to 3.
	 */
	final void loadMore() {
		loadingMore = true;
		queryParams.getPage().setCurrentPage(queryParams.getPage().getCurrentPage() + 1);
		executeTask(loadWorker, false);
	}

	private AsyncWorker<DataSet<AccountDetailItem>> loadWorker = new AsyncWorker<DataSet<AccountDetailItem>>() {

		@Override
		protected void onAsync() {
			// Only the first page asks the service for the total count.
			boolean needCount = queryParams.getPage().getCurrentPage() == 1;
			DataSet<AccountDetailItem> data = dataSource.listPageAccountDetails(queryParams, needCount);
			result.set(data);
		}

		@Override
		protected String onSuccess() {
			DataSet<AccountDetailItem> data = result.get();
			if (data != null) {
				// Rows are appended rather than replaced, which is why refresh has to clear
				// dataList first.
				dataList.addAll(data.getDataList());
				adapter.notifyDataSetChanged();
			}
			return "0";
		}

		// Both hooks end the pull-to-refresh animation, so the list can be pulled again after
		// either outcome.
		protected void onPostFailure() {
			if (loadingMore) {
				queryParams.getPage().setCurrentPage(queryParams.getPage().getCurrentPage() - 1);
			}
			loadingMore = false;
			listView.onRefreshComplete();
		}

		protected void onPostSuccess(String status) {
			loadingMore = false;
			listView.onRefreshComplete();
		}
	};
}
