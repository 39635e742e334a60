/*
 * Plain data holder with public fields; every value, money and status included, is a string.
 */
package com.privatia.mall.modules.order;

/**
 * 储值卡订单记录中的一张订单：编号、时间、状态、订单金额、卡支付的金额与所用的卡号。
 */
public class OrderListItem {
	public String id;
	public String orderNo;
	public String orderTime;
	public String status;
	public String payValue;
	public String cardPaid;
	public String cardNumber;
}
