/*
 * Lists the scan results passed in through the intent and pages through more of them. The first
 * page, the search type and content, and the paging values all come from extras. The items are
 * copied into the list that backs the adapter. reloadResults and loadNextPage change pageNo, set
 * the refreshing or loadingMore flag, and rerun scanTask, which is driven by the refresh and
 * item-click listeners.
 */
package com.privatia.mall.modules.scan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.base.activity.BaseActivity;
import com.privatia.mall.modules.scan.ScanItem;
import com.privatia.mall.modules.scan.ScanResult;
import com.privatia.mall.modules.scan.ScanResultAdapter;
import com.privatia.mall.modules.scan.api.ScanApi;
import com.privatia.mall.modules.scan.api.ScanApiImpl;

import java.util.ArrayList;
import java.util.List;

import lib.kaka.android.mvc.AsyncWorker;
import lib.kaka.android.widgets.pulltorefresh.PullToRefreshBase;
import lib.kaka.android.widgets.pulltorefresh.PullToRefreshListView;

public class ScanResultActivity extends BaseActivity {

	private ScanResult scanResult;

	List<ScanItem> resultItems;

	ScanResultAdapter resultAdapter;

	PullToRefreshListView resultListView;

	int totalCount;

	int pageNo;

	int pageSize;

	boolean loadingMore;

	boolean refreshing;

	String scanType;

	String scanContent;

	ScanApi scanApi = new ScanApiImpl();

	private PullToRefreshBase.OnRefreshListener2 refreshListener = new RefreshListener(this);

	private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

	private AsyncWorker<ScanResult> scanTask = new ScanResultCallback(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scanresult);
		loadIntentExtras();
		initViews();
	}

	private void loadIntentExtras() {
		// 初始化扫描结果
		Intent intent = getIntent();
		// The scanResult extra must be present, because both total and items are read from it.
		// pageNo defaults to 1 and pageSize to 10.
		scanResult = (ScanResult) intent.getSerializableExtra("scanResult");
		scanContent = intent.getStringExtra("scanContent");
		scanType = intent.getStringExtra("scanType");
		pageNo = intent.getIntExtra("scanPageNo", 1);
		pageSize = intent.getIntExtra("scanPageSize", 10);
		try {
			// If total cannot be parsed, the count falls back to the number of items in the first
			// page. For example, a missing total with 3 items gives totalCount 3.
			totalCount = Integer.parseInt(scanResult.total);
		} catch (Exception e) {
			totalCount = scanResult.items.size();
		}
		resultItems = new ArrayList<ScanItem>();
		// The adapter works on its own copy of the items, so clearing it in reloadResults leaves
		// scanResult.items as it is.
		resultItems.addAll(scanResult.items);
		resultAdapter = new ScanResultAdapter(this, R.layout.item_scan_result, resultItems);
	}

	private void initViews() {
		// 标题
		initStatusViews();
		resultListView = (PullToRefreshListView) findViewById(R.id.scan_result_list);
		resultListView.setAdapter(resultAdapter);
		resultAdapter.notifyDataSetChanged();
		resultListView.setOnRefreshListener(refreshListener);
		resultListView.setOnItemClickListener(itemClickListener);
	}

	private void initStatusViews() {
		findViewById(R.id.layout_navi).setVisibility(View.GONE);
		findViewById(R.id.layout_status).setVisibility(View.VISIBLE);
		findViewById(R.id.layout_message).setVisibility(View.VISIBLE);
		TextView tt = (TextView) findViewById(R.id.status_text);
		tt.setText(R.string.msg_loading);
		TextView tm = (TextView) findViewById(R.id.message_text);
		tm.setText(R.string.msg_empty_data);
	}

	// 辅助函数
	final void reloadResults(boolean showDialog) {
		// The list is cleared and the adapter notified before the request, so old rows disappear
		// while page 1 reloads. showDialog is passed to executeTask.
		resultItems.clear();
		resultAdapter.notifyDataSetChanged();
		refreshing = true;
		pageNo = 1;
		executeTask(scanTask, showDialog);
	}

	final void loadNextPage() {
		loadingMore = true;
		// pageNo is raised before the task runs, so after page 1 the task is started with pageNo
		// 2.
		pageNo += 1;
		executeTask(scanTask, false);
	}
}
