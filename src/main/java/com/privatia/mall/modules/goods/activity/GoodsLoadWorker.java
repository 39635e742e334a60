package com.privatia.mall.modules.goods.activity;

import com.privatia.mall.modules.goods.Goods;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * Loads the goods of the screen's proId (with the user's follows when logged in) and shows it.
 */
class GoodsLoadWorker extends AsyncWorker<Goods> {
	private final GoodsInfoActivity activity;

	GoodsLoadWorker(GoodsInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Goods doInBackground() {
		return activity.goodsService.getGoodsDetail(activity.proId, activity.userId);
	}

	@Override
	protected void onSuccess(Goods goods) {
		activity.bindGoods(goods);
	}
}
