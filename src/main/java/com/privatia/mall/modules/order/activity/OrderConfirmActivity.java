/*
 * Order-result screen opened after submission with the order number under "OrderConfirmOrderNo".
 * It loads that order, shows a status message and either its sub-orders or the order itself, and
 * its button either opens the payment screen or leaves. refreshView and onConfirmOrder test
 * orderStatus, payStatus and payType in the same order, so the message shown matches what the
 * button does. Every exit goes through finish, which restarts the main screen on a cleared task.
 */
package com.privatia.mall.modules.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.privatia.mall.main.MainActivity;
import com.privatia.mall.R;
import com.privatia.mall.base.activity.BaseActivity;
import com.privatia.mall.modules.cart.CartOrder;
import com.privatia.mall.modules.cart.service.CartService;
import com.privatia.mall.modules.cart.service.CartServiceImpl;
import com.privatia.mall.modules.order.adapter.OrderConfirmAdapter;
import com.privatia.mall.modules.pay.activity.PayCenterActivity;
import com.garnerex.widget.SubListView;

import java.util.ArrayList;
import java.util.List;

import lib.kaka.android.mvc.AsyncWorker;
import lib.kaka.android.rpc.RpcException;

public class OrderConfirmActivity extends BaseActivity {
	private TextView statusText;

	String orderNo;
	private List<CartOrder> orderList;
	private View footerView;
	private TextView summaryText;
	private SubListView goodsList;
	private OrderConfirmAdapter orderAdapter;

	CartService cartService = new CartServiceImpl();

	/**
	 * Null until loadOrderTask returns; onConfirmOrder treats null as a reason to leave.
	 */
	CartOrder order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_confirm);

		initParams();
		initViews();

		executeTask(loadOrderTask);
	}

	@Override
	public void finish() {
		super.finish();
		Intent intent = new Intent(OrderConfirmActivity.this, MainActivity.class);
		//清楚以前的所有activity，只显示新的
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("mainPageid", R.id.mall_radio);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (resultCode == RESULT_OK) {
			// A successful payment (request 1) leaves through finish, which returns to the main
			// screen.
			if (requestCode == 1) {
				finish();
			}
		}
	}

	/**
	 * Only an order that is not in orderStatus "5", has a payStatus other than "2", "3", "4" or
	 * "6", and has payType "0" opens the payment screen. Every other case, including an order that
	 * has not loaded, just finishes. Example: payStatus "1" with payType "0" goes to payment.
	 */
	public void onConfirmOrder(View sourceView) {
		if (order == null) {
			finish();
		} else if ("5".equals(order.orderStatus)) {
			finish();
		} else if ("2".equals(order.payStatus) || "3".equals(order.payStatus)
				|| "4".equals(order.payStatus) || "6".equals(order.payStatus)) {
			finish();
		} else if ("0".equals(order.payType)) {
			Intent intent = new Intent(this, PayCenterActivity.class);
			intent.putExtra("OrderPayOrderNo", orderNo);
			intent.putExtra("OrderPayPayValue", order.payValue);
			startActivityForResult(intent, 1);
		} else {
			finish();
		}
	}

	private AsyncWorker<CartOrder> loadOrderTask = new AsyncWorker<CartOrder>() {

		@Override
		protected CartOrder doRequest() throws RpcException {
			return cartService.loadOrder(orderNo).result;
		}

		@Override
		protected void updateView(CartOrder data) {
			order = data;
			refreshView();
		}
	};

	// Methods
	private void initParams() {
		// orderNo is null when the extra is missing, and that null is sent to loadOrder.
		orderNo = getIntent().getStringExtra("OrderConfirmOrderNo");

		orderList = new ArrayList<CartOrder>();
	}

	private void initViews() {
		initTitleBar();

		ImageView logoImage = (ImageView) findViewById(R.id.logo_image);
		logoImage.setBackgroundResource(R.drawable.mall_logo);

		statusText = (TextView) findViewById(R.id.status_text);

		footerView = findViewById(R.id.footer_view);
		summaryText = (TextView) findViewById(R.id.summary_text);

		goodsList = (SubListView) findViewById(R.id.goods_list);
		orderAdapter = new OrderConfirmAdapter(this,
				R.layout.order_confirm_item, orderList);
		goodsList.setAdapter(orderAdapter);
	}

	private void initTitleBar() {
		findViewById(R.id.navigation_bar_layout).setVisibility(View.GONE);

		findViewById(R.id.title_bar_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.title_bar_back).setVisibility(View.VISIBLE);

		((TextView) findViewById(R.id.title_bar_back_text))
				.setText(R.string.back);

		((TextView) findViewById(R.id.title_bar_title_text))
				.setText(R.string.order_status);

		ImageButton rightBtn = (ImageButton) findViewById(R.id.title_bar_right_button);
		rightBtn.setVisibility(View.GONE);
	}

	/**
	 * Applies the default image and shows the button and logo first; orderStatus "5" then
	 * overrides the image and hides both.
	 */
	final void refreshView() {
		findViewById(R.id.status_image).setVisibility(View.VISIBLE);
		findViewById(R.id.confirm_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.logo_image).setVisibility(View.VISIBLE);
		((ImageView) findViewById(R.id.status_image))
				.setImageResource(R.drawable.invoice_press);

		if ("5".equals(order.orderStatus)) {
			statusText.setText(R.string.close_order_status_text_more);

			((ImageView) findViewById(R.id.status_image))
					.setImageResource(R.drawable.order_confirm_image_2);
			findViewById(R.id.confirm_btn).setVisibility(View.GONE);
			findViewById(R.id.logo_image).setVisibility(View.GONE);
		} else if ("2".equals(order.payStatus) || "3".equals(order.payStatus)
				|| "4".equals(order.payStatus) || "6".equals(order.payStatus)) {
			statusText.setText(R.string.status_ok_text_more);
		} else if ("0".equals(order.payType)) {
			statusText.setText(R.string.alipay_paying);
		} else {
			statusText.setText(R.string.waitting_pay_status);
		}

		// With sub-orders, the footer shows their count (three sub-orders put 3 into the summary
		// format) and each one is listed; otherwise the order itself is the single row.
		if (order.subOrders != null && order.subOrders.size() > 0) {
			String format = getResources().getString(
					R.string.order_confirm_summary_format);

			footerView.setVisibility(View.VISIBLE);
			summaryText.setText(String.format(format, order.subOrders.size()));

			orderList.clear();
			for (CartOrder item : order.subOrders) {
				orderList.add(item);
			}
		} else {
			footerView.setVisibility(View.GONE);

			orderList.clear();
			orderList.add(order);
		}

		orderAdapter.notifyDataSetChanged();
	}
}
