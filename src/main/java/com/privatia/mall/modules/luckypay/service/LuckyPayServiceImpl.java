/*
 * Implements each LuckyPayService call as one request to a fixed path through the inherited
 * record, list and post helpers. The configuration and store search calls send plain parameters.
 * The store, quote and order calls start from sessionAuth() and add their own fields. Only quote
 * posts; the others read a single record or a list.
 */
package com.privatia.mall.modules.luckypay.service;

import com.privatia.mall.modules.common.service.BeanRpcService;
import com.privatia.mall.modules.luckypay.LuckyPayConfig;
import com.privatia.mall.modules.luckypay.LuckyPayItem;
import com.privatia.mall.modules.luckypay.LuckyPayOrder;
import com.privatia.mall.modules.luckypay.LuckyPayQuote;
import com.privatia.mall.modules.luckypay.LuckyPayStore;

import java.util.List;
import java.util.Map;

/**
 * LuckyPayService over the server's scan-pay calls, as the logged-in member.
 */
public class LuckyPayServiceImpl extends BeanRpcService implements LuckyPayService {

	static final String CONFIG = "/kaka/luckypay/config";
	static final String STORES = "/kaka/luckypay/stores";
	static final String STORE = "/kaka/luckypay/store";
	static final String QUOTE = "/kaka/luckypay/quote";
	static final String ORDER = "/kaka/luckypay/order";

	@Override
	public LuckyPayConfig loadConfig() {
		return record(CONFIG, params(), LuckyPayConfig.class);
	}

	@Override
	public List<LuckyPayItem> searchStores(String keyword) {
		return list(STORES, params("keyword", keyword), LuckyPayItem.class).getDataList();
	}

	@Override
	public LuckyPayStore loadStore(String storeCode) {
		Map<String, String> params = sessionAuth();
		// The code may be a storeId from a search result or a scanned code; both go in the same
		// parameter.
		params.put("code", storeCode);
		return record(STORE, params, LuckyPayStore.class);
	}

	@Override
	public LuckyPayQuote quote(LuckyPayRequest request) {
		Map<String, String> params = sessionAuth();
		params.put("platform", request.platform);
		params.put("appVersion", request.appVersion);
		params.put("merchantNo", request.merchantNo);
		params.put("storeId", request.storeId);
		params.put("amount", request.amount);
		// Null when no coupon is used, and put into the map as null.
		params.put("couponId", request.couponId);
		// The booleans are sent as the strings "true" or "false".
		params.put("usePoint", String.valueOf(request.usePoint));
		params.put("useCash", String.valueOf(request.useCash));
		params.put("remark", request.remark);
		params.put("payChannel", request.payChannel);
		return post(QUOTE, params, LuckyPayQuote.class);
	}

	@Override
	public LuckyPayOrder loadOrder(String orderNo) {
		Map<String, String> params = sessionAuth();
		params.put("orderNo", orderNo);
		return record(ORDER, params, LuckyPayOrder.class);
	}
}
