package com.privatia.mall.modules.goods.activity;

import com.privatia.mall.R;

/**
 * The promotion tab: like the goods tab, but only goods sold at a promotion's special price.
 */
class PromotionSection extends GoodsSection {

	PromotionSection(MallInfoListActivity activity) {
		super(activity, activity.promotionTab, R.id.promotion_query_panel, R.id.promotion_query_default, true);
	}
}
