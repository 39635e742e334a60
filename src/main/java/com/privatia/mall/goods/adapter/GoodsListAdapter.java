/*
 * Binds Goods items to list rows with an image, name, struck-through market price, sale price,
 * unit and a quantity stepper, plus the same paging footer scheme as the comment list. Stepper
 * clicks write the new count into the Goods item and report it through the listener's
 * updateCartNum. Adds above the item's purchase limit are refused with a toast. The listener also
 * supplies the total item count that drives the footer.
 */
package com.privatia.mall.goods.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garnerex.adapter.ViewHolderArrayAdapter;
import com.garnerex.util.StringUtils;
import com.garnerex.widget.ShoppingCountView;
import com.privatia.mall.R;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.goods.bean.Goods;

import java.util.List;

public class GoodsListAdapter extends ViewHolderArrayAdapter<GoodsListAdapter.GoodsItemViewHolder, Goods> {

	/**
	 * Must be non-null for the footer logic in fillViewHolder, which calls getTotalSize on every
	 * row, although the stepper callbacks check it for null.
	 */
	private OnStatusChangeListener mListener;
	public interface OnStatusChangeListener{
		public boolean updateCartNum(Goods goods);
		public int getTotalSize();
	}
	
	public GoodsListAdapter(Context context, int resource, List<Goods> objects, OnStatusChangeListener listener) {
		super(context, resource, objects);
		this.mListener = listener;
	}

	@Override
	protected GoodsItemViewHolder initViewHolder(View view) {
		GoodsItemViewHolder holder = new GoodsItemViewHolder();
		holder.mIvLogo = (ImageView) view.findViewById(R.id.iv_goods_item_logo);
		holder.mTvName = (TextView) view.findViewById(R.id.tv_goods_item_name);
		holder.mTvMarket = (TextView) view.findViewById(R.id.tv_goods_item_market);
		holder.mTvPrice = (TextView) view.findViewById(R.id.tv_goods_item_price);
		holder.mTvUnit = (TextView) view.findViewById(R.id.tv_goods_item_unit);
		holder.mShoppingView = (ShoppingCountView) view.findViewById(R.id.view_goods_item_shopping);

		//footview
		holder.mFooter = view.findViewById(R.id.view_goods_item_footer);
		holder.mFootProgress = (ProgressBar) view.findViewById(R.id.progressbar);
		holder.mFootText = (TextView) view.findViewById(R.id.text);
		return holder;
	}

	@Override
	protected void fillViewHolder(final GoodsItemViewHolder holder, int position) {
		final Goods goods = getItem(position);
		
		AppContext.getInstance().setImageFromNet(holder.mIvLogo, goods.getProImg(),
				R.drawable.ic_default_loading);
		
		holder.mTvName.setText(goods.getProName());
		holder.mTvMarket.setText("¥"+goods.getMarketPrice());
		// setFlags replaces all paint flags, so the market price is drawn struck through and
		// anti-aliased with no other flags kept.
		holder.mTvMarket.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
		holder.mTvPrice.setText(goods.getSalePrice());
		holder.mTvUnit.setText("/"+goods.getUnitName());
		
		// The stepper is set from the item on every bind, so a reused row shows this item's
		// accuracy, start, step and current count rather than the previous item's.
		holder.mShoppingView.setAccuracy(goods.getAccuracy());
		holder.mShoppingView.setStartCount(goods.getStartQuantity());
		holder.mShoppingView.setStepCount(goods.getStepQuantity());
		holder.mShoppingView.setShoppingCount(goods.getShoppingCount());
		// A new listener is attached on every bind, capturing this row's goods and holder and
		// replacing the one from whatever item the row showed before.
		holder.mShoppingView.setOnShoppingClickListener(new ShoppingCountView.ShoppingClickListener() {
			
			@Override
			public void onMinusClick(double count) {
				// The count is stored before updateCartNum is called, so the listener sees the new
				// value.
				goods.setShoppingCount(count);

				if (mListener != null && mListener.updateCartNum(goods)) {
					goods.setShoppingCount(count);
				}
			}
			
			@Override
			public void onAddClick(double count) {
				// A maxBuy below 0.01 means no limit. Example: maxBuy 5 and count 5.5 differ by
				// 0.5, so a toast shows, the count is not stored and the stepper shows the stored
				// count again. Count 5 differs by 0 and is allowed. Differences under 0.01 count
				// as equal.
				double maxBuy=StringUtils.toDouble(goods.getMaxBuy());
				if (maxBuy>=0.01&&count-maxBuy>=0.01) {
					AppContext.showToast("限购"+goods.getMaxBuy()+goods.getUnitName());
					holder.mShoppingView.setShoppingCount(goods.getShoppingCount());
				}
				else {
					goods.setShoppingCount(count);
					if (mListener!=null&&mListener.updateCartNum(goods)) {
						goods.setShoppingCount(count);
					}
				}
			}
		});

		// 底部
		holder.mFooter.setVisibility(View.VISIBLE);
		// Same footer rule as the comment list, measured against the total goods count: loading on
		// the last loaded row while more remain, end message on the row at total minus one, hidden
		// elsewhere.
		if (position == getCount()-1 && position < mListener.getTotalSize()-1) {
			holder.mFootText.setText("正在加载中...");
			holder.mFootProgress.setVisibility(View.VISIBLE);
		} else if (position == mListener.getTotalSize()-1) {
			holder.mFootText.setText("没有更多商品了！");
			holder.mFootText.setVisibility(View.VISIBLE);
			holder.mFootProgress.setVisibility(View.GONE);
		} else {
			holder.mFooter.setVisibility(View.GONE);
		}
	}

	/**
	 * Keeps one row's child views, including the stepper and footer parts, so fillViewHolder and
	 * the stepper callbacks can reach them directly.
	 */
	public class GoodsItemViewHolder extends ViewHolder {
		private ImageView mIvLogo;
		private TextView mTvName;
		private TextView mTvMarket;
		private TextView mTvPrice;
		private TextView mTvUnit;
		private ShoppingCountView mShoppingView;
		private View mFooter;
		private ProgressBar mFootProgress;
		private TextView mFootText;
	}

	
}
