/*
 * Posts each pay request with the same user id, token and order-number parameters, built by
 * params, and maps the answer to a bean. The Alipay answer is read into the PayPage holder, and
 * only its url goes back to the caller.
 */
package com.privatia.mall.modules.pay.api;

import com.privatia.mall.modules.common.service.BeanRpcService;
import com.privatia.mall.modules.pay.PayStatus;
import com.privatia.mall.modules.pay.WxPayInfo;

import java.util.Map;

/**
 * PayApi over the server's pay calls.
 */
public class PayApiImpl extends BeanRpcService implements PayApi {

	static final String ALIPAY = "/kaka/pay/alipay";
	static final String WECHAT = "/kaka/pay/wechat";
	static final String BALANCE = "/kaka/pay/balance";

	/** The answer of the Alipay call. */
	static class PayPage {
		String url;
	}

	@Override
	public String loadAlipayUrl(String userId, String token, String orderNo) {
		// Only the url field of the answer is returned; the PayPage holder itself is not.
		return post(ALIPAY, params(userId, token, orderNo), PayPage.class).url;
	}

	@Override
	public WxPayInfo loadWxPayInfo(String userId, String token, String orderNo) {
		return post(WECHAT, params(userId, token, orderNo), WxPayInfo.class);
	}

	@Override
	public PayStatus payByBalance(String userId, String token, String orderNo) {
		return post(BALANCE, params(userId, token, orderNo), PayStatus.class);
	}

	private static Map<String, String> params(String userId, String token, String orderNo) {
		// auth supplies the user and token entries, and the order number is added to the same map.
		Map<String, String> params = auth(userId, token);
		params.put("orderNo", orderNo);
		return params;
	}
}
