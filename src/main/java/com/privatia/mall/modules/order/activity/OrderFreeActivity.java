/*
 * Lists order records in pages that loadOrdersWorker loads, first started from onCreate. initData
 * builds a pageable query of 10 rows per page, carrying the session's user id and token, and
 * creates the adapter over the shared orders list. initViews turns off pull-to-refresh, routes
 * last-item-visible events to LastItemVisibleListener, and shows an empty view when the list has
 * no rows. queryCard stores a card number and starts cardOrderWorker.
 */
package com.privatia.mall.modules.order.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.base.activity.BaseActivity;
import com.privatia.mall.modules.order.OrderCountResult;
import com.privatia.mall.modules.order.OrderListItem;
import com.privatia.mall.modules.order.OrderListQuery;
import com.privatia.mall.modules.order.OrderListResult;
import com.privatia.mall.modules.order.adapter.OrderListAdapter2;
import com.privatia.mall.modules.order.api.OrderApi;
import com.privatia.mall.modules.order.api.OrderApiImpl;

import java.util.ArrayList;
import java.util.List;

import lib.kaka.android.mvc.AsyncWorker;
import lib.kaka.android.widgets.pulltorefresh.PullToRefreshBase;
import lib.kaka.android.widgets.pulltorefresh.PullToRefreshListView;

public class OrderFreeActivity extends BaseActivity {
	private PullToRefreshListView listView;

	/**
	 * memberId stays null unless the session is logged in, and cardNumber is only ever set by
	 * queryCard.
	 */
	String memberId, userId, userToken, cardNumber;
	/**
	 * pageNo is never assigned here, so as an int field it starts at 0.
	 */
	int pageNo;
	List<OrderListItem> orders;
	OrderListAdapter2 orderAdapter;
	OrderListQuery query;
	OrderApi orderApi = new OrderApiImpl();

	private PullToRefreshBase.OnLastItemVisibleListener lastItemVisibleListener = new LastItemVisibleListener(this);
	AsyncWorker<OrderListResult> loadOrdersWorker = new OrderListWorker(this);
	private AsyncWorker<OrderCountResult> cardOrderWorker = new CardOrderWorker(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_free_list);
		initData();
		initViews();
		executeTask(loadOrdersWorker);
	}

	public void queryCard(String cardNumber) {
		// The number has to be stored before executeTask, because this field is the only place the
		// card number is kept for the worker's run.
		this.cardNumber = cardNumber;
		executeTask(cardOrderWorker);
	}

	private void initData() {
		query = new OrderListQuery();
		query.setPageable(true);
		query.getPager().setPageSize(10);
		query.userId = session.getUserId();
		query.userToken = session.getUserToken();
		if (session.isLoggedIn()) {
			memberId = session.getUser().id;
		}
		userId = session.getUserId();
		userToken = session.getUserToken();
		orders = new ArrayList<OrderListItem>();
		orderAdapter = new OrderListAdapter2(this, R.layout.order_list_item, orders, this);
	}

	private void initViews() {
		initTitleBar();
		listView = (PullToRefreshListView) findViewById(R.id.activity_order_free_pullorefresh);
		// Pull gestures are off, so apart from item clicks the only list event wired here is the
		// last-item-visible callback.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setOnLastItemVisibleListener(lastItemVisibleListener);
		// 1. 设置空白视图
		View emptyview = findViewById(R.id.activity_order_free_emptyview);
		// The empty view must belong to the inner list view from getRefreshableView, not the
		// pull-to-refresh wrapper, so it shows while orders is empty.
		listView.getRefreshableView().setEmptyView(emptyview);
		// 2. 设置适配器
		listView.getRefreshableView().setAdapter(orderAdapter);
		// 3. 设置单项监听
		listView.getRefreshableView().setOnItemClickListener(new OrderFreeItemClickListener(this));
	}

	private void initTitleBar() {
		this.findViewById(R.id.activity_wz_order_detail_lilbtn).setVisibility(View.GONE);
		this.findViewById(R.id.activity_wz_order_detail_title_backbtn).setVisibility(View.VISIBLE);
		this.findViewById(R.id.activity_wz_order_detail_title_bg_leftbtn).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.activity_wz_order_detail_title_bg_leftbtnfortxt))
				.setText(R.string.wz_chat_fh);
		((TextView) this.findViewById(R.id.activity_wz_order_detail_title_centertxt))
				.setText(R.string.wz_dd_zmkddjl);
	}
}
