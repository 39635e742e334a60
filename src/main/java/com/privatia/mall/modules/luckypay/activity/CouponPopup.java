/*
 * A full-width popup at the bottom of the screen listing the coupons as split by
 * LuckyPayCouponData. Clicking an available coupon dismisses the popup and passes that coupon to
 * PopupCallback. Unavailable coupons use a disabled adapter, so they show greyed and cannot be
 * picked. Their title is hidden when there are none.
 */
package com.privatia.mall.modules.luckypay.activity;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.modules.cart.CartItem2;
import com.privatia.mall.modules.luckypay.LuckyPayCouponData;

import java.util.List;

/**
 * 抵扣券窗口：可用的券（点选一张即用它）与未达门槛的券。
 */
class CouponPopup extends PopupWindow {

	private final Activity activity;

	CouponPopup(Activity activity, DisplayMetrics dm, LuckyPayCouponData data, final PopupCallback callback) {
		// The final true makes the window focusable, so it takes touches and the back key.
		super(LayoutInflater.from(activity).inflate(R.layout.popup_luckypay_coupon, null), dm.widthPixels,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.activity = activity;
		View view = getContentView();
		// The adapter and the click handler share this one list object, so a click position maps
		// straight to the coupon shown in that row.
		final List<CartItem2> available = data.availableCoupons;
		ListView availableList = (ListView) view.findViewById(R.id.luckypay_coupon_available);
		availableList.setAdapter(new CouponAdapter(available, true));
		availableList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				dismiss();
				callback.onCouponSelected(available.get(position));
			}
		});
		((ListView) view.findViewById(R.id.luckypay_coupon_unavailable))
				.setAdapter(new CouponAdapter(data.unavailableCoupons, false));
		view.findViewById(R.id.luckypay_coupon_unavailable_title)
				.setVisibility(data.unavailableCoupons.isEmpty() ? View.GONE : View.VISIBLE);
		view.findViewById(R.id.luckypay_coupon_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	void show() {
		// Anchored to the decor view, so it opens at the bottom of the activity window whichever
		// view has focus.
		showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	/** 一张券一行：种类、面额与使用门槛；不可用的券灰显。 */
	private class CouponAdapter extends ArrayAdapter<CartItem2> {
		private final boolean enabled;

		CouponAdapter(List<CartItem2> coupons, boolean enabled) {
			super(activity, R.layout.item_luckypay_coupon, coupons);
			this.enabled = enabled;
		}

		@Override
		public boolean isEnabled(int position) {
			// Returning false disables every row of the unavailable list, so its rows cannot be
			// clicked.
			return enabled;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reused rows are cast directly, so item_luckypay_coupon must have a TextView as its
			// root.
			TextView view = (TextView) (convertView != null ? convertView
					: LayoutInflater.from(activity).inflate(R.layout.item_luckypay_coupon, parent, false));
			CartItem2 coupon = getItem(position);
			// Type "15" selects the cash-coupon label; any other type gets the deduct-coupon
			// label.
			String kind = activity.getString("15".equals(coupon.type) ? R.string.luckypay_coupon_cash
					: R.string.luckypay_coupon_deduct);
			view.setText(activity.getString(R.string.luckypay_coupon_item, kind, coupon.faceValue, coupon.minAmount));
			view.setEnabled(enabled);
			return view;
		}
	}
}
