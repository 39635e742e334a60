/*
 * Shows read-only goods rows on the order confirmation screen: image, name, sale price, and count
 * with unit, with no click listeners. Unlike the cart goods rows, the count from getProdCount goes
 * into the format pattern as given, with no accuracy-based decimals.
 */
package com.privatia.mall.cart.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnerex.adapter.ViewHolderArrayAdapter;
import com.privatia.mall.R;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.cart.bean.CartConfirm;

import java.util.List;

public class ConfirmGoodsListAdapter extends ViewHolderArrayAdapter<ConfirmGoodsListAdapter.ConfirmGoodsItemViewHolder, CartConfirm.CartStore.CartGoods> {

    public ConfirmGoodsListAdapter(Context context, int resourceId, List<CartConfirm.CartStore.CartGoods> list) {
        super(context, resourceId, list);
    }

    @Override
    protected ConfirmGoodsItemViewHolder initViewHolder(View view) {
        ConfirmGoodsItemViewHolder holder = new ConfirmGoodsItemViewHolder();
        holder.mIvLogo = (ImageView) view.findViewById(R.id.iv_confirm_goods_item_logo);
        holder.mTvName = (TextView) view.findViewById(R.id.tv_confirm_goods_item_name);
        holder.mTvPrice = (TextView) view.findViewById(R.id.tv_confirm_goods_item_price);
        holder.mTvCount = (TextView) view.findViewById(R.id.tv_confirm_goods_item_count);
        return holder;
    }

    @Override
    protected void fillViewHolder(ConfirmGoodsItemViewHolder holder, int position) {

        // Every field comes from this item on each fill. No state is kept between rows.
        CartConfirm.CartStore.CartGoods cartGoods = getItem(position);

        AppContext.getInstance().setImageFromNet(holder.mIvLogo, cartGoods.getGoodsInfo().getPath(), R.drawable.ic_default_loading);
        holder.mTvName.setText(cartGoods.getGoodsInfo().getProName());
        holder.mTvPrice.setText(String.format(getContext().getString(R.string.order_list_goods_price), cartGoods.getSalePrice()));
        holder.mTvCount.setText(String.format(getContext().getString(R.string.order_list_goods_count)
                , cartGoods.getProdCount(), cartGoods.getGoodsInfo().getUnitName()));
    }

    /**
     * Filled once in initViewHolder and reused on each fill of the same row view.
     */
    public class ConfirmGoodsItemViewHolder extends ViewHolderArrayAdapter.ViewHolder {
        private ImageView mIvLogo;
        private TextView mTvName;
        private TextView mTvPrice;
        private TextView mTvCount;
    }
}
