/*
 * Coupon calls used by the coupon screens. CouponLoadWorker, CouponUseWorker and
 * CouponListLoadWorker call the first three, and DiscountSection calls the search.
 */
package com.privatia.mall.modules.coupon.service;

import com.privatia.mall.modules.coupon.Coupon;
import com.privatia.mall.modules.coupon.CouponDetail;

import java.util.List;

import lib.kaka.android.lang.entity.DataSet;
import lib.kaka.android.lang.entity.Paging;

/**
 * 优惠券：详情、领取（每人每券一次）、我的优惠券与按关键字找券。
 */
public interface CouponRepository {

	/** userId 可为空；已登录时店铺带上该用户的收藏状态。 */
	CouponDetail loadCouponDetail(String couponId, String userId);

	/** 已领过时服务器以 RpcException 拒绝。 */
	void claimCoupon(String couponId, String userId, String token);

	/**
	 * Needs the user id and token, and returns one plain list with no paging.
	 */
	List<Coupon> listMyCoupons(String userId, String token);

	/** 在售的优惠券，按关键字（店铺、适用范围、赠品）找；orderBy "value" 面额大的在前，"end" 先到期的在前。 */
	DataSet<Coupon> searchCoupons(String keyword, String orderBy, Paging page);
}
