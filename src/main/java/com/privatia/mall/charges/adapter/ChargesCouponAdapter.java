/*
 * Binds each ChargesShare to a coupon row. initViewHolder looks up the image and two text views in
 * a row view, and the holder it returns is the one fillViewHolder fills. fillViewHolder picks the
 * title and image from the item's used flag, then builds an info line from the phone and the first
 * ten characters of the time.
 */
package com.privatia.mall.charges.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnerex.adapter.ViewHolderArrayAdapter;
import com.garnerex.widget.ResizableImageView;
import com.privatia.mall.R;
import com.privatia.mall.charges.bean.ChargesShare;

import java.util.List;

public class ChargesCouponAdapter extends
		ViewHolderArrayAdapter<ChargesCouponAdapter.ChargesCouponItemViewHolder, ChargesShare> {
	private static final String TAG = ChargesCouponAdapter.class.getSimpleName();

	public ChargesCouponAdapter(Context context, int resourceId, List<ChargesShare> data) {
		super(context, resourceId, data);
	}

	@Override
	protected ChargesCouponItemViewHolder initViewHolder(View convertView) {
		ChargesCouponItemViewHolder itemHolder = new ChargesCouponItemViewHolder();
		itemHolder.ivCoupon = (ResizableImageView) convertView
				.findViewById(R.id.iv_charges_coupon);
		itemHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_charges_coupon_title);
		itemHolder.tvInfo = (TextView) convertView.findViewById(R.id.tv_charges_coupon_info);
		return itemHolder;
	}

	@Override
	protected void fillViewHolder(ChargesCouponItemViewHolder itemHolder, int position) {
		ChargesShare bean = getItem(position);
		String title = "邀请成功，礼券已发放";
		// The defaults describe an issued coupon; only a used value of exactly "0" switches to the
		// pending title and the unused image. getUsed must not return null, since equals is called
		// on it.
		int resId = R.drawable.charges_coupon_used;
		if (bean.getUsed().equals("0")) {
			title = "邀请成功，礼券待领取";
			resId = R.drawable.charges_coupon_unused;
		}
		itemHolder.ivCoupon.setImageResource(resId);
		itemHolder.tvTitle.setText(title);
		// Takes the first ten characters of the time string, so a time shorter than ten characters
		// throws StringIndexOutOfBoundsException.
		String date = bean.getTime().substring(0, 10);
		itemHolder.tvInfo.setText("您的好友 " + bean.getPhone() + " 于 " + date + " 成功购买蔬菜套餐");
	}

	public class ChargesCouponItemViewHolder extends ViewHolderArrayAdapter.ViewHolder {
		private ResizableImageView ivCoupon;
		private TextView tvTitle;
		private TextView tvInfo;
	}
}
