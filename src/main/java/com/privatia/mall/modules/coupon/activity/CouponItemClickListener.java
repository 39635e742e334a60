/*
 * Handles coupon taps in one of two screens, chosen by the constructor. In the my-coupons list a
 * tap opens the tapped coupon's detail. In the deduct screen a tap toggles the tapped available
 * coupon as the only selected one and records its id.
 */
package com.privatia.mall.modules.coupon.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.privatia.mall.modules.cart.CartCoupon;
import com.privatia.mall.modules.coupon.Coupon;

/**
 * 点击优惠券。在我的优惠券里打开这张券的详情（我的优惠券模式，带券码）；在结算选券页里选中这张可用券，
 * 再点一次取消选中。
 */
class CouponItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * Exactly one of the two activities is set, and onItemClick takes the list branch when
	 * listActivity is non-null.
	 */
	private final CouponListActivity listActivity;
	private final CouponDeductActivity deductActivity;

	CouponItemClickListener(CouponListActivity activity) {
		this.listActivity = activity;
		this.deductActivity = null;
	}

	CouponItemClickListener(CouponDeductActivity activity) {
		this.listActivity = null;
		this.deductActivity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (listActivity != null) {
			Coupon coupon = listActivity.coupons.get(position);
			Intent intent = new Intent(listActivity, CouponInfoActivity.class);
			intent.putExtra("couponId", coupon.id);
			intent.putExtra("couponCode", coupon.code);
			intent.putExtra("couponMine", "1");
			listActivity.startActivity(intent);
		} else {
			CartCoupon picked = deductActivity.availableCoupons.get(position);
			// This is read before the loop clears every flag. Tapping the coupon that is already
			// selected gives select false, so all coupons end unselected and couponDeductId
			// becomes null.
			boolean select = !picked.selected;
			for (CartCoupon coupon : deductActivity.availableCoupons)
				coupon.selected = false;
			picked.selected = select;
			deductActivity.couponDeductId = select ? picked.id : null;
			deductActivity.availableAdapter.notifyDataSetChanged();
		}
	}
}
