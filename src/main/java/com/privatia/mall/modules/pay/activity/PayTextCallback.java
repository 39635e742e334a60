package com.privatia.mall.modules.pay.activity;

import com.privatia.mall.R;
import com.privatia.mall.app.UserSession;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * Alipay: asks for the order's pay page and opens it (its result comes back as "pay_result").
 */
class PayTextCallback extends AsyncWorker<String> {

	private final PayCenterActivity activity;

	PayTextCallback(PayCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doRequest() {
		UserSession session = UserSession.getInstance();
		return activity.payApi.loadAlipayUrl(session.getUserId(), session.getToken(), activity.orderNo);
	}

	@Override
	protected void updateView(String url) {
		activity.openWebPage(activity.getString(R.string.oldorder_pay_alipay), url);
	}
}
