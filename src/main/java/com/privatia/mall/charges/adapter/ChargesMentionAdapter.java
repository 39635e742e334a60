/*
 * Lists Mention items by name and address (getValue), with a check image chosen from each item's
 * getCheck. One adapter-wide mCheckable flag, set through setCheckable, shows or hides that image
 * on all rows.
 */
package com.privatia.mall.charges.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnerex.adapter.ViewHolderArrayAdapter;
import com.privatia.mall.R;
import com.privatia.mall.address.bean.Mention;

import java.util.List;

public class ChargesMentionAdapter extends ViewHolderArrayAdapter<ChargesMentionAdapter.MentionViewHolder, Mention>{
	/**
	 * Starts true, so check images show until setCheckable(false) is called.
	 */
	private boolean mCheckable = true;	// 可选择

	public ChargesMentionAdapter(Context context, int resourceId, List<Mention> data){
		super(context, resourceId, data);
	}

	@Override
	protected MentionViewHolder initViewHolder(View convertView){
		MentionViewHolder itemHolder = new MentionViewHolder();
		itemHolder.mTvName = (TextView)convertView.findViewById(R.id.tv_mention_name);
		itemHolder.mTvAddress = (TextView)convertView.findViewById(R.id.tv_mention_address);
		itemHolder.mIvCheck = (ImageView)convertView.findViewById(R.id.iv_mention_check);
		return itemHolder;
	}

	@Override
	protected void fillViewHolder(MentionViewHolder itemHolder, int position){
		Mention bean = getItem(position);
		itemHolder.mTvName.setText(bean.getName());
		itemHolder.mTvAddress.setText(bean.getValue());
		if (bean.getCheck()) {
			itemHolder.mIvCheck.setImageResource(R.drawable.btn_check);
		} else {
			itemHolder.mIvCheck.setImageResource(R.drawable.btn_uncheck);
		}
		// Both visibility states are set because row views are reused, and a recycled row must not
		// keep a previous row's visibility.
		if (mCheckable) {
			itemHolder.mIvCheck.setVisibility(View.VISIBLE);
		} else {
			itemHolder.mIvCheck.setVisibility(View.GONE);
		}
	}

	/**
	 * Affects only rows filled after the call; rows already drawn keep their state until the list
	 * redraws.
	 */
	public void setCheckable(boolean checkable){
		this.mCheckable = checkable;
	}

	public class MentionViewHolder extends ViewHolderArrayAdapter.ViewHolder {
		private TextView mTvName;
		private TextView mTvAddress;
		private ImageView mIvCheck;
	}
}
