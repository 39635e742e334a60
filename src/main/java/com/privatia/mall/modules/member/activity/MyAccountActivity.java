/*
 * Member account screen that lists account items loaded through dataWorker, with a popup of
 * account records behind the title's right button. It needs a login: while appContext reports a
 * logged-out state, onResume opens a login screen with request code 1. onActivityResult then
 * reloads the data on RESULT_OK or closes this screen. Each successful load replaces accountItems
 * and accountRecords in place, notifies the adapter and calls selectTab, which shows either the
 * list or the empty view. Tapping an item opens its product page by product serial.
 */
package com.privatia.mall.modules.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.goods.ui.GoodsActivity;
import com.privatia.mall.me.ui.LoginActivity;
import com.privatia.mall.base.activity.BaseActivity;
import com.privatia.mall.modules.member.AccountInfo;
import com.privatia.mall.modules.member.AccountItem;
import com.privatia.mall.modules.member.AccountRecord;
import com.privatia.mall.modules.member.adapter.AccountAdapter;
import com.privatia.mall.modules.member.service.AccountService;
import com.privatia.mall.modules.member.service.AccountServiceImpl;

import java.util.ArrayList;
import java.util.List;

import lib.kaka.android.mvc.AsyncWorker;

public class MyAccountActivity extends BaseActivity {
	TextView orderTab;
	TextView recordTab;
	View listTabView;
	TextView emptyTabText;
	View emptyView;
	ListView orderListView;
	ListView recordListView;
	AccountAdapter accountAdapter;
	List<AccountItem> unusedItems = new ArrayList<AccountItem>();
	/**
	 * The adapter holds this list, so it is changed in place with clear and addAll and never
	 * reassigned.
	 */
	List<AccountItem> accountItems = new ArrayList<AccountItem>();
	List<AccountRecord> accountRecords = new ArrayList<AccountRecord>();

	AccountService memberService = new AccountServiceImpl();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_account);

		initViews();
		bindListeners();

		// The data loads at creation only when already logged in. Otherwise onResume starts the
		// login, and the data loads once the login returns RESULT_OK.
		if (appContext.isLoggedIn()) {
			executeTask(dataWorker);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the login screen launched from onResume.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				executeTask(dataWorker);
				return;
			} else {
				// A cancelled login closes this screen, and the call still falls through to super
				// below.
				finish();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		// This is checked on every resume, before super.onResume, so returning to this screen
		// while logged out opens the login again.
		if (!appContext.isLoggedIn()) {
			startActivityForResult(new Intent(this, LoginActivity.class), 1);
		}
		super.onResume();
	}

	//
	// listeners
	//

	private View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Every click calls the same selectTab with no argument, whichever of the three views
			// was tapped.
			selectTab();
		}
	};

	//
	// implementation
	//

	@Override
	public void onTopRightClick(View v) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The popup receives the live accountRecords list and a callback that reruns dataWorker.
		AccountRecordPopup popup = new AccountRecordPopup(this, dm, accountRecords, new AccountRecordPopup.OnRefreshListener() {

			@Override
			public void onRefresh() {
				executeTask(dataWorker);
			}
		});
		popup.show();
	}

	//
	// utilities
	//

	private void initViews() {
		initTitleBar();

		orderTab = (TextView) findViewById(R.id.order_tab);
		// At start the order tab is marked selected, but both lists stay hidden until selectTab
		// runs after a load.
		orderTab.setSelected(true);
		recordTab = (TextView) findViewById(R.id.record_tab);
		recordTab.setSelected(false);

		listTabView = findViewById(R.id.tab_list_view);
		emptyTabText = (TextView) findViewById(R.id.empty_text);

		listTabView.setVisibility(View.VISIBLE);

		emptyView = findViewById(R.id.empty_container);
		emptyView.setVisibility(View.GONE);

		orderListView = (ListView) findViewById(R.id.order_list_view);
		orderListView.setVisibility(View.GONE);
		recordListView = (ListView) findViewById(R.id.record_list_view);

		accountAdapter = new AccountAdapter(this, R.layout.list_item_account_record, accountItems);
		recordListView.setAdapter(accountAdapter);
		recordListView.setVisibility(View.GONE);
	}

	private void initTitleBar() {
		findViewById(R.id.title_btn_left).setVisibility(View.GONE);
		findViewById(R.id.title_btn_left_img).setVisibility(View.VISIBLE);

		findViewById(R.id.title_btn_back).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.title_btn_back_text)).setText(R.string.btn_back);

		((TextView) findViewById(R.id.title_text)).setText(R.string.title_my_account);

		findViewById(R.id.title_btn_right).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.title_btn_right_text)).setText(R.string.btn_account_record);
	}

	private void bindListeners() {

		orderTab.setOnClickListener(tabClickListener);
		recordTab.setOnClickListener(tabClickListener);
		listTabView.setOnClickListener(tabClickListener);

		recordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent intent = new Intent(MyAccountActivity.this, GoodsActivity.class);
				// The position indexes accountItems directly, which is the same list the adapter
				// displays.
				intent.putExtra(AppConstant.EXTRAS_PRICE_SERIAL, accountItems.get(position).getProduct().getProductSerial());

				startActivity(intent);
			}
		});
	}

	final void selectTab() {
		orderTab.setSelected(false);
		orderListView.setVisibility(View.GONE);
		recordTab.setSelected(true);
		recordListView.setVisibility(View.VISIBLE);
		listTabView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);

		// When there are no items, the empty view takes the place of the list.
		if (accountItems.size() <= 0) {
			recordListView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}

		// The records button in the title is hidden when there are no records to show in the
		// popup.
		if (accountRecords.isEmpty()) {
			findViewById(R.id.title_btn_right).setVisibility(View.GONE);
		}
	}

	//
	// async operations
	//

	private AsyncWorker<AccountInfo> dataWorker = new AsyncWorker<AccountInfo>() {
		@Override
		public AccountInfo processTask(Object... arg0) throws Exception {
			AccountInfo result = memberService.getAccountInfo();
			return result;
		}

		@Override
		public void onTaskSuccess(AccountInfo result) {
			// Both lists are cleared before refilling, so each load replaces the old data instead
			// of appending to it.
			accountItems.clear();
			accountItems.addAll(result.getItems());

			accountRecords.clear();
			accountRecords.addAll(result.getRecords());
			accountAdapter.notifyDataSetChanged();

			selectTab();
		}

		@Override
		public void onTaskException(Exception ex) {
			// On failure, the empty-state text is set only when no items are loaded; earlier data
			// stays on screen.
			if (accountItems.size() <= 0) {
				emptyTabText.setText(R.string.auc_order_tab_empty_text);
			}
		}
	};
}
