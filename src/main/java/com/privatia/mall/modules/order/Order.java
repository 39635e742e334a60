/*
 * Holds order data as plain public fields. Status, count and amount stay strings, and the four can
 * flags each allow one action.
 */
package com.privatia.mall.modules.order;

/**
 * 订单列表中的一张订单：编号、店铺、时间、状态（status "0" 待审核 … "4" 已完成、"5" 已取消）、
 * 件数与应付金额，以及可做的操作：取消、付款、确认收货、评价（leaveProductIds 为未评价的商品）。
 */
public class Order {
	public String id;
	public String orderNo;
	public String storeName;
	public String orderTime;
	public String status;
	public String goodsCount;
	public String payValue;
	public boolean canCancel;
	public boolean canPay;
	public boolean canReceive;
	public boolean canComment;
	public String leaveProductIds;
}
