package com.privatia.mall.modules.goods.activity;

import android.content.Intent;
import android.widget.ListAdapter;

import com.privatia.mall.R;
import com.privatia.mall.modules.coupon.Coupon;
import com.privatia.mall.modules.coupon.activity.CouponInfoActivity;
import com.privatia.mall.modules.coupon.adapter.CouponAdapter2;

import lib.kaka.android.lang.entity.DataSet;

/**
 * The discount tab: the coupons on offer whose shop or name match the screen's keyword, by
 * default, by face value or soonest ending first; a tap opens the coupon.
 */
class DiscountSection extends MallInfoSection<Coupon> {
	private final CouponAdapter2 adapter;

	DiscountSection(MallInfoListActivity activity) {
		super(activity, activity.discountTab, R.id.discount_query_panel, R.id.discount_query_default);
		this.adapter = new CouponAdapter2(activity, R.layout.item_couponlist, rows);
	}

	@Override
	protected ListAdapter listAdapter() {
		return adapter;
	}

	@Override
	protected DataSet<Coupon> search(String order) {
		return activity.couponRepository.searchCoupons(activity.keyWord2, order, page);
	}

	@Override
	protected void open(Coupon coupon) {
		Intent intent = new Intent(activity, CouponInfoActivity.class);
		intent.putExtra("couponId", coupon.id);
		activity.startActivity(intent);
	}
}
