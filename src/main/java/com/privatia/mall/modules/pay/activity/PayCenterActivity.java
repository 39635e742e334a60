/*
 * Shows the amount due for an order and starts payment for it. onCreate reads the order extras,
 * shows the amount, links the three payment option views to one click listener and runs orderTask.
 * When an order id is present, it also fetches the order detail so showOrderAmount can replace the
 * amount. pendingPayState records which payment flow is still waiting for its result. Value 2 is
 * checked in onResume after a WeChat request. Values 1 and 3 are checked in onActivityResult. Each
 * check resets the state to -1 so a result is handled once, and a failed payment opens
 * showCancelDialog.
 */
package com.privatia.mall.modules.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.privatia.mall.R;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.base.activity.BaseActivity;
import com.privatia.mall.modules.order.OrderDetail;
import com.privatia.mall.modules.order.OrderPayInfo;
import com.privatia.mall.modules.order.api.OrderApi;
import com.privatia.mall.modules.order.api.OrderApiImpl;
import com.privatia.mall.modules.pay.PayStatus;
import com.privatia.mall.modules.pay.WxPayInfo;
import com.privatia.mall.modules.pay.api.PayApi;
import com.privatia.mall.modules.pay.api.PayApiImpl;
import com.privatia.mall.modules.web.activity.JxMallWebActivity;
import com.privatia.mall.widgets.ConfirmDialog;

import lib.kaka.android.mvc.AsyncWorker;
import lib.kaka.android.utils.StringUtils;

