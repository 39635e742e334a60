/*
 * Two fields only: a payability flag and a balance kept as a string.
 */
package com.privatia.mall.modules.order;

/**
 * 待支付订单的支付信息：是否仍需在线支付，及会员的储值卡余额。
 */
public class OrderPayInfo {
	public boolean payable;
	public String balance;
}
