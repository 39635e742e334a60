package com.privatia.mall.modules.coupon.service;

import com.privatia.mall.modules.coupon.Coupon;
import com.privatia.mall.modules.coupon.CouponDetail;

import java.util.List;

/**
 * 优惠券：详情、领取（每人每券一次）与我的优惠券。
 */
public interface CouponRepository {

	/** userId 可为空；已登录时店铺带上该用户的收藏状态。 */
	CouponDetail loadCouponDetail(String couponId, String userId);

	/** 已领过时服务器以 RpcException 拒绝。 */
	void claimCoupon(String couponId, String userId, String token);

	List<Coupon> listMyCoupons(String userId, String token);
}
