/*
 * Runs the PayCenterActivity task that matches the tapped option: payInfoTask for WeChat,
 * prepayTask for Alipay, payStatusTask for the balance.
 */
package com.privatia.mall.modules.pay.activity;

import android.view.View;

import com.privatia.mall.R;

/**
 * The three ways to pay: WeChat, Alipay (a web page), the card balance.
 */
class PayClickListener implements View.OnClickListener {

	private final PayCenterActivity activity;

	PayClickListener(PayCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wechat_pay_option:
			activity.executeTask(activity.payInfoTask);
			break;
		case R.id.alipay_pay_option:
			activity.executeTask(activity.prepayTask);
			break;
		case R.id.balance_pay_option:
			activity.executeTask(activity.payStatusTask);
			break;
		// Any other view id is ignored, so a tap on a view this listener does not know starts no
		// task.
		default:
			break;
		}
	}
}
