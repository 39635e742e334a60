/*
 * Order-history screen that lists the member's orders by status tab, pages through them as the
 * list scrolls, and starts pay, detail, cancel and receipt-confirm actions. Every reload follows
 * the same sequence: reset pageNo and orderList, rebuild listRequest with loadOrders for the
 * checked tab, then run loadOrdersTask. loadOrdersTask requests page pageNo, appends the rows to
 * the list shared with the adapter, and sets the pull mode that gates the next page. Cancel and
 * receipt-confirm pass the chosen order id through the shared searchKey field and reload from the
 * first page when they succeed.
 */
package com.privatia.mall.modules.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.order.ui.OrderDetailActivity;
import com.privatia.mall.base.activity.BaseActivity;
import com.privatia.mall.modules.member.activity.CommentListActivity;
import com.privatia.mall.modules.order.Order;
import com.privatia.mall.modules.order.OrderListQuery;
import com.privatia.mall.modules.order.OrderListResult2;
import com.privatia.mall.modules.order.adapter.OrderListAdapter;
import com.privatia.mall.modules.order.api.OrderApi;
import com.privatia.mall.modules.order.api.OrderApiImpl;
import com.privatia.mall.modules.pay.activity.PayCenterActivity;
import com.privatia.mall.widgets.ActionSheetDialog;

import java.util.ArrayList;
import java.util.List;

import lib.kaka.android.mvc.AsyncWorker;
import lib.kaka.android.rpc.RpcException;
import lib.kaka.android.widgets.pulltorefresh.PullToRefreshBase;
import lib.kaka.android.widgets.pulltorefresh.PullToRefreshListView;

/**
 * 订单中心
 */
public class OrderCenterActivity extends BaseActivity {
	RadioGroup statusGroup;

	private PullToRefreshListView orderListView;

	/**
	 * RadioButton id checked at startup, read from the "status" intent extra.
	 */
	private int statusId;

	public List<Order> orderList;
	public OrderApi orderService = new OrderApiImpl();
	public OrderListAdapter orderAdapter;
	public OrderListQuery listRequest;
	/**
	 * Zero-based page requested by loadOrdersTask; the scroll listener increments it, and a failed
	 * load decrements it again.
	 */
	int pageNo;

