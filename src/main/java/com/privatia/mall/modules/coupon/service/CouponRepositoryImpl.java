package com.privatia.mall.modules.coupon.service;

import com.privatia.mall.modules.common.service.BeanRpcService;
import com.privatia.mall.modules.coupon.Coupon;
import com.privatia.mall.modules.coupon.CouponDetail;

import java.util.LinkedHashMap;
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
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("couponId", couponId);
		params.put("userId", userId);
		return record(DETAIL, params, CouponDetail.class);
	}

	@Override
	public void claimCoupon(String couponId, String userId, String token) {
		Map<String, String> params = auth(userId, token);
		params.put("couponId", couponId);
		post(CLAIM, params, null);
	}

	@Override
	public List<Coupon> listMyCoupons(String userId, String token) {
		return list(MINE, auth(userId, token), Coupon.class).getDataList();
	}

	@Override
	public DataSet<Coupon> searchCoupons(String keyword, String orderBy, Paging page) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("keyword", keyword);
		params.put("orderBy", orderBy);
		params.put("page", String.valueOf(page.getCurrentPage()));
		params.put("page_size", String.valueOf(page.getPageSize()));
		return list(SEARCH, params, Coupon.class);
	}
}
