/*
 * Loads the pay configuration in the background and stores its merchant number on the shared
 * request.
 */
package com.privatia.mall.modules.luckypay.activity;

import com.privatia.mall.modules.luckypay.LuckyPayConfig;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * 读取支付参数，记入下单请求。
 */
class ConfigCallback extends AsyncWorker<LuckyPayConfig> {

	private final LuckyPayActivity activity;

	ConfigCallback(LuckyPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public LuckyPayConfig execute() {
		return activity.luckyPayService.loadConfig();
	}

	@Override
	public void callback(LuckyPayConfig result) {
		// If a quote is made before this callback runs, request.merchantNo is still unset when the
		// quote is sent.
		activity.request.merchantNo = result.merchantNo;
	}
}
