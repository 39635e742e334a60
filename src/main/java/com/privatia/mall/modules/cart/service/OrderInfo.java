/*
 * Request object of previewOrder. CartServiceImpl sends the ids, loginName, areaCode, firstPreview
 * and the three lists, the lists as JSON.
 */
package com.privatia.mall.modules.cart.service;

import com.privatia.mall.modules.cart.CartItem;
import com.privatia.mall.modules.cart.CartItem2;
import com.privatia.mall.modules.cart.StoreSelection;

import java.util.List;

/**
 * 预览订单（计价）的请求：会员与设备信息、商品、各店的选择、选用的券；firstPreview 为 "true" 时
 * 服务器按默认选择（全部下单、不用余额、最合适的券）计价。
 */
public class OrderInfo {
	public String screenSize;
	public String provinceId;
	public String cityId;
	/**
	 * When null, memberId is used in its place for authentication.
	 */
	public String userId;
	public String loginName;
	public String loginToken;
	public String memberId;
	public String areaCode;
	public String firstPreview;
	public List<CartItem> products;
	public List<StoreSelection> stores;
	public List<CartItem2> coupons;
	public String shippingFee;
}
