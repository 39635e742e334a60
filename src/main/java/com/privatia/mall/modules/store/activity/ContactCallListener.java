/*
 * Opens the dialer with the chosen number filled in; ACTION_DIAL only shows the number, and the
 * user still places the call.
 */
package com.privatia.mall.modules.store.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 联系卖家时选了一个号码：打开拨号。
 */
class ContactCallListener implements ContactDialog.OnContactClickListener {
	private final Activity activity;

	ContactCallListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onContactClick(String contact) {
		// Trimming drops the surrounding spaces, so only the number goes into the tel: URI.
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contact.trim())));
	}
}
