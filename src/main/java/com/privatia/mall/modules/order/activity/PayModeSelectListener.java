package com.privatia.mall.modules.order.activity;

import android.view.View;

import com.privatia.mall.widgets.OnSelectListener;

/**
 * The pay mode: position 0 pays online ("0"), 1 on delivery ("1"); the balance tip belongs to
 * online pay.
 */
class PayModeSelectListener implements OnSelectListener {

	private final SubmitOrderActivity activity;

	PayModeSelectListener(SubmitOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(int position) {
		activity.submitOrderParam.payType = position == 1 ? "1" : "0";
		if (position == 1)
			activity.payTipLayout.setVisibility(View.GONE);
		else if (activity.payTipText.length() > 0)
			activity.payTipLayout.setVisibility(View.VISIBLE);
	}
}
