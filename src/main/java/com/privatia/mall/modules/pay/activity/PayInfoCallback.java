package com.privatia.mall.modules.pay.activity;

import com.privatia.mall.app.UserSession;
import com.privatia.mall.modules.pay.WxPayInfo;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * WeChat pay: asks for the pay parameters of the order and hands them to WeChat.
 */
class PayInfoCallback extends AsyncWorker<WxPayInfo> {

	private final PayCenterActivity activity;

	PayInfoCallback(PayCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	protected WxPayInfo doRequest() {
		UserSession session = UserSession.getInstance();
		return activity.payApi.loadWxPayInfo(session.getUserId(), session.getToken(), activity.orderNo);
	}

	@Override
	protected void updateView(WxPayInfo info) {
		activity.handlePayInfo(info);
	}
}
