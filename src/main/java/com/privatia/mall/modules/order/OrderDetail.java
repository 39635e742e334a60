/*
 * Holds only the amount to pay, kept as a string.
 */
package com.privatia.mall.modules.order;

/**
 * 一张订单的详情（付款页只读其应付金额）。
 */
public class OrderDetail {
	public String payValue;
}