	String userId;
	/**
	 * Order id handed to cancelOrderTask or confirmReceiptTask; it must be set before executeTask
	 * because doRequest reads it.
	 */
	String searchKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_order_center);

		initParams();
		initViews();

		// 刷新订单列表第1页
		loadOrders(statusGroup.getCheckedRadioButtonId());
		// loadOrders has to run before the task, since doRequest reads listRequest.
		executeTask(loadOrdersTask);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (resultCode == RESULT_OK) {
			// Codes 1 (pay), 2 (detail) and 3 (comments) all reload the first page on success;
			// other results leave the list as it is.
			if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
				pageNo = 0;
				orderList.clear();
				orderAdapter.notifyDataSetChanged();

				// 刷新订单列表第1页
				loadOrders(statusGroup.getCheckedRadioButtonId());
				executeTask(loadOrdersTask);
			}
		}
	}

	@Override
	public void onTopRightBtnClick(View sourceView) {
		makeToast("搜索全部订单");
	}

	public void openComments(String leaveProductIds) {
		Intent intent = new Intent(this, CommentListActivity.class);
		startActivityForResult(intent, 3);
	}

	/**
	 * Of the three sheet items, only index 0 (delete) acts, by cancelling the order; the other two
	 * items trigger nothing here.
	 */
	public void showOrderMenu(final String orderId) {
		String[] menuTexts = new String[] {
				getResources().getString(R.string.del_order_text),
				getResources().getString(R.string.ok_btn_text),
				getResources().getString(R.string.cancel_btn_text) };
		ActionSheetDialog menu = new ActionSheetDialog(this, R.style.dialog,
				menuTexts);
		menu.setOnSheetItemClickListener(new ActionSheetDialog.OnSheetItemClickListener() {

			@Override
			public void onItemClick(int which) {
				if (which == 0) {
					searchKey = orderId;
					executeTask(cancelOrderTask);
				}
			}
		});

		menu.show();
	}

	/**
	 * Only index 0 (receive goods) acts, by confirming receipt for the order.
	 */
	public void showPayMenu(final String orderId) {
		String[] menuTexts = new String[] {
				getResources().getString(R.string.receive_goods),
				getResources().getString(R.string.ok_btn_text),
				getResources().getString(R.string.cancel_btn_text) };
		ActionSheetDialog menu = new ActionSheetDialog(this, R.style.dialog,
				menuTexts);
		menu.setOnSheetItemClickListener(new ActionSheetDialog.OnSheetItemClickListener() {

			@Override
			public void onItemClick(int which) {
				if (which == 0) {
					searchKey = orderId;
					executeTask(confirmReceiptTask);
				}
			}
		});

		menu.show();
	}

	public void openPay(String orderId, String orderNo, String payValue) {
		Intent intent = new Intent(OrderCenterActivity.this,
				PayCenterActivity.class);
		intent.putExtra("OrderPayOrderId", orderId);
		intent.putExtra("OrderPayOrderNo", orderNo);
		intent.putExtra("OrderPayPayValue", payValue);
		startActivityForResult(intent, 1);
	}

	public void openOrderDetail(String orderId) {
		Intent intent = new Intent(OrderCenterActivity.this,
				OrderDetailActivity.class);
		intent.putExtra("orderId", orderId);
		intent.putExtra("userId", userId);

		startActivityForResult(intent, 2);
	}

	private PullToRefreshBase.OnLastItemVisibleListener onLastItemListener = new PullToRefreshBase.OnLastItemVisibleListener() {

		@Override
		public void onLastItemVisible() {
			// The next page is requested only while more pages remain and none is loading (mode
			// PULL_FROM_END); pageNo advances before the fetch.
			if (orderListView.getMode() != PullToRefreshBase.Mode.PULL_FROM_END) {
				return;
			}
			orderListView.setMode(PullToRefreshBase.Mode.DISABLED);
			++pageNo;

			executeTask(loadOrdersTask);
		}
	};

	private RadioGroup.OnCheckedChangeListener onStatusChangedListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			pageNo = 0;
			orderList.clear();
			orderAdapter.notifyDataSetChanged();

			// 刷新订单列表第1页
			loadOrders(checkedId);
			executeTask(loadOrdersTask);
		}
	};

	AsyncWorker<OrderListResult2> loadOrdersTask = new AsyncWorker<OrderListResult2>() {

		@Override
		protected OrderListResult2 doRequest() throws RpcException {
			// The query's own pager page is saved and restored around the call, so the request
			// uses pageNo while listRequest keeps its stored value.
			int oldPage = listRequest.getPager().getCurPage();

			listRequest.getPager().setCurPage(pageNo);

			OrderListResult2 rsp = orderService.loadOrders(listRequest);

			listRequest.getPager().setCurPage(oldPage);

			return rsp;
		}

		@Override
		protected void updateView(OrderListResult2 data) {
			// A page-0 response replaces the list rather than appending, so rows present from an
			// earlier load are not duplicated.
			if (data.getCurPage() == 0) {
				orderList.clear();
			}

			Order[] orders = data.getData();
			for (int i = 0; orders != null && i < orders.length; i++) {
				orderList.add(orders[i]);
			}

			orderAdapter.notifyDataSetChanged();

			// Loading stops on the last page. Example: with totalPages 3, curPage 2 disables it.
			// With totalPages 0 and curPage 0 it is disabled as well.
			orderListView
					.setMode(data.getCurPage() + 1 >= data.getTotalPages() ? PullToRefreshBase.Mode.DISABLED
							: PullToRefreshBase.Mode.PULL_FROM_END);
		}

		@Override
		protected void onPostFailure() {
			// A failed next page is asked for again when the last row shows again.
			if (pageNo > 0) {
				--pageNo;
				orderListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			}
		}
	};

	AsyncWorker<Void> cancelOrderTask = new AsyncWorker<Void>() {

		@Override
		protected Void doRequest() throws RpcException {
			orderService.cancelOrder(searchKey);

			return null;
		}

		@Override
		protected void updateView(Void data) {
			// A successful cancel reloads from the first page so the cancelled order's new state
			// or removal shows under the current tab.
			pageNo = 0;
			orderList.clear();
			orderAdapter.notifyDataSetChanged();

			loadOrders(statusGroup.getCheckedRadioButtonId());
			executeTask(loadOrdersTask);
		}
	};

	AsyncWorker<Void> confirmReceiptTask = new AsyncWorker<Void>() {

		@Override
		protected Void doRequest() throws RpcException {
			// userId is null here when the member was not logged in during initParams.
			orderService.changeStatus(userId, searchKey);

			return null;
		}

		@Override
		protected void updateView(Void data) {
			pageNo = 0;
			orderList.clear();
			orderAdapter.notifyDataSetChanged();

			loadOrders(statusGroup.getCheckedRadioButtonId());
			executeTask(loadOrdersTask);
		}
	};

	// Methods
	private void initParams() {
		Intent intent = getIntent();
		// Falls back to the all-orders tab when there is no intent or no "status" extra.
		statusId = R.id.order_all_radio;
		if (intent != null) {
			statusId = intent.getIntExtra("status", R.id.order_all_radio);
		}

		orderList = new ArrayList<Order>();
		orderAdapter = new OrderListAdapter(this, R.layout.order_list_item,
				orderList, this);

		// userId stays null for a guest; it is still passed to the detail screen and to
		// changeStatus.
		if (app.isLogin()) {
			userId = app.getMember().id;
		}
	}

	private void initViews() {
		initTitleBar();

		statusGroup = (RadioGroup) findViewById(R.id.status_group);
		statusGroup.check(statusId);
		statusGroup.setOnCheckedChangeListener(onStatusChangedListener);

		orderListView = (PullToRefreshListView) findViewById(R.id.order_list);
		// Paging starts disabled and is turned on by the first loadOrdersTask response when more
		// pages exist.
		orderListView.setMode(PullToRefreshBase.Mode.DISABLED);
		orderListView.setOnLastItemVisibleListener(onLastItemListener);

		View emptyLayout = findViewById(R.id.empty_layout);
		orderListView.getRefreshableView().setEmptyView(emptyLayout);

		orderListView.getRefreshableView().setAdapter(orderAdapter);

		orderListView.getRefreshableView().setOnItemClickListener(
				new OnitemClickListener());
	}

	private void initTitleBar() {
		findViewById(R.id.navigation_bar_layout).setVisibility(View.GONE);

		findViewById(R.id.title_bar_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.title_bar_back).setVisibility(View.VISIBLE);

		((TextView) findViewById(R.id.title_bar_back_text))
				.setText(R.string.back);

		((TextView) findViewById(R.id.title_bar_title_text))
				.setText(R.string.order_center_title);

		ImageButton rightBtn = (ImageButton) findViewById(R.id.title_bar_right_button);
		rightBtn.setVisibility(View.GONE);
		rightBtn.setImageResource(R.drawable.btn_actionbar_search);
	}

	/**
	 * Builds a fresh query with 10 rows per page for each reload. Tab ids map to status "0"
	 * through "4" (for example, topayment_radio gives "1"); an id not in the switch leaves status
	 * unset.
	 */
	private void loadOrders(int checkedId) {
		listRequest = new OrderListQuery();
		listRequest.setPageable(true);
		listRequest.getPager().setPageSize(10);
		listRequest.loginName = app.getLoginName();
		listRequest.loginToken = app.getLoginToken();

		switch (checkedId) {
		case R.id.order_all_radio:
			listRequest.status = "0";
			break;
		case R.id.topayment_radio:
			listRequest.status = "1";
			break;
		case R.id.deliver_radio:
			listRequest.status = "2";
			break;
		case R.id.receiving_radio:
			listRequest.status = "3";
			break;
		case R.id.tocomment_radio:
			listRequest.status = "4";
			break;
		}
	}

	class OnitemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ListView listView = orderListView.getRefreshableView();
			OrderListAdapter adapter = (OrderListAdapter) listView.getAdapter();
			// Header rows are subtracted from the list position, so with one header, position 1
			// maps to order 0.
			Order order = adapter.getItem(position - listView.getHeaderViewsCount());

			Intent intent = new Intent(OrderCenterActivity.this,
					OrderDetailActivity.class);
			intent.putExtra("orderId", order.id);
			intent.putExtra("userId", userId);
			startActivity(intent);

		}
	}
}
