package com.privatia.mall.modules.pay.activity;

import android.view.View;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.modules.order.OrderPayInfo;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * Loads what paying the order needs. An order still to pay shows the ways to pay (the balance
 * with what is on the card); a paid one says so; a failure leaves the invalid-data message.
 */
class OrderInfoCallback extends AsyncWorker<OrderPayInfo> {

	private final PayCenterActivity activity;

	OrderInfoCallback(PayCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	protected OrderPayInfo doRequest() {
		return activity.orderApi.loadPayInfo(activity.orderNo);
	}

	@Override
	protected void updateView(OrderPayInfo info) {
		((TextView) activity.findViewById(R.id.status_text)).setText(R.string.oldorder_pay_title);
		if (!info.payable) {
			((TextView) activity.findViewById(R.id.message_text)).setText(R.string.oldorder_order_paid);
			return;
		}
		activity.findViewById(R.id.layout_message).setVisibility(View.GONE);
		activity.wechatPayOption.setVisibility(View.VISIBLE);
		activity.alipayPayOption.setVisibility(View.VISIBLE);
		((TextView) activity.balancePayOption).setText(activity.getString(R.string.oldorder_pay_balance, info.balance));
		activity.balancePayOption.setVisibility(View.VISIBLE);
	}

	@Override
	public void onTaskException(Exception e) {
		((TextView) activity.findViewById(R.id.status_text)).setText(R.string.oldorder_pay_title);
		super.onTaskException(e);
	}
}
