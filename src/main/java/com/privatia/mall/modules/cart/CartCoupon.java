/*
 * Plain data holder for one store coupon at checkout; the amounts stay as the server's text.
 */
package com.privatia.mall.modules.cart;

import java.io.Serializable;

/**
 * 结算时一家店可用的一张优惠券：券号、名称、面额、使用门槛（店铺合计达到 limitAmount 才可用）与有效期；
 * selected 表示已选中。
 */
public class CartCoupon implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public String name;
	public String faceValue;
	public String limitAmount;
	public String useEndTime;
	public boolean selected;
}
