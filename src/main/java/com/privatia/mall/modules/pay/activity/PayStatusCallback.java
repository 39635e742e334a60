/*
 * Pays through the activity's AsyncWorker: doRequest calls payByBalance with the session's user id
 * and token and the activity's orderNo, and updateView acts on the answer.
 */
package com.privatia.mall.modules.pay.activity;

import android.app.Activity;

import com.privatia.mall.R;
import com.privatia.mall.app.UserSession;
import com.privatia.mall.modules.pay.PayStatus;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * Pays the order from the member's card balance; paid, the screen closes with RESULT_OK.
 */
class PayStatusCallback extends AsyncWorker<PayStatus> {

	private final PayCenterActivity activity;

	PayStatusCallback(PayCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	protected PayStatus doRequest() {
		UserSession session = UserSession.getInstance();
		return activity.payApi.payByBalance(session.getUserId(), session.getToken(), activity.orderNo);
	}

	@Override
	protected void updateView(PayStatus status) {
		if (status.paid) {
			activity.makeToast(R.string.oldorder_pay_done);
			// RESULT_OK is set before finish so the screen that started this one sees the payment
			// as done.
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			// If not paid, the screen stays open and the cancel dialog is shown.
			activity.showCancelDialog();
		}
	}
}
