package com.privatia.mall.modules.goods.activity;

/**
 * Stops following what collectType and collectTargetId name: the goods ("0") or its shop ("1").
 */
class UncollectWorker extends CollectWorker {

	UncollectWorker(GoodsInfoActivity activity) {
		super(activity, false);
	}
}
