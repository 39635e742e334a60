/*
 * Collects what is needed to submit an order from the cart: the stores listed, a pay mode and the
 * amount. initData takes the submit parameter, amount and store list from intent extras; initViews
 * lists the stores and offers two pay modes with position 0 preselected. loadCartWorker runs at
 * start and onSubmitOrder runs submitOrderWorker. A result for request code 1 closes this screen
 * and opens either the order confirmation screen with orderNo or the main screen on its order tab.
 */
package com.privatia.mall.modules.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.privatia.mall.main.MainActivity;
import com.privatia.mall.R;
import com.privatia.mall.base.activity.BaseActivity;
import com.privatia.mall.modules.cart.CartData;
import com.privatia.mall.modules.cart.CartStore;
import com.privatia.mall.modules.cart.service.CartService;
import com.privatia.mall.modules.cart.service.CartServiceImpl;
import com.privatia.mall.modules.cart.service.SubmitOrderParam;
import com.privatia.mall.modules.order.adapter.SubmitOrderAdapter;
import com.privatia.mall.widgets.ConfirmDialog;
import com.privatia.mall.widgets.OnSelectListener;
import com.garnerex.widget.SubListView;
import com.privatia.mall.widgets.SingleSelectCheckBoxs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import lib.kaka.android.mvc.AsyncWorker;
import lib.kaka.android.rpc.RpcException;
import lib.kaka.android.utils.StringUtils;

public class SubmitOrderActivity extends BaseActivity {

	private SubListView storeListView;

	SingleSelectCheckBoxs payModeBoxes;// 支付方式选择

	View totalLayout;

	TextView totalText;

	View payTipLayout;

	TextView payTipText;

	String toPayValue;

	private ArrayList<CartStore> cartStores;// 购物车店铺列表

	private Map<Integer, String> payModes;

	String userId;

	String userToken;

	/**
	 * Not assigned in this class; it must be set before a request code 1 result arrives, because
	 * onActivityResult forwards it then.
	 */
	String orderNo;

	SubmitOrderParam submitOrderParam;

	CartService cartService = new CartServiceImpl();

	private OnSelectListener payModeSelectListener = new PayModeSelectListener(this);

	private AsyncWorker<CartData> loadCartWorker = new SubmitWorker(this);

	private AsyncWorker<String> submitOrderWorker = new SubmitOrderWorker(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_apply);
		initData();
		initViews();
		executeTask(loadCartWorker);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			// This screen finishes in both cases. RESULT_OK forwards orderNo to
			// OrderConfirmActivity; any other result, including a cancel, starts MainActivity in a
			// cleared task with the order nav id.
			finish();
			if (resultCode == RESULT_OK) {
				Intent i = new Intent(this, OrderConfirmActivity.class);
				i.putExtra("OrderConfirmOrderNo", orderNo);
				startActivity(i);
			} else {
				Intent i = new Intent(this, MainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				i.putExtra("mainPageid", R.id.activity_wz_main_nav_order);
				startActivity(i);
			}
		}

	}

	@Override
	protected void handleRpcException(RpcException e) {
		// Whatever the message code, a non-empty description goes to the error dialog and an empty
		// one gives a generic toast; the message must be non-null because equals is called on it.
		if (e.getMessage().equals("04")) {
			if (StringUtils.isNotEmpty(e.getDescription())) {
				showErrorDialog(e.getDescription());
			} else {
				makeToast("未知接口错误！");
			}
		} else {
			if (StringUtils.isNotEmpty(e.getDescription())) {
				showErrorDialog(e.getDescription());
			} else {
				makeToast("未知接口错误！");
			}
		}
	}

	public void onPayModeOnlineTips(View v) {
		makeToast("吉利卡充值使用");
	}

	public void onSubmitOrder(View v) {
		executeTask(submitOrderWorker);
	}

	private void initData() {

		Intent i = getIntent();
		submitOrderParam = (SubmitOrderParam) i.getSerializableExtra("SubmitOrderParam");
		toPayValue = i.getStringExtra("ToPayValue");
		// Unchecked cast of the serialized extra; this same list is handed to SubmitOrderAdapter
		// in initViews.
		cartStores = (ArrayList<CartStore>) i.getSerializableExtra("CartStoreList");
		userId = session.getUserId();
		userToken = session.getUserToken();
		payModes = new HashMap<Integer, String>();
		// Keys 0 and 1 are the positions payModeBoxes offers, and initViews preselects 0.
		payModes.put(0, getResources().getString(R.string.wz_dd_djs_ray));
		payModes.put(1, getResources().getString(R.string.wz_dd_djs_hdfk));
	}

	private void initViews() {
		initTitleBar();
		totalLayout = findViewById(R.id.activity_wz_order_apply_lilrl);
		totalText = (TextView) findViewById(R.id.activity_wz_order_apply_lilrltxt);
		payTipLayout = findViewById(R.id.activity_wz_order_apply_payoptimgrl);
		payTipText = (TextView) findViewById(R.id.activity_wz_order_apply_payoptimgrltxt);
		storeListView = (SubListView) findViewById(R.id.activity_wz_order_apply_slv);
		SubmitOrderAdapter adapter=new SubmitOrderAdapter(this, R.layout.order_apply_item, cartStores);
		storeListView.setAdapter(adapter);

		payModeBoxes = (SingleSelectCheckBoxs) findViewById(R.id.activity_wz_order_apply_scb);
		payModeBoxes.setData(payModes, 0);
		payModeBoxes.setOnSelectListener(payModeSelectListener);

	}

	private void initTitleBar() {
		this.findViewById(R.id.activity_wz_order_detail_lilbtn).setVisibility(
				View.GONE);
		this.findViewById(R.id.activity_wz_order_detail_title_backbtn)
				.setVisibility(View.VISIBLE);
		this.findViewById(R.id.activity_wz_order_detail_title_bg_leftbtn)
				.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.activity_wz_order_detail_title_bg_leftbtnfortxt))
				.setText(R.string.wz_chat_fh);
		((TextView) this.findViewById(R.id.activity_wz_order_detail_title_centertxt))
				.setText(R.string.wz_dd_djs);
		((ImageButton) this.findViewById(R.id.activity_wz_order_detail_title_rightbtn))
				.setVisibility(View.GONE);
	}

	private void showErrorDialog(String message) {
		String title = getResources().getString(R.string.wz_zygj_yhzczsb);
		String confirmTxt = getResources().getString(R.string.wz_dd_ddxq_qr);
		ConfirmDialog dialog = new ConfirmDialog(this,
				2131361813, title,
				message, confirmTxt);
		dialog.show();
		// The dismiss listener is attached after show and gets this activity, so the dismissal is
		// handled by DismissListener.
		dialog.setOnDismissListener(new DismissListener(this));
	}

}
