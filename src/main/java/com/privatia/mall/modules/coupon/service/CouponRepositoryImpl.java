/*
 * Maps each CouponRepository method onto one server path through the BeanRpcService helpers:
 * record for the single detail, post for the claim, and list for both listings.
 */
package com.privatia.mall.modules.coupon.service;

import com.privatia.mall.modules.common.service.BeanRpcService;
import com.privatia.mall.modules.coupon.Coupon;
import com.privatia.mall.modules.coupon.CouponDetail;

import java.util.List;
import java.util.Map;

import lib.kaka.android.lang.entity.DataSet;
import lib.kaka.android.lang.entity.Paging;

/**
 * CouponRepository over the server's coupon calls.
 */
public class CouponRepositoryImpl extends BeanRpcService implements CouponRepository {

	static final String DETAIL = "/kaka/coupon/detail";
	static final String CLAIM = "/kaka/coupon/claim";
	static final String MINE = "/kaka/coupon/mine";
	static final String SEARCH = "/kaka/coupon/search";

	@Override
	public CouponDetail loadCouponDetail(String couponId, String userId) {
		// The detail call sends userId as a plain parameter without a token.
		return record(DETAIL, params("couponId", couponId, "userId", userId), CouponDetail.class);
	}

	@Override
	public void claimCoupon(String couponId, String userId, String token) {
		// The claim goes out with the auth fields plus couponId and reads no reply body.
		Map<String, String> params = auth(userId, token);
		params.put("couponId", couponId);
		post(CLAIM, params, null);
	}

	@Override
	public List<Coupon> listMyCoupons(String userId, String token) {
		// Only the data list is kept; any paging the reply carries is dropped.
		return list(MINE, auth(userId, token), Coupon.class).getDataList();
	}

	@Override
	public DataSet<Coupon> searchCoupons(String keyword, String orderBy, Paging page) {
		// page() adds the paging fields to the keyword and orderBy parameters.
		return list(SEARCH, page(params("keyword", keyword, "orderBy", orderBy), page), Coupon.class);
	}
}
