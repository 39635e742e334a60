/*
 * Every call takes the member's user id, token and the order number, and PayApiImpl sends all
 * three the same way.
 */
package com.privatia.mall.modules.pay.api;

import com.privatia.mall.modules.pay.PayStatus;
import com.privatia.mall.modules.pay.WxPayInfo;

/**
 * 订单支付：支付宝网页支付的地址、微信支付的参数、用储值卡余额支付。服务器拒绝时抛出 RpcException。
 */
public interface PayApi {

	String loadAlipayUrl(String userId, String token, String orderNo);

	WxPayInfo loadWxPayInfo(String userId, String token, String orderNo);

	PayStatus payByBalance(String userId, String token, String orderNo);
}
