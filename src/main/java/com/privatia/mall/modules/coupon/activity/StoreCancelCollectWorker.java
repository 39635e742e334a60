/*
 * Does the same work as StoreCollectWorker with collect fixed to false.
 */
package com.privatia.mall.modules.coupon.activity;

/**
 * 取消收藏发券店铺，完成后显示为未收藏。
 */
class StoreCancelCollectWorker extends StoreCollectWorker {

	StoreCancelCollectWorker(CouponInfoActivity activity) {
		super(activity, false);
	}
}
