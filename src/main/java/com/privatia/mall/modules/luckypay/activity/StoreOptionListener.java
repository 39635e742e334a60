/*
 * When a pay channel is picked, fills the shared request from the form and then runs the quote.
 */
package com.privatia.mall.modules.luckypay.activity;

import com.privatia.mall.widgets.ActionSheetDialog;

import java.util.Locale;

/**
 * 选定支付渠道（0 微信、1 支付宝、2 银联）：按当前的商家、金额与抵扣开单。
 */
class StoreOptionListener implements ActionSheetDialog.OnSheetItemClickListener {

	private static final String[] CHANNELS = {"wx", "ali", "union"};

	private final LuckyPayActivity activity;

	StoreOptionListener(LuckyPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(int which) {
		// which must be 0 to 2; a larger index fails on the array lookup.
		activity.payChannel = CHANNELS[which];
		// Requires a selected store; when store is null this line fails.
		activity.request.storeId = activity.store.storeId;
		// Locale.US keeps a dot as the decimal separator whatever the device locale; an amount of
		// 12.5 is sent as "12.50".
		activity.request.amount = String.format(Locale.US, "%.2f", activity.amount);
		// The coupon id is sent only while the coupon box is checked.
		activity.request.couponId = activity.couponCheckBox.isChecked() ? activity.couponDeductId : null;
		activity.request.usePoint = activity.pointCheckBox.isChecked();
		activity.request.useCash = activity.cashCheckBox.isChecked();
		activity.request.remark = activity.remark;
		activity.request.payChannel = activity.payChannel;
		activity.executeTask(activity.quoteWorker);
	}
}
