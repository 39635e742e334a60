/*
 * Draws one checkout coupon row from a CartCoupon. The same class serves both the available and
 * the unavailable lists, told apart by the available flag.
 */
package com.privatia.mall.modules.coupon.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.modules.cart.CartCoupon;
import com.privatia.mall.widgets.RowAdapter;

import java.util.ArrayList;

/**
 * 结算选券：面额、名称、门槛与有效期；可用的券标出选中的一张，不可用的券以灰色显示。
 */
public class CouponAdapter extends RowAdapter<CartCoupon> {
	/**
	 * Fixed for each adapter instance, so one adapter shows only one of the two kinds.
	 */
	private final boolean available;

	public CouponAdapter(Context context, int resource, ArrayList<CartCoupon> coupons, boolean available) {
		super(context, resource, coupons);
		this.available = available;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = row(convertView, parent);
		CartCoupon coupon = getItem(position);
		Context c = getContext();
		TextView value = (TextView) view.findViewById(R.id.coupon_item_value);
		value.setText(c.getString(R.string.coupon_item_value, coupon.faceValue));
		((TextView) view.findViewById(R.id.coupon_item_name)).setText(coupon.name);
		((TextView) view.findViewById(R.id.coupon_item_limit))
				.setText(c.getString(R.string.coupon_item_limit, coupon.limitAmount));
		((TextView) view.findViewById(R.id.coupon_item_date))
				.setText(c.getString(R.string.coupon_item_date, coupon.useEndTime));
		// Only the value text is disabled; the other texts in the row keep their normal state.
		value.setEnabled(available);
		// Visible only for a selected coupon in the available adapter. It is set both ways on
		// every call because convertView can be a reused row.
		view.findViewById(R.id.coupon_item_check).setVisibility(available && coupon.selected ? View.VISIBLE : View.GONE);
		return view;
	}
}
