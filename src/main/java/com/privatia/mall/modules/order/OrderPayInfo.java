package com.privatia.mall.modules.order;

/**
 * 待支付订单的支付信息：订单号、应付金额、是否仍需支付，及会员的储值卡余额。
 */
public class OrderPayInfo {
	public String orderNo;
	public String payValue;
	public boolean payable;
	public String balance;
}
