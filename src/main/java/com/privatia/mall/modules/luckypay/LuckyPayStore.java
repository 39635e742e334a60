/*
 * The store as loaded for the member. StoreCallback shows its name and image and feeds its coupons
 * into the activity's coupon split.
 */
package com.privatia.mall.modules.luckypay;

import com.privatia.mall.modules.cart.CartItem2;

import java.io.Serializable;
import java.util.List;

/**
 * 扫码付的商家：会员在这家店可用的抵扣券，积分最多抵扣多少（按支付额扣去抵扣券后的 pointDeductRate，
 * 不超过 maxPointDeduct）、现金最多抵扣多少（maxCashDeduct），及每付 1 元得的积分（pointRate）。
 */
public class LuckyPayStore implements Serializable {
	private static final long serialVersionUID = 1L;

	public String storeId;
	public String storeName;
	public String image;
	/**
	 * May be null; LuckyPayCouponData.fill then leaves both coupon lists empty.
	 */
	public List<CartItem2> coupons;
	public float maxPointDeduct;
	public float maxCashDeduct;
	public float pointDeductRate;
	public float pointRate;
}
