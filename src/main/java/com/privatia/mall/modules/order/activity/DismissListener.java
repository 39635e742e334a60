package com.privatia.mall.modules.order.activity;

import android.content.DialogInterface;

/**
 * Closing the error dialog of the last checkout step goes back to the order confirmation.
 */
class DismissListener implements DialogInterface.OnDismissListener {

	private final SubmitOrderActivity activity;

	DismissListener(SubmitOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.finish();
	}
}
