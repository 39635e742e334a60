package com.privatia.mall.modules.discount.service;

import com.privatia.mall.modules.discount.DiscountDetail;
import com.privatia.mall.modules.store.LikeResult;

/**
 * 打折信息：详情与点赞。
 */
public interface DiscountService {

	/** userId 可为空；已登录时店铺带上该用户的收藏状态。 */
	DiscountDetail loadDiscountDetail(String discountId, String userId);

	/** userId 可为空；同一用户只计一次赞，再赞以 RpcException 拒绝。 */
	LikeResult likeDiscount(String discountId, String userId);
}
