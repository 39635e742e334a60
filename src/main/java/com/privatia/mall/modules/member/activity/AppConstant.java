/*
 * Keys for intent extras; the product key reuses GoodsActivity's own key, so sender and reader
 * match.
 */
package com.privatia.mall.modules.member.activity;

import com.privatia.mall.goods.ui.GoodsActivity;

/**
 * 界面间传递参数的键。
 */
final class AppConstant {
	/** 商品明细界面（GoodsActivity）读取的商品编号。 */
	static final String EXTRAS_PRICE_SERIAL = GoodsActivity.GOODS_KEY_ID;

	private AppConstant() {
	}
}
