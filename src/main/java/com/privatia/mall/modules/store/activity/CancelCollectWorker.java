/*
 * CollectWorker with collect set to false: it calls cancelCollect instead.
 */
package com.privatia.mall.modules.store.activity;

/**
 * 取消收藏当前店铺，完成后显示为未收藏。
 */
class CancelCollectWorker extends CollectWorker {

	CancelCollectWorker(StoreInfoActivity activity) {
		super(activity, false);
	}
}
