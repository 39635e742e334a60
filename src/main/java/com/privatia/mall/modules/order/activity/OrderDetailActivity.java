/*
 * Shows one order's details and lets the user act on it. onCreate reads orderId and userId from
 * the launching intent, binds the views, then starts loadDetailWorker. showOrderDetail writes the
 * loaded orderDetail into the views and picks which action buttons appear from status, payMethod
 * and payFlag. The public on* methods that take a View either open a three-entry action sheet
 * whose choice goes to a listener class, or start another screen. Paying goes through
 * PayCenterActivity under request code 1, and an OK result loads the detail again.
 */
package com.privatia.mall.modules.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.base.activity.BaseActivity;
import com.privatia.mall.modules.cart.CartItem;
import com.privatia.mall.modules.cart.activity.CartActivity;
import com.privatia.mall.modules.luckypay.activity.LuckyPayActivity;
import com.privatia.mall.modules.order.OrderDetail;
import com.privatia.mall.modules.order.OrderItem;
import com.privatia.mall.modules.order.adapter.OrderDetailAdapter;
import com.privatia.mall.modules.order.api.OrderApi;
import com.privatia.mall.modules.order.api.OrderApiImpl;
import com.privatia.mall.modules.pay.activity.PayCenterActivity;
import com.privatia.mall.modules.store.activity.StoreInfoActivity;
import com.privatia.mall.widgets.ActionSheetDialog;
import com.garnerex.widget.SubListView;
import com.privatia.mall.widgets.autofit.AutofitTextView;

import java.util.ArrayList;
import java.util.List;

import lib.kaka.android.mvc.AsyncWorker;
import lib.kaka.android.utils.StringUtils;

public class OrderDetailActivity extends BaseActivity {

	private TextView statusText, orderNoText, orderTimeText;

	private View infoLayout;

	private TextView infoRowsText;

	private View logisticsLayout;
	private TextView logisticsTimeText, logisticsTitleText, logisticsInfoText;

	private View itemsLayout;

	private TextView storeNameText;
	private SubListView itemListView;

	private View codeLayout;

	private AutofitTextView codeText;

	private View payWayLayout;

	private TextView payWayText;

	private View addressLayout, addressRowLayout;
	private TextView addressText, phoneText, invoiceTypeText, invoiceTaxText;
	private View invoiceTitleLayout;
	private TextView invoiceTitleText;
	private View invoiceNumberLayout;
	private TextView invoiceNumberText;
	private View priceLayout;
	private TextView goodsPriceText, diffPriceText, couponValueText, freightText, preferentialText, extraValueText,
			payValueText, goodsCountText;

	private TextView secondStatusText, footerInfoText;
	private Button payButton, cancelButton, receiveButton, serviceButton, buyAgainButton, commentButton;

	/**
	 * The same list instance is handed to orderItemAdapter in initViews; showOrderDetail clears
	 * and refills it rather than replacing it, so the adapter keeps seeing the current rows.
	 */
	List<OrderItem> orderItems;
	private OrderDetailAdapter orderItemAdapter;

	/**
	 * Filled from the intent extras in initData; orderId is also forwarded to the pay screen by
	 * onOrderToPay.
	 */
	String orderId;
	String userId;
	/**
	 * Null until a detail has loaded; onStoreClick checks for null, while the other order handlers
	 * read it directly and so assume a load has finished.
	 */
	OrderDetail orderDetail;

