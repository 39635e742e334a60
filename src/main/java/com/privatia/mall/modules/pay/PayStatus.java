package com.privatia.mall.modules.pay;

/**
 * 一次支付的结果：是否已支付，及会员支付后的储值卡余额。
 */
public class PayStatus {
	public boolean paid;
	public String balance;
}
