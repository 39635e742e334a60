/*
 * count is the only numeric field; the money values are kept as strings.
 */
package com.privatia.mall.modules.order;

/**
 * 一张储值卡的查询结果：卡号、用它支付的订单数与金额、卡内余额。
 */
public class OrderCountResult {
	public String cardNumber;
	public int count;
	public String amount;
	public String balance;
}
