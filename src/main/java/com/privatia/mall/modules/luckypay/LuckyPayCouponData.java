/*
 * Splits a store's coupons into usable and unusable lists for the current amount.
 */
package com.privatia.mall.modules.luckypay;

import com.privatia.mall.modules.cart.CartItem2;

import java.util.List;

/**
 * 商家的抵扣券按当前支付额分开：达到使用门槛的可用，其余不可用。
 */
public class LuckyPayCouponData {

	public List<CartItem2> availableCoupons;
	public List<CartItem2> unavailableCoupons;

	/** 按支付额 amount 重新分开 coupons（可为 null）。 */
	public void fill(List<CartItem2> coupons, float amount) {
		availableCoupons.clear();
		unavailableCoupons.clear();
		if (coupons == null)
			return;
		for (CartItem2 coupon : coupons) {
			float term;
			// Example: minAmount "50" goes to available with amount 60 and to unavailable with
			// amount 40. A null or non-numeric minAmount falls back to Float.MAX_VALUE and ends in
			// unavailable.
			try {
				term = Float.parseFloat(coupon.minAmount);
			} catch (Exception e) {
				term = Float.MAX_VALUE;
			}
			// amount > 0 keeps every coupon unavailable while no amount is entered, even one whose
			// threshold is 0.
			if (amount > 0 && amount >= term)
				availableCoupons.add(coupon);
			else
				unavailableCoupons.add(coupon);
		}
	}
}
