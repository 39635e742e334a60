package com.privatia.mall.modules.pay.activity;

import android.content.DialogInterface;

/**
 * The unpaid order's dialog closed: the pay screen closes too (the order stays to pay).
 */
class DialogDismissCallback implements DialogInterface.OnDismissListener {

	private final PayCenterActivity activity;

	DialogDismissCallback(PayCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.finish();
	}
}
