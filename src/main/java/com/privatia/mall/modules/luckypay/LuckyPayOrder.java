/*
 * Serializable because OrderCallback passes it as an Intent extra; paid decides whether the detail
 * screen opens.
 */
package com.privatia.mall.modules.luckypay;

import java.io.Serializable;

/**
 * 一笔扫码付订单：编号、商家、付款会员的手机、实付金额与时间，是否已付款。
 */
public class LuckyPayOrder implements Serializable {
	private static final long serialVersionUID = 1L;

	public String orderNo;
	public String storeName;
	public String mobile;
	public String amount;
	public String time;
	public boolean paid;
}
