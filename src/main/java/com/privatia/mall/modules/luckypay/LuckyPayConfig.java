/*
 * Holds the merchant number that ConfigCallback copies onto the pay request.
 */
package com.privatia.mall.modules.luckypay;

/**
 * 扫码付的支付参数：下单时带上的商户号。
 */
public class LuckyPayConfig {

	public String merchantNo;
}
