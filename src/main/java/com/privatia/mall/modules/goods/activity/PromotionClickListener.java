/*
 * Keeps the promotion id given at construction and, on each tap, starts DiscountInfoActivity with
 * it under the "discountId" extra.
 */
package com.privatia.mall.modules.goods.activity;

import android.content.Intent;
import android.view.View;

import com.privatia.mall.modules.discount.activity.DiscountInfoActivity;

/**
 * The goods' promotion row opens the promotion's detail.
 */
class PromotionClickListener implements View.OnClickListener {
	private final GoodsInfoActivity activity;
	/**
	 * Fixed for the listener's lifetime, so a different promotion needs a new listener.
	 */
	private final String promotionId;

	PromotionClickListener(GoodsInfoActivity activity, String promotionId) {
		this.activity = activity;
		this.promotionId = promotionId;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, DiscountInfoActivity.class);
		intent.putExtra("discountId", promotionId);
		activity.startActivity(intent);
	}
}