public class PayCenterActivity extends BaseActivity {
	// 支付数据
	String orderId;
	String orderNo;
	private String payValue;
	/**
	 * Filled with the logged-in account's userId in loadIntentExtras, and left null when no one is
	 * logged in.
	 */
	String prepayId;
	private TextView payAmountView;
	// 支付选项
	View wechatPayOption;
	View alipayPayOption;
	View balancePayOption;
	/**
	 * Starts at 0. It is set to 2 by handlePayInfo and to 3 by openWebPage, and reset to -1 once
	 * the matching result has been handled.
	 */
	int pendingPayState;
	// 微信支付
	private PayReq payRequest;
	/**
	 * Created before onCreate (so on the application's context) with no app id; handlePayInfo
	 * registers the id the server returns right before each request.
	 */
	final IWXAPI wxPayApi = WXAPIFactory.createWXAPI(AppContext.getInstance(), null);
	// 网络接口
	OrderApi orderApi = new OrderApiImpl();
	PayApi payApi = new PayApiImpl();
	private View.OnClickListener clickListener = new PayClickListener(this);
	private AsyncWorker<OrderPayInfo> orderTask = new OrderInfoCallback(this);
	AsyncWorker<String> prepayTask = new PayTextCallback(this);
	AsyncWorker<WxPayInfo> payInfoTask = new PayInfoCallback(this);
	AsyncWorker<PayStatus> payStatusTask = new PayStatusCallback(this);
	private AsyncWorker<OrderDetail> orderDetailTask = new OrderDetailCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paycenter);
		loadIntentExtras();
		initViews();
		bindClickListeners();
		executeTask(orderTask);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A WeChat result is judged by controller.countActivity(). Zero closes the screen with
		// RESULT_OK, and any other count asks whether to abandon payment.
		if (pendingPayState == 2) {
			// 检测微信支付结果
			pendingPayState = -1;
			if (controller.countActivity() == 0) {
				setResult(RESULT_OK);
				finish();
			} else {
				// 尚未下单成功，询问是否放弃支付
				showCancelDialog();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only flows 1 and 3 are handled here. requestCode and resultCode are not read, and
		// success depends only on the pay_result extra being exactly "success".
		if (pendingPayState == 1 || pendingPayState == 3) {
			pendingPayState = -1;
			if (null != data && "success".equals(data.getExtras().getString("pay_result"))) {
				setResult(RESULT_OK);
				finish();
			} else {
				showCancelDialog();
			}
		}
	}

	private void loadIntentExtras() {
		Intent intent = getIntent();
		orderId = intent.getStringExtra("OrderPayOrderId");
		orderNo = intent.getStringExtra("OrderPayOrderNo");
		payValue = intent.getStringExtra("OrderPayPayValue");
		// payRequest is created once here and refilled by each handlePayInfo call.
		payRequest = new PayReq();
		if (controller.isLogged()) {
			prepayId = controller.loadAccount().userId;
		}
	}

	private void initViews() {
		// 界面外观
		initStatusViews();
		String format = getResources().getString(R.string.format_payamount);
		payAmountView = (TextView) findViewById(R.id.pay_amount);
		payAmountView.setText(String.format(format, payValue));
		wechatPayOption = findViewById(R.id.wechat_pay_option);
		alipayPayOption = findViewById(R.id.alipay_pay_option);
		balancePayOption = findViewById(R.id.balance_pay_option);
		// With an order id, the amount taken from the extras is blanked, and orderDetailTask
		// fetches the order. showOrderAmount then sets payValue from the fetched order and shows
		// it with the same format string.
		if (StringUtils.isNotEmpty(orderId)) {
			payAmountView.setText("");
			executeTask(orderDetailTask);
		}
	}

	/**
	 * Hides the navigation bar and shows the loading status and the invalid-data message panels.
	 * The message panel's icon button is hidden.
	 */
	private void initStatusViews() {
		findViewById(R.id.layout_navi).setVisibility(View.GONE);
		findViewById(R.id.layout_status).setVisibility(View.VISIBLE);
		findViewById(R.id.layout_message).setVisibility(View.VISIBLE);
		TextView tt = (TextView) findViewById(R.id.status_text);
		tt.setText(R.string.msg_loading);
		TextView tm = (TextView) findViewById(R.id.message_text);
		tm.setText(R.string.msg_invalid_data);
		((ImageButton) findViewById(R.id.message_icon)).setVisibility(View.GONE);
	}

	private void bindClickListeners() {
		wechatPayOption.setOnClickListener(clickListener);
		alipayPayOption.setOnClickListener(clickListener);
		balancePayOption.setOnClickListener(clickListener);
	}

	// 辅助函数
	void showOrderAmount(OrderDetail order) {
		String format = getResources().getString(R.string.format_payamount);
		payValue = order.payValue;
		payAmountView.setText(String.format(format, payValue));
	}

	/**
	 * All seven WeChat fields must be non-empty. If any is missing, or payInfo is null, a toast is
	 * shown and no request is sent, so pendingPayState keeps its old value.
	 */
	void handlePayInfo(WxPayInfo payInfo) {
		if (payInfo == null || StringUtils.isEmpty(payInfo.appId) || StringUtils.isEmpty(payInfo.partnerId)
				|| StringUtils.isEmpty(payInfo.prepayId) || StringUtils.isEmpty(payInfo.packageValue)
				|| StringUtils.isEmpty(payInfo.nonceStr) || StringUtils.isEmpty(payInfo.timeStamp)
				|| StringUtils.isEmpty(payInfo.sign)) {
			makeToast("获取微信支付信息失败，请稍后重试！");
			return;
		}
		payRequest.appId = payInfo.appId;
		payRequest.partnerId = payInfo.partnerId;
		payRequest.prepayId = payInfo.prepayId;
		payRequest.packageValue = payInfo.packageValue;
		payRequest.nonceStr = payInfo.nonceStr;
		payRequest.timeStamp = payInfo.timeStamp;
		payRequest.sign = payInfo.sign;
		wxPayApi.registerApp(payInfo.appId);
		wxPayApi.sendReq(payRequest);
		// Set only after sendReq, so that onResume checks the outcome when the user comes back
		// from WeChat. controller.setOrderCount(-1) is then called as well.
		pendingPayState = 2;
		controller.setOrderCount(-1);
	}

	/**
	 * An empty url only shows a toast. Otherwise the page opens with request code 3, and state 3
	 * makes onActivityResult read its pay_result extra.
	 */
	final void openWebPage(String title, String url) {
		if (StringUtils.isEmpty(url)) {
			this.makeToast(R.string.msg_missing_data);
			return;
		}
		Intent intent = new Intent(this, JxMallWebActivity.class);
		intent.putExtra("WebTitle", title);
		intent.putExtra("WebUrl", url);
		pendingPayState = 3;
		startActivityForResult(intent, 3);
	}

	void showCancelDialog() {
		String title = getResources().getString(R.string.msg_prompt);
		String message = getResources().getString(R.string.msg_orderpay_confirm);
		String positive = getResources().getString(R.string.button_confirm);
		ConfirmDialog dialog = new ConfirmDialog(this, R.style.ConfirmDialog, title, message, positive);
		dialog.show();
		// The listener is attached after show() and is given this activity. DialogDismissCallback
		// decides what happens once the prompt closes.
		dialog.setOnDismissListener(new DialogDismissCallback(this));
	}
}
