/*
 * Answer of loadCartData; both amounts stay as the server's text.
 */
package com.privatia.mall.modules.cart;

/**
 * 一组待下单商品的付款概要：应付总额与会员的储值卡余额。
 */
public class CartData {
	public String toPayValue;
	public String balance;
}
