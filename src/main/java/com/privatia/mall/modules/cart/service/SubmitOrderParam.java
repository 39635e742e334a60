/*
 * Request object of submitOrder. CartServiceImpl copies its text fields into form fields of the
 * same names and sends products, stores and coupons as JSON.
 */
package com.privatia.mall.modules.cart.service;

import com.privatia.mall.modules.cart.CartItem;
import com.privatia.mall.modules.cart.CartItem2;
import com.privatia.mall.modules.cart.StoreSelection;

import java.io.Serializable;
import java.util.List;

/**
 * 提交订单的请求：设备、会员、商品与各店的选择、券、发票（needInvoice "1" 要，"2" 不要）、收货
 * （shippingMode "1" 到店自提，"2" 配送到府）、配送周期、支付方式（payType "0" 在线支付，"1" 货到
 * 付款）与零元支付标志（zeroPay "1"）。
 */
public class SubmitOrderParam implements Serializable {
	private static final long serialVersionUID = 1L;

	public String platform;
	public String appVersion;
	public String deviceId;
	public String deviceInfo;
	/**
	 * Sent as userId, together with loginToken as token.
	 */
	public String memberId;
	public String loginName;
	public String loginToken;
	public String screenSize;
	public List<CartItem> products;
	public List<StoreSelection> stores;
	public List<CartItem2> coupons;
	public String shippingFee;
	public String needInvoice;
	public String invoiceType;
	public String invoiceTitleType;
	public String invoiceTitle;
	public String addressId;
	public String receiverName;
	public String receiverMobile;
	public String shippingMode;
	public String shippingType;
	public String shippingCycle;
	public String payType;
	public String zeroPay;
}
