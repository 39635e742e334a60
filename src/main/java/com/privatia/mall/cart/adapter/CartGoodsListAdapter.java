/*
 * Shows one store's goods as cart rows, binding each CartGoods to a checkbox, image, name, price,
 * formatted count, delivery flag and a quantity stepper. Each tap on a row (image, check area,
 * stepper add or minus, delete) goes to the OnStatusChangeListener with the store index given at
 * construction plus the row position, so the receiver can find the item in the nested store and
 * goods lists. The adapter changes no cart data itself. The check state and count it shows come
 * only from the CartGoods values read on each fill.
 */
package com.privatia.mall.cart.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnerex.adapter.ViewHolderArrayAdapter;
import com.garnerex.widget.ShoppingCountView;
import com.privatia.mall.R;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.cart.bean.CartDetail;

import java.util.List;

public class CartGoodsListAdapter extends ViewHolderArrayAdapter<CartGoodsListAdapter.CartGoodsItemViewHolder, CartDetail.CartStore.CartGoods> {

    /**
     * May be null. Every callback checks it first, so without a listener the rows only display
     * data.
     */
    private OnStatusChangeListener mListener;
    /**
     * Index of the owning store, fixed at construction and passed as the first argument of every
     * callback. For example, the third goods row of the second store reports (1, 2).
     */
    private int mStoreIndex;

    public CartGoodsListAdapter(Context context, int resourceId, List<CartDetail.CartStore.CartGoods> list,
                                int storeIndex, OnStatusChangeListener listener) {
        super(context, resourceId, list);
        this.mStoreIndex = storeIndex;
        this.mListener = listener;
    }

    @Override
    protected CartGoodsItemViewHolder initViewHolder(View view) {
        CartGoodsItemViewHolder holder = new CartGoodsItemViewHolder();
        holder.mViewCheck = view.findViewById(R.id.ll_cart_goods_item_check);
        holder.mBtnCheck = (CheckBox) view.findViewById(R.id.btn_cart_goods_item_checkbox);
        holder.mIvLogo = (ImageView) view.findViewById(R.id.iv_cart_goods_item_logo);
        holder.mTvName = (TextView) view.findViewById(R.id.tv_cart_goods_item_name);
        holder.mTvPrice = (TextView) view.findViewById(R.id.tv_cart_goods_item_price);
        holder.mTvCount = (TextView) view.findViewById(R.id.tv_cart_goods_item_count);
        holder.mTvDelivery = (TextView) view.findViewById(R.id.tv_cart_goods_item_flag);
        holder.mShoppingView = (ShoppingCountView) view.findViewById(R.id.view_cart_goods_item_shopping);
        holder.mViewDelete = view.findViewById(R.id.rl_cart_goods_item_delete);
        return holder;
    }

    @Override
    protected void fillViewHolder(CartGoodsItemViewHolder holder, final int position) {

        // The position is captured as final so the listeners built below report the row being
        // filled. They are replaced on every fill, so a recycled view reports its current row and
        // not an older one.
        final CartDetail.CartStore.CartGoods cartGoods = getItem(position);

        holder.mIvLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onGoodsClick(mStoreIndex, position);
                }
            }
        });

        holder.mViewCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onGoodsCheck(mStoreIndex, position);
                }
            }
        });

        // The checkbox only mirrors the model. A tap on the surrounding check area goes to
        // onGoodsCheck, and the box shows a new state only after the model changes and the row is
        // filled again.
        holder.mBtnCheck.setChecked(cartGoods.isGoodsCheck());

        // The decimals follow the accuracy code: "0" gives none, "1" gives one, and any other
        // value, null included, keeps two. For example, a count of 2.5 shows "3", "2.5" or "2.50",
        // because the formatter rounds half up.
        String strCount = String.format("%.2f", cartGoods.getShoppingCount());
        if ("0".equals(cartGoods.getGoodsInfo().getAccuracy())) {
            strCount = String.format("%.0f", cartGoods.getShoppingCount());
        } else if ("1".equals(cartGoods.getGoodsInfo().getAccuracy())) {
            strCount = String.format("%.1f", cartGoods.getShoppingCount());
        }

        AppContext.getInstance().setImageFromNet(holder.mIvLogo, cartGoods.getGoodsInfo().getPath(), R.drawable.ic_default_loading);
        holder.mTvName.setText(cartGoods.getGoodsInfo().getProName());
        // Price and count text come from string resource patterns. The count pattern receives the
        // formatted count first and then the unit name.
        holder.mTvPrice.setText(String.format(getContext().getString(R.string.order_list_goods_price), cartGoods.getSalePrice()));
        holder.mTvCount.setText(String.format(getContext().getString(R.string.order_list_goods_count)
                , strCount, cartGoods.getGoodsInfo().getUnitName()));

        // Only the codes "1" and "2" choose a flag colour and text and show it. Other codes hide
        // the flag.
        holder.mTvDelivery.setVisibility(View.GONE);
        if ("1".equals(cartGoods.getDeliverByDeadLine())) {
            holder.mTvDelivery.setVisibility(View.VISIBLE);
            holder.mTvDelivery.setBackgroundResource(R.color.colorPrimary);
            holder.mTvDelivery.setText("当日达");
        } else if ("2".equals(cartGoods.getDeliverByDeadLine())) {
            holder.mTvDelivery.setVisibility(View.VISIBLE);
            holder.mTvDelivery.setBackgroundResource(R.color.colorBlue);
            holder.mTvDelivery.setText("次日达");
        }

        // The stepper gets the same accuracy code, the item's start and step quantities, and then
        // the current count from the model.
        holder.mShoppingView.setAccuracy(cartGoods.getGoodsInfo().getAccuracy());
        holder.mShoppingView.setStartCount(cartGoods.getGoodsInfo().getStartQuantity());
        holder.mShoppingView.setStepCount(cartGoods.getGoodsInfo().getStepQuantity());
        holder.mShoppingView.setShoppingCount(cartGoods.getShoppingCount());

        // Add and minus both pass the stepper's new count straight to updateGoodsCount. The
        // adapter does not store it, so the row shows the new value only once the model holds it.
        holder.mShoppingView.setOnShoppingClickListener(new ShoppingCountView.ShoppingClickListener() {
            @Override
            public void onAddClick(double count) {
                if (mListener != null) {
                    mListener.updateGoodsCount(mStoreIndex, position, count);
                }
            }

            @Override
            public void onMinusClick(double count) {
                if (mListener != null) {
                    mListener.updateGoodsCount(mStoreIndex, position, count);
                }
            }
        });

        holder.mViewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onGoodsDelete(mStoreIndex, position);
                }
            }
        });
    }

    /**
     * Filled once in initViewHolder and reused by every later fillViewHolder call for the same row
     * view.
     */
    public class CartGoodsItemViewHolder extends ViewHolderArrayAdapter.ViewHolder {
        private View mViewCheck;
        private CheckBox mBtnCheck;
        private ImageView mIvLogo;
        private TextView mTvName;
        private TextView mTvPrice;
        private TextView mTvCount;
        private TextView mTvDelivery;
        private ShoppingCountView mShoppingView;
        private View mViewDelete;
    }

    /**
     * Every callback names a goods item by the pair (storeIndex, goodsIndex), the same pair the
     * fill listeners report.
     */
    public interface OnStatusChangeListener {
        void onGoodsDelete(int storeIndex, int goodsIndex);

        void onGoodsCheck(final int storeIndex, int goodsIndex);

        void onGoodsClick(int storeIndex, int goodsIndex);

        void updateGoodsCount(int storeIndex, int goodsIndex, double count);
    }
}
