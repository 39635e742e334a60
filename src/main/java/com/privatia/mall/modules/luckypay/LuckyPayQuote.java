/*
 * QuoteCallback keeps orderNo and tests payValue against 0 to skip the pay page.
 */
package com.privatia.mall.modules.luckypay;

/**
 * 服务器为一笔扫码付开出的单：订单号、各项抵扣、应付金额，及付款页面（应付为 0 时已付清）。
 */
public class LuckyPayQuote {

	public String orderNo;
	public float couponDeduct;
	public float pointDeduct;
	public float cashDeduct;
	public float payValue;
	public String payUrl;
}
