/*
 * Mapped by Gson from the answers of submitOrder, which keeps only orderNo, and of loadOrder;
 * subOrders nests the same type.
 */
package com.privatia.mall.modules.cart;

import java.util.List;

/**
 * 提交后的订单：订单号、店铺、状态（orderStatus "5" 已关闭）、支付状态（payStatus "2" 已支付）、
 * 支付方式（payType "0" 在线支付，"1" 货到付款，"2" 储值卡）、应付金额与子订单。
 */
public class CartOrder {
	public String orderNo;
	public String storeName;
	public String orderStatus;
	public String payStatus;
	public String payType;
	public String payValue;
	public List<CartOrder> subOrders;
}
