/*
 * Wraps the picked contact in a "tel:" URI and sends it with ACTION_DIAL, which opens the dialler
 * with the number filled in but does not place the call.
 */
package com.privatia.mall.modules.goods.activity;

import android.content.Intent;
import android.net.Uri;

import com.privatia.mall.modules.store.activity.ContactDialog;

/**
 * The seller's number picked in the contact dialog opens the dialler.
 */
class ServiceContactListener implements ContactDialog.OnContactClickListener {
	private final GoodsInfoActivity activity;

	ServiceContactListener(GoodsInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onContactClick(String contact) {
		// Trimming drops surrounding spaces, so " 12345 " becomes "tel:12345".
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contact.trim())));
	}
}
