/*
 * Holds the WeChat pay parameters as strings, handed whole to PayCenterActivity.handlePayInfo.
 */
package com.privatia.mall.modules.pay;

/**
 * 微信支付请求的参数（由服务器下单后给出）。
 */
public class WxPayInfo {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
}
