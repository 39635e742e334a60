/*
 * The request the activity fills in steps: merchantNo from the config load, the order fields when
 * a channel is picked, and orderNo from the quote.
 */
package com.privatia.mall.modules.luckypay.service;

/**
 * 一笔扫码付：付给哪家店多少钱，用哪张抵扣券、是否用积分与现金抵扣，走哪个支付渠道
 * （"wx" 微信、"ali" 支付宝、"union" 银联）。orderNo 为服务器开出的订单号。
 */
public class LuckyPayRequest {

	public String platform;
	public String appVersion;
	public String merchantNo;
	public String storeId;
	public String amount;
	public String couponId;
	public boolean usePoint;
	public boolean useCash;
	public String remark;
	public String payChannel;
	public String orderNo;
}
