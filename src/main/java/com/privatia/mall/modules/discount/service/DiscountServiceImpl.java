/*
 * Maps the two DiscountService methods onto server paths: record reads the detail into
 * DiscountDetail, and post sends the like and reads LikeResult.
 */
package com.privatia.mall.modules.discount.service;

import com.privatia.mall.modules.common.service.BeanRpcService;
import com.privatia.mall.modules.discount.DiscountDetail;
import com.privatia.mall.modules.store.LikeResult;


/**
 * DiscountService over the server's discount calls.
 */
public class DiscountServiceImpl extends BeanRpcService implements DiscountService {

	static final String DETAIL = "/kaka/discount/detail";
	static final String LIKE = "/kaka/discount/like";

	@Override
	public DiscountDetail loadDiscountDetail(String discountId, String userId) {
		return record(DETAIL, params("discountId", discountId, "userId", userId), DiscountDetail.class);
	}

	@Override
	public LikeResult likeDiscount(String discountId, String userId) {
		// Both calls send discountId and userId as plain parameters, with no token.
		return post(LIKE, params("discountId", discountId, "userId", userId), LikeResult.class);
	}
}