	OrderApi orderApi = new OrderApiImpl();
	/**
	 * Each worker is created once with this activity and reused; onActivityResult runs
	 * loadDetailWorker again through executeTask.
	 */
	AsyncWorker<OrderDetail> loadDetailWorker = new OrderDetailLoadWorker(this);
	AsyncWorker<Void> updateStatusWorker = new UpdateStatusWorker(this);
	AsyncWorker<Void> deleteOrderWorker = new DeleteOrderWorker(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail);
		initData();
		initViews();
		// initData must run first so orderId is set before the load starts, and initViews binds
		// the view fields that showOrderDetail writes to without null checks.
		executeTask(loadDetailWorker);
	}

	@Override
	public void finish() {
		// RESULT_OK is reported to the caller on every close, whatever happened on this screen; it
		// is set before super.finish() so it goes out with the close.
		setResult(RESULT_OK);
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Request code 1 is the one onOrderToPay uses, so a successful pay screen leads to a
			// fresh load, which redraws the status and buttons.
			if (requestCode == 1) {
				executeTask(loadDetailWorker);
			}
		}
	}

	public void onStoreClick(View v) {
		if (orderDetail != null && orderDetail.store != null) {
			Intent intent = new Intent(this, StoreInfoActivity.class);
			intent.putExtra("storeId", orderDetail.store.id);
			startActivity(intent);
		}
	}

	public void onInvoiceClick(View v) {
		// Reacts only when needInvoice and invoiceType are both "1"; the toast shows
		// invoiceContent after a fixed label.
		if ("1".equals(orderDetail.needInvoice) && "1".equals(orderDetail.invoiceType)) {
			makeToast("电子发票：" + orderDetail.invoiceContent);
		}
	}

	public void onOrderCancel(View v) {
		// The three resource strings become the action sheet entries; the tapped entry is passed
		// to CancelOrderListener, which is built with this activity.
		String[] items = new String[] { getResources().getString(R.string.wz_dd_ddxq_qrqxdd),
				getResources().getString(R.string.wz_dd_ddxq_cz), getResources().getString(R.string.wz_dd_ddxq_xy) };
		ActionSheetDialog dialog = new ActionSheetDialog(this, 2131361813, items);
		dialog.setOnItemClickListener(new CancelOrderListener(this));
		dialog.show();
	}

	public void onOrderDelete(View v) {
		String[] items = new String[] { getResources().getString(R.string.wz_dd_ddxq_qrscdd),
				getResources().getString(R.string.wz_dd_ddxq_cz), getResources().getString(R.string.wz_dd_ddxq_xy) };
		ActionSheetDialog dialog = new ActionSheetDialog(this, 2131361813, items);
		dialog.setOnItemClickListener(new DeleteOrderListener(this));
		dialog.show();
	}

	public void onOrderToPay(View v) {
		Intent intent = new Intent(this, PayCenterActivity.class);
		// The pay screen gets the order id, number and amount and is started for a result under
		// request code 1, which onActivityResult handles.
		intent.putExtra("OrderPayOrderId", orderId);
		intent.putExtra("OrderPayOrderNo", orderDetail.orderNo);
		intent.putExtra("OrderPayPayValue", orderDetail.payValue);
		startActivityForResult(intent, 1);
	}

	public void onOrderToSend(View v) {
		makeToast("提醒发货");
	}

	public void onOrderToRecv(View v) {
		String[] items = new String[] { getResources().getString(R.string.wz_dd_ddxq_qrsh),
				getResources().getString(R.string.wz_dd_ddxq_cz), getResources().getString(R.string.wz_dd_ddxq_xy) };
		ActionSheetDialog dialog = new ActionSheetDialog(this, 2131361813, items);
		dialog.setOnItemClickListener(new ReceiveOrderListener(this));
		dialog.show();
	}

	public void onOrderService(View v) {
		makeToast("申请售后");
	}

	public void onOrderBuyAgain(View v) {
		// With no items nothing happens. Only the first item's goodsType picks the path: "2" opens
		// LuckyPayActivity without touching the cart, while any other value adds every item to the
		// cart.
		if (orderDetail.items.size() > 0) {
			if ("2".equals(orderDetail.items.get(0).goodsType)) {
				startActivity(new Intent(this, LuckyPayActivity.class));
			} else {
				for (OrderItem item : orderDetail.items) {
					CartItem ci = new CartItem();
					ci.goodsId = item.goodsId;
					ci.goodsType = item.goodsType;
					ci.quantity = item.quantity;
					// The cart count is read back and stored after each add, so after the loop it
					// equals the session's cart size; for three items it ends as the size after
					// the third add.
					session.addToCart(ci, "2");
					int count = session.getCartItems().size();
					session.setCartCount(count);
				}
				startActivity(new Intent(this, CartActivity.class));
			}
		}
	}

	public void onOrderComment(View v) {
		makeToast("商品评价");
	}

	private void initData() {
		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		userId = intent.getStringExtra("userId");
	}

	/**
	 * Binds every view field that showOrderDetail uses, and builds the item adapter on the empty
	 * orderItems list before any data arrives.
	 */
	private void initViews() {
		initTitleBar();
		statusText = (TextView) findViewById(R.id.order_detail_status);
		orderNoText = (TextView) findViewById(R.id.order_detail_orderno);
		orderTimeText = (TextView) findViewById(R.id.order_detail_addtime);
		infoLayout = findViewById(R.id.order_detail_info_fl01);
		infoRowsText = (TextView) findViewById(R.id.order_detail_inforows);
		logisticsLayout = findViewById(R.id.order_detail_logistics);
		logisticsTimeText = (TextView) findViewById(R.id.order_detail_logistics_datetime);
		logisticsTitleText = (TextView) findViewById(R.id.order_detail_logistics_title);
		logisticsInfoText = (TextView) findViewById(R.id.order_detail_logistics_info);
		itemsLayout = findViewById(R.id.order_detail_item_ll01);
		storeNameText = (TextView) findViewById(R.id.order_detail_store);
		itemListView = (SubListView) findViewById(R.id.order_detail_list);
		orderItems = new ArrayList<OrderItem>();
		orderItemAdapter = new OrderDetailAdapter(this, R.layout.order_detail_item, orderItems);
		itemListView.setAdapter(orderItemAdapter);
		itemListView.setOnItemClickListener(new OrderItemClickListener(this));
		codeLayout = findViewById(R.id.order_detail_item_ll02);
		codeText = (AutofitTextView) findViewById(R.id.order_detail_item_code);
		payWayLayout = findViewById(R.id.order_detail_item_ll03);
		payWayText = (TextView) findViewById(R.id.order_detail_item_payway);
		addressLayout = findViewById(R.id.order_detail_item_ll04);
		addressRowLayout = findViewById(R.id.order_detail_item_ll05);
		addressText = (TextView) findViewById(R.id.order_detail_item_address);
		phoneText = (TextView) findViewById(R.id.order_detail_item_phone);
		invoiceTypeText = (TextView) findViewById(R.id.order_detail_item_invoice_type);
		invoiceTaxText = (TextView) findViewById(R.id.order_detail_item_tax);
		invoiceTitleLayout = findViewById(R.id.order_detail_invoice_ll01);
		invoiceTitleText = (TextView) findViewById(R.id.order_detail_invoice_title);
		invoiceNumberLayout = findViewById(R.id.order_detail_invoice_ll02);
		invoiceNumberText = (TextView) findViewById(R.id.order_detail_invoice_number);
		priceLayout = findViewById(R.id.order_detail_list_fl01);
		goodsPriceText = (TextView) findViewById(R.id.order_detail_item_goodsprice);
		diffPriceText = (TextView) findViewById(R.id.order_detail_item_diffprice);
		couponValueText = (TextView) findViewById(R.id.order_detail_item_couponsvalue);
		freightText = (TextView) findViewById(R.id.order_detail_item_freight);
		preferentialText = (TextView) findViewById(R.id.order_detail_item_preferential);
		extraValueText = (TextView) findViewById(R.id.order_detail_item_preferential_title);
		payValueText = (TextView) findViewById(R.id.order_detail_item_countvalue);
		goodsCountText = (TextView) findViewById(R.id.order_detail_item_hasbuy);

		secondStatusText = (TextView) findViewById(R.id.order_detail_status02);
		footerInfoText = (TextView) findViewById(R.id.order_detail_footer_info);
		payButton = (Button) findViewById(R.id.order_detail_btn01);
		cancelButton = (Button) findViewById(R.id.order_detail_btn02);
		receiveButton = (Button) findViewById(R.id.order_detail_btn03);
		serviceButton = (Button) findViewById(R.id.order_detail_btn04);
		buyAgainButton = (Button) findViewById(R.id.order_detail_btn05);
		commentButton = (Button) findViewById(R.id.order_detail_btn06);
	}

	/**
	 * Sets up the shared title bar: it hides one block and the right button, shows the back
	 * controls, and sets the left and center texts.
	 */
	private void initTitleBar() {
		this.findViewById(R.id.activity_wz_order_detail_lilbtn)
				.setVisibility(View.GONE);
		this.findViewById(R.id.activity_wz_order_detail_title_backbtn)
				.setVisibility(View.VISIBLE);
		this.findViewById(R.id.activity_wz_order_detail_title_bg_leftbtn)
				.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.activity_wz_order_detail_title_bg_leftbtnfortxt))
				.setText(R.string.wz_chat_fh);
		((TextView) this.findViewById(R.id.activity_wz_order_detail_title_centertxt))
				.setText(R.string.wz_dd_ddxq_ddxx);
		((ImageButton) this.findViewById(R.id.activity_wz_order_detail_title_rightbtn))
				.setVisibility(View.GONE);
	}

	/**
	 * Needs orderDetail.status, payMethod and payFlag to be non-null, since equals is called on
	 * them, and store to be non-null for the store name.
	 */
	final void showOrderDetail() {
		// Every optional element is hidden first, so each status branch below only turns on what
		// applies; a reload then cannot keep buttons from an earlier status.
		secondStatusText.setVisibility(View.GONE);
		footerInfoText.setVisibility(View.GONE);
		payButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		receiveButton.setVisibility(View.GONE);
		serviceButton.setVisibility(View.GONE);
		buyAgainButton.setVisibility(View.GONE);
		commentButton.setVisibility(View.GONE);
		String lblStatus = getResources().getString(2131231269);
		// Status "0": for payMethod 1, 3 or 5, payFlag "1" gives one label, and any other payFlag
		// shows an enabled pay button. Other pay methods keep the default label. The second status
		// line is shown for every status "0".
		if (orderDetail.status.equals("0")) {
			if (orderDetail.payMethod.equals("1")
					|| orderDetail.payMethod.equals("3")
					|| orderDetail.payMethod.equals("5")) {
				if (orderDetail.payFlag.equals("1")) {
					lblStatus = getResources().getString(R.string.wz_dd_ddxq_mffwzfddsbdycy);
				} else {
					lblStatus = getResources().getString(R.string.wz_dd_ddxq_qzf);
					payButton.setVisibility(View.VISIBLE);
					payButton.setEnabled(true);
				}
			}
			secondStatusText.setVisibility(View.VISIBLE);
		}
		else if (orderDetail.status.equals("1")) {
			// Status "1" runs the same payMethod test, but the pay button is shown disabled; any
			// other payMethod gets its own label.
			if (orderDetail.payMethod.equals("1")
					|| orderDetail.payMethod.equals("3")
					|| orderDetail.payMethod.equals("5")) {
				if (orderDetail.payFlag.equals("1")) {
					lblStatus = getResources().getString(R.string.wz_dd_ddxq_mffwzfddsbdycy);
				} else {
					lblStatus = getResources().getString(R.string.wz_dd_ddxq_fh);
					payButton.setVisibility(View.VISIBLE);
					payButton.setEnabled(false);
				}
			} else {
				lblStatus = getResources().getString(R.string.wz_dd_ddxq_dqrftsy);
			}
		}
		else if (orderDetail.status.equals("2")) {
			lblStatus = getResources().getString(R.string.wz_dd_ddxq_yfh);
		}
		else if (orderDetail.status.equals("3")) {
			lblStatus = getResources().getString(R.string.wz_dd_ddxq_yjh);
			receiveButton.setVisibility(View.VISIBLE);
		}
		else if (orderDetail.status.equals("4")) {
			lblStatus = getResources().getString(R.string.wz_dd_ddxq_ywc);
			footerInfoText.setVisibility(View.GONE);
			buyAgainButton.setVisibility(View.VISIBLE);
		}
		else if (orderDetail.status.equals("5")) {
			lblStatus = getResources().getString(R.string.wz_dd_ddxq_yqx);
			footerInfoText.setVisibility(View.GONE);
			buyAgainButton.setVisibility(View.VISIBLE);
		}
		statusText.setText(lblStatus);
		String strOrderNoTpl = getResources().getString(R.string.wz_dd_ddxq_ddh);
		orderNoText.setText(String.format(strOrderNoTpl, orderDetail.orderNo));
		String strOrderTimeTpl = getResources().getString(R.string.wz_dd_ddxq_ddsj);
		orderTimeText.setText(String.format(strOrderTimeTpl, orderDetail.orderTime));
		logisticsLayout.setVisibility(View.GONE);
		// The logistics block appears only when time, info and title are all non-empty and the
		// time does not equal the resource string wz_jz_sx_zwjzsx.
		if (StringUtils.isNotEmpty(orderDetail.logisticsTime) && StringUtils.isNotEmpty(orderDetail.logisticsInfo)
				&& StringUtils.isNotEmpty(orderDetail.logisticsTitle)
				&& !getResources().getString(R.string.wz_jz_sx_zwjzsx).equals(orderDetail.logisticsTime)) {
			logisticsLayout.setVisibility(View.VISIBLE);
			logisticsTimeText.setText(orderDetail.logisticsTime);
			logisticsInfoText.setText(orderDetail.logisticsInfo);
			logisticsTitleText.setText(orderDetail.logisticsTitle);
		}

		storeNameText.setText(orderDetail.store.name);
		// clear and addAll keep the adapter's list instance, so notifyDataSetChanged is enough to
		// redraw the rows.
		orderItems.clear();
		orderItems.addAll(orderDetail.items);
		orderItemAdapter.notifyDataSetChanged();
		if (orderItems.size() > 0) {
			itemsLayout.setVisibility(View.VISIBLE);
		}
		if (StringUtils.isNotEmpty(orderDetail.code)) {
			codeLayout.setVisibility(View.VISIBLE);
			// The lookahead (?!$) rejects a match that would end the string, so no trailing space
			// is added: "12345678" becomes "1234 5678" and "123456789" becomes "1234 5678 9".
			String swingCard = orderDetail.code;
			// 每四个字符后插入一个空格
			codeText.setText(swingCard.replaceAll(".{4}(?!$)", "$0 "));
		} else {
			codeLayout.setVisibility(View.GONE);
		}

		payWayLayout.setVisibility(View.VISIBLE);
		// Each payMethod code from "1" to "6" maps to a fixed label; any other value gets the
		// fallback label.
		if (orderDetail.payMethod.equals("1")) {
			payWayText.setText("在线支付");
		} else if (orderDetail.payMethod.equals("2")) {
			payWayText.setText("货到付款");
		} else if (orderDetail.payMethod.equals("3")) {
			payWayText.setText("储值余额支付");
		} else if (orderDetail.payMethod.equals("4")) {
			payWayText.setText("货到付款+储值余额支付");
		} else if (orderDetail.payMethod.equals("5")) {
			payWayText.setText("在线支付+储值余额支付");
		} else if (orderDetail.payMethod.equals("6")) {
			payWayText.setText("月结");
		} else {
			payWayText.setText("未知");
		}

		// An empty address hides both address rows; otherwise the text is split on the full-width
		// comma "，", not the ASCII one.
		if (StringUtils.isEmpty(orderDetail.address)) {
			addressLayout.setVisibility(View.GONE);
			addressRowLayout.setVisibility(View.GONE);
		} else {
			String[] address = null;
			try {
				address = orderDetail.address.split("，");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Exactly two parts fill the address and phone, so "A，B" shows A and B; text with no
			// comma or with several commas is shown whole and the phone row is hidden.
			if (address != null && address.length == 2) {
				addressText.setText(address[0]);
				phoneText.setText(address[1]);
				phoneText.setVisibility(View.VISIBLE);
			} else {
				addressText.setText(orderDetail.address);
				phoneText.setVisibility(View.GONE);
			}
		}
		// With needInvoice "1", invoiceType "1" gets one type label plus the tax row and any other
		// type gets the other label without it; the title and number rows show in both cases.
		if ("1".equals(orderDetail.needInvoice)) {
			if ("1".equals(orderDetail.invoiceType)) {
				invoiceTypeText.setText(R.string.wz_dd_ddxq_putongfapiao);
				invoiceTaxText.setVisibility(View.VISIBLE);
			} else {
				invoiceTypeText.setText(R.string.wz_dd_ddxq_dianzifapiao);
				invoiceTaxText.setVisibility(View.GONE);
			}

			invoiceTitleLayout.setVisibility(View.VISIBLE);
			invoiceNumberLayout.setVisibility(View.VISIBLE);
			invoiceTitleText.setText(orderDetail.invoiceTitle);
			invoiceNumberText.setText(orderDetail.invoiceNumber);
		} else {
			invoiceTypeText.setText(R.string.wz_dd_ddxq_bukaifapiao);
			invoiceTaxText.setVisibility(View.GONE);
			invoiceTitleLayout.setVisibility(View.GONE);
			invoiceNumberLayout.setVisibility(View.GONE);
		}
		String strPriceTpl = getResources().getString(R.string.sys_price_001);
		priceLayout.setVisibility(View.VISIBLE);
		// All amounts use the same price template. diffPrice, couponValue, freight and
		// preferential get a "-" in front, extraValue gets a "+", and goodsPrice and payValue are
		// unsigned.
		goodsPriceText.setText(String.format(strPriceTpl, orderDetail.goodsPrice));
		diffPriceText.setText("-" + String.format(strPriceTpl, orderDetail.diffPrice));
		couponValueText.setText("-" + String.format(strPriceTpl, orderDetail.couponValue));
		freightText.setText("-" + String.format(strPriceTpl, orderDetail.freight));
		preferentialText.setText("-" + String.format(strPriceTpl, orderDetail.preferential));
		extraValueText.setText("+" + String.format(strPriceTpl, orderDetail.extraValue));
		payValueText.setText(String.format(strPriceTpl, orderDetail.payValue));
		String strCountTpl = getResources().getString(R.string.wz_dd_ddxq_gong);
		goodsCountText.setText(String.format(strCountTpl, orderDetail.goodsCount));
	}
}
