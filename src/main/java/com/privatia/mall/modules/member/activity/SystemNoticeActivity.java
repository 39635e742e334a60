/*
 * Shows a paged, pull-to-refresh list of notices of the type given in the Intent and opens a
 * tapped notice in WebActivity. The request, the notices list and the adapter are built once and
 * shared by the reload path, the pull-up paging path and the background load task. A reload clears
 * the list and asks for page 1. Paging moves the page forward only while the adapter reports more
 * data, and a failed page load moves it back. Each finished load appends results and switches the
 * empty view on or off.
 */
package com.privatia.mall.modules.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.app.AppApi;
import com.privatia.mall.home.ui.WebActivity;
import com.privatia.mall.base.activity.BaseActivity;
import com.privatia.mall.modules.member.NoticeItem;
import com.privatia.mall.modules.member.NoticeRequest;
import com.privatia.mall.modules.member.adapter.NoticeAdapter;
import com.privatia.mall.modules.member.service.AccountService;
import com.privatia.mall.modules.member.service.AccountServiceImpl;

import java.util.ArrayList;
import java.util.List;

import lib.kaka.android.lang.entity.DataSet;
import lib.kaka.android.mvc.AsyncWorker;
import lib.kaka.android.widgets.pulltorefresh.PullToRefreshBase;
import lib.kaka.android.widgets.pulltorefresh.PullToRefreshBase.Mode;
import lib.kaka.android.widgets.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import lib.kaka.android.widgets.pulltorefresh.PullToRefreshListView;

/**
 * 显示与操作系统通知界面。
 */
public class SystemNoticeActivity extends BaseActivity {
	AccountService accountService = new AccountServiceImpl();
	
	private View emptyView; // 空界面
	PullToRefreshListView noticeList; // 系统通知列表
	
	NoticeRequest noticeRequest; // 系统公告（资讯）请求
	List<NoticeItem> notices; // 系统公告（资讯）列表
	NoticeAdapter noticeAdapter; // 系统公告（资讯）适配器
	
	private String noticeType; // 系统公告（资讯）类型
	
	/**
	 * Cleared when a load task ends.
	 */
	boolean refreshing; // 是否在刷新
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_notice);
		// initData must run first, because initViews hands the adapter it creates to the list.
		initData();
		initViews();
		bindListeners();
		reloadNotices();
    }
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		Intent data = getIntent();
		if (data!=null) {
			noticeType = data.getStringExtra("SysteNoticeType"); // 系统公告（资讯）类型
		}
		// Opening this screen records the current time as the last switch update time in the
		// shared app state.
		long lastSwitchUpdateTime = System.currentTimeMillis();
		appState.setLastSwitchUpdateTime(lastSwitchUpdateTime);
		noticeRequest = new NoticeRequest();
		// Each request asks for 10 notices per page, with the page index kept in the request's
		// page info.
		noticeRequest.getPageInfo().setPageSize(10);
		noticeRequest.noticeType = noticeType;
		notices = new ArrayList<NoticeItem>(); // 系统公告（资讯）列表
		noticeAdapter = new NoticeAdapter(this, R.layout.notice_item, notices);
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		initHeader();
		this.noticeList = (PullToRefreshListView) findViewById(R.id.noticies_list);
		this.emptyView = findViewById(R.id.noticies_empty);
		noticeList.setAdapter(noticeAdapter);
		noticeList.setEmptyView(emptyView);
	}
	
	private void initHeader() {
		findViewById(R.id.header_index_layout).setVisibility(View.GONE);
		findViewById(R.id.header_back_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.header_back_button).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.header_back_text)).setText(R.string.back);
		((TextView) findViewById(R.id.header_back_title)).setText(R.string.system_message);
		findViewById(R.id.header_right_layout).setVisibility(View.GONE);
	}
	
	private void bindListeners() {
		noticeList.setOnRefreshListener(refreshListener);
		noticeList.setOnItemClickListener(itemClickListener);
	}
	
	/**
	 * Clears the shown items before the fetch, so a failed reload leaves the list empty. The page
	 * is set back to 1 so the task asks for the first page.
	 */
	final void reloadNotices() {
		this.notices.clear();
		noticeAdapter.notifyDataSetChanged();
		noticeRequest.getPageInfo().setCurrentPage(1);
		executeTask(noticeTask);
	}
	
	/**
	 * 列表刷新监听
	 */
	private OnRefreshListener2<ListView> refreshListener = new OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			reloadNotices();
		}
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Loads the next page only when the list is pulled from its end and the adapter still
			// has more data. Otherwise it just stops the refresh indicator, so it does not keep
			// spinning.
			if (noticeList.getCurrentMode()==Mode.PULL_FROM_END) {
				if (noticeAdapter.hasMoreDate) { // 还有更多数据
					noticeRequest.getPageInfo().incrementPageIndex();
					executeTask(noticeTask);
				} else {
					noticeList.onRefreshComplete();
				}
			} else {
				noticeList.onRefreshComplete();
			}
		}
	};
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Uses the row id rather than the position, cast to int. Ids outside the list, for
			// example a header row's, are ignored.
			int index = (int) id;
			if (index<0 || index>=notices.size()) {
				return;
			}
			NoticeItem noticeItem = notices.get(index);
			
			// 跳转至公告详情界面。 
			Intent intent = new Intent(SystemNoticeActivity.this, WebActivity.class);
			intent.putExtra(WebActivity.WEB_LINK_TITLE, noticeItem.title);
			// AppApi.API_URL is the format pattern, and the detail path with the notice ID is its
			// single argument.
			intent.putExtra(WebActivity.WEB_LINK_URL, String.format(AppApi.API_URL, "/index/mindex/newsDetail.jhtml?id=" + noticeItem.noticeId)); // 公告（资讯）ID
			startActivity(intent);
		}
	};
	
	/**
	 * 加载通知列表
	 */
	private AsyncWorker<DataSet<NoticeItem>> noticeTask = new AsyncWorker<DataSet<NoticeItem>>() {
		// Reads noticeRequest as it stands, so the page index set by reload or by paging decides
		// which page is fetched.
		public DataSet<NoticeItem> doInBackground() {
			return accountService.loadNoticeList(noticeRequest);
		};
		public void onComplete(DataSet<NoticeItem> result) {
			// New items are appended after the ones already shown, so paging grows the list. Only
			// reloadNotices clears it.
			noticeAdapter.append(result);
			noticeAdapter.refresh();
			noticeList.onRefreshComplete();
			emptyView.setVisibility(View.GONE);
			// With no items, the empty view is shown. Otherwise it is detached from the list and
			// hidden, so the list stays visible.
			if (noticeAdapter.getCount()==0) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				noticeList.setEmptyView(null);
				emptyView.setVisibility(View.GONE);
			}
		};
		public void onTaskFinished(boolean successful) {
			refreshing = false;
			// Both failure paths stop the refresh indicator here.
			if (!successful) {
				// A failed next page is asked for again on the next pull.
				if (noticeRequest.getPageInfo().getCurrentPage() > 1) {
					noticeRequest.getPageInfo().setCurrentPage(noticeRequest.getPageInfo().getCurrentPage() - 1);
				}
				noticeList.onRefreshComplete();
			}
		};
	};
}
