/*
 * Shows each ChargesShare as a row with a date, an invitation line built around the phone, and the
 * amount given with a plus sign. It reads the same ChargesShare data as ChargesCouponAdapter but
 * lays it out differently.
 */
package com.privatia.mall.charges.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnerex.adapter.ViewHolderArrayAdapter;
import com.privatia.mall.R;
import com.privatia.mall.charges.bean.ChargesShare;

import java.util.List;

public class ChargesShareAdapter extends
		ViewHolderArrayAdapter<ChargesShareAdapter.ChargesShareItemViewHolder, ChargesShare> {
	private static final String TAG = ChargesShareAdapter.class.getSimpleName();

	public ChargesShareAdapter(Context context, int resourceId, List<ChargesShare> data) {
		super(context, resourceId, data);
	}

	@Override
	protected ChargesShareItemViewHolder initViewHolder(View convertView) {
		ChargesShareItemViewHolder itemHolder = new ChargesShareItemViewHolder();
		itemHolder.tvDate = (TextView) convertView.findViewById(R.id.tv_item_share_date);
		itemHolder.tvName = (TextView) convertView.findViewById(R.id.tv_item_share_name);
		itemHolder.tvCount = (TextView) convertView.findViewById(R.id.tv_item_share_count);
		return itemHolder;
	}

	@Override
	protected void fillViewHolder(ChargesShareItemViewHolder itemHolder, int position) {
		ChargesShare bean = getItem(position);
		// Only the first ten characters of the time are shown, so a time string shorter than ten
		// characters throws StringIndexOutOfBoundsException.
		itemHolder.tvDate.setText(bean.getTime().substring(0, 10));
		itemHolder.tvName.setText("邀请" + bean.getPhone() + "成功");
		// The count is prefixed with a plus sign, e.g. a giveCount of 3 shows "+3".
		itemHolder.tvCount.setText("+" + bean.getGiveCount());
	}

	public class ChargesShareItemViewHolder extends ViewHolderArrayAdapter.ViewHolder {
		private TextView tvDate;
		private TextView tvName;
		private TextView tvCount;
	}
}
