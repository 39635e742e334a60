/*
 * Shows ChargesGoods rows with a network-loaded image via AppContext, a check mark, name, minimum
 * quantity, mall price and discounted price per unit. Each item's getChecked picks which check
 * image is drawn. The single adapter-wide noCheck flag, set through setNoCheck, hides that image
 * on all rows at once.
 */
package com.privatia.mall.charges.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnerex.adapter.ViewHolderArrayAdapter;
import com.privatia.mall.R;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.charges.bean.ChargesGoods;

import java.util.List;

public class ChargesGoodsAdapter extends
		ViewHolderArrayAdapter<ChargesGoodsAdapter.ChargesGoodsItemViewHolder, ChargesGoods> {
	private static final String TAG = ChargesGoodsAdapter.class.getSimpleName();

	/**
	 * When true, the check icon is hidden on every row; each row's drawable is still set from
	 * getChecked, so it is correct once the icon shows again.
	 */
	private boolean noCheck = false;

	public ChargesGoodsAdapter(Context context, int resourceId, List<ChargesGoods> data) {
		super(context, resourceId, data);
	}

	@Override
	protected ChargesGoodsItemViewHolder initViewHolder(View convertView) {
		ChargesGoodsItemViewHolder itemHolder = new ChargesGoodsItemViewHolder();
		itemHolder.ivGoods = (ImageView) convertView.findViewById(R.id.iv_item_goods);
		itemHolder.ivCheck = (ImageView) convertView.findViewById(R.id.iv_item_check);
		itemHolder.tvName = (TextView) convertView.findViewById(R.id.tv_item_goods_name);
		itemHolder.tvSend = (TextView) convertView.findViewById(R.id.tv_item_goods_send);
		itemHolder.tvMarket = (TextView) convertView.findViewById(R.id.tv_item_goods_market);
		itemHolder.tvPrice = (TextView) convertView.findViewById(R.id.tv_item_goods_price);
		itemHolder.tvUnit = (TextView) convertView.findViewById(R.id.tv_item_goods_unit);
		return itemHolder;
	}

	@Override
	protected void fillViewHolder(ChargesGoodsItemViewHolder itemHolder, int position) {
		ChargesGoods bean = getItem(position);
		AppContext.getInstance().setImageFromNet(itemHolder.ivGoods, bean.getProImage());
		if (bean.getChecked()) {
			itemHolder.ivCheck.setImageResource(R.drawable.ic_goods_check);
		} else {
			itemHolder.ivCheck.setImageResource(R.drawable.ic_goods_uncheck);
		}
		// Visibility is set in both branches because row views are reused; setting only GONE would
		// leave a recycled row hidden after noCheck turns false.
		if (noCheck) {
			itemHolder.ivCheck.setVisibility(View.GONE);
		} else {
			itemHolder.ivCheck.setVisibility(View.VISIBLE);
		}
		itemHolder.tvName.setText(bean.getProName());
		// Joins quantity and unit with no space, e.g. startQuantity "2" and unit "kg" give "2kg"
		// followed by the fixed suffix.
		itemHolder.tvSend.setText(bean.getStartQuantity() + bean.getUnitName() + "起");
		itemHolder.tvMarket.setText(bean.getMallPrice());
		itemHolder.tvPrice.setText(bean.getDiscountPrice());
		// The unit gets a leading slash so the price above reads as per unit, e.g. "/kg".
		itemHolder.tvUnit.setText("/" + bean.getUnitName());
	}

	/**
	 * Only stores the flag, so rows change when they are next filled; the list must be redrawn for
	 * the change to show.
	 */
	public void setNoCheck(boolean noCheck) {
		this.noCheck = noCheck;
	}

	public class ChargesGoodsItemViewHolder extends ViewHolderArrayAdapter.ViewHolder {
		private ImageView ivGoods;
		private ImageView ivCheck;
		private TextView tvName;
		private TextView tvSend;
		private TextView tvMarket;
		private TextView tvPrice;
		private TextView tvUnit;
	}
}
