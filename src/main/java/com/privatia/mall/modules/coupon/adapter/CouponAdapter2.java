/*
 * Draws one row of the my-coupons list from a Coupon, using string resources for the value, the
 * threshold and the dates. DiscountSection reuses it for coupon search results.
 */
package com.privatia.mall.modules.coupon.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.modules.coupon.Coupon;
import com.privatia.mall.widgets.RowAdapter;

import java.util.List;

/**
 * 我的优惠券：店铺、券的优惠（面额或赠品名）、门槛与有效期。
 */
public class CouponAdapter2 extends RowAdapter<Coupon> {
	public CouponAdapter2(Context context, int resource, List<Coupon> coupons) {
		super(context, resource, coupons);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = row(convertView, parent);
		Coupon coupon = getItem(position);
		Context c = getContext();
		((TextView) view.findViewById(R.id.couponlist_item_store)).setText(coupon.storeName);
		// Gear type "13" shows its gearName as the value. Any other type, empty or null included,
		// formats faceValue with coupon_item_value.
		String value = "13".equals(coupon.gearType) ? coupon.gearName
				: c.getString(R.string.coupon_item_value, coupon.faceValue);
		((TextView) view.findViewById(R.id.couponlist_item_value)).setText(value);
		((TextView) view.findViewById(R.id.couponlist_item_limit))
				.setText(c.getString(R.string.coupon_item_limit, coupon.thresholdMoney));
		((TextView) view.findViewById(R.id.couponlist_item_date))
				.setText(c.getString(R.string.text_coupon_validperiod, coupon.useStartTime, coupon.useEndTime));
		return view;
	}
}
