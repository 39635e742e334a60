/*
 * Renders each ChargesInfo as one text line naming a meal plan. The type string "1", "2" or "3"
 * selects one of three fixed labels. A count above zero is appended to that label in parentheses.
 */
package com.privatia.mall.charges.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnerex.adapter.ViewHolderArrayAdapter;
import com.garnerex.util.StringUtils;
import com.privatia.mall.R;
import com.privatia.mall.charges.bean.ChargesInfo;

import java.util.List;

public class ChargesInfoAdapter extends
		ViewHolderArrayAdapter<ChargesInfoAdapter.ChargesInfoItemViewHolder, ChargesInfo> {
	private static final String TAG = ChargesInfoAdapter.class.getSimpleName();

	public ChargesInfoAdapter(Context context, int resourceId, List<ChargesInfo> data) {
		super(context, resourceId, data);
	}

	@Override
	protected ChargesInfoItemViewHolder initViewHolder(View convertView) {
		ChargesInfoItemViewHolder itemHolder = new ChargesInfoItemViewHolder();
		itemHolder.tvInfo = (TextView) convertView.findViewById(R.id.tv_item_charges_info);
		return itemHolder;
	}

	@Override
	protected void fillViewHolder(ChargesInfoItemViewHolder itemHolder, int position) {
		ChargesInfo bean = getItem(position);
		// The literal is compared first, so a null type falls through without an exception. Any
		// type other than the three leaves the text view unchanged.
		if ("1".equals(bean.getType())) {
			// StringUtils.toInt converts the count only for this test, and the text keeps the
			// original string; e.g. count "4" shows the label with 4 in parentheses, while 0 shows
			// the label alone.
			if (StringUtils.toInt(bean.getCount()) > 0) {
				itemHolder.tvInfo.setText("水果套餐（" + bean.getCount() + "次）");
			} else {
				itemHolder.tvInfo.setText("水果套餐");
			}
		} else if ("2".equals(bean.getType())) {
			if (StringUtils.toInt(bean.getCount()) > 0) {
				itemHolder.tvInfo.setText("大象水果套餐（" + bean.getCount() + "次）");
			} else {
				itemHolder.tvInfo.setText("大象水果套餐");
			}
		} else if ("3".equals(bean.getType())) {
			if (StringUtils.toInt(bean.getCount()) > 0) {
				itemHolder.tvInfo.setText("蔬菜套餐（" + bean.getCount() + "次）");
			} else {
				itemHolder.tvInfo.setText("蔬菜套餐");
			}
		}
	}

	public class ChargesInfoItemViewHolder extends ViewHolderArrayAdapter.ViewHolder {
		private TextView tvInfo;
	}
}
