/*
 * Lists cart stores, giving each row a check area, name, free-delivery detail and a nested goods
 * list backed by a new CartGoodsListAdapter. The adapter acts as each goods adapter's listener and
 * relays every goods event unchanged to its own listener, so one listener receives both store and
 * goods events. Each goods adapter it builds is kept in a map by store position, so a refresh of
 * the store list also reaches the nested lists.
 */
package com.privatia.mall.cart.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garnerex.adapter.ViewHolderArrayAdapter;
import com.garnerex.widget.SubListView;
import com.privatia.mall.R;
import com.privatia.mall.cart.bean.CartDetail;

import java.util.HashMap;
import java.util.List;

public class CartStoreListAdapter extends ViewHolderArrayAdapter<CartStoreListAdapter.StoreItemViewHolder, CartDetail.CartStore>
        implements CartGoodsListAdapter.OnStatusChangeListener {

    private OnStatusChangeListener mListener;

    /**
     * Keyed by store position. Filling the same position again replaces the entry, so the map
     * holds at most one goods adapter per position.
     */
    private HashMap<Integer, CartGoodsListAdapter> mMapGoodsAdapter = new HashMap<Integer, CartGoodsListAdapter>();

    public CartStoreListAdapter(Context context, int resourceId, List<CartDetail.CartStore> list, OnStatusChangeListener listener) {
        super(context, resourceId, list);
        this.mListener = listener;
    }

    /**
     * A nested list refreshes only through its own adapter, so refreshing the stores also
     * refreshes each stored goods adapter. The loop visits every stored entry, whatever its key.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        for (CartGoodsListAdapter adapter : mMapGoodsAdapter.values()) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected StoreItemViewHolder initViewHolder(View view) {
        StoreItemViewHolder holder = new StoreItemViewHolder();
        holder.mViewCheck = view.findViewById(R.id.ll_cart_store_item_check);
        holder.mBtnCheck = (CheckBox) view.findViewById(R.id.btn_cart_store_item_checkbox);
        holder.mTvName = (TextView) view.findViewById(R.id.tv_cart_store_item_name);
        holder.mTvInfo = (TextView) view.findViewById(R.id.tv_cart_store_item_info);
        holder.mLvGoods = (SubListView) view.findViewById(R.id.lv_cart_store_item_goods);
        return holder;
    }

    @Override
    protected void fillViewHolder(StoreItemViewHolder holder, final int position) {

        // The store is captured as final so the item click listener below reads goods from this
        // store's list.
        final CartDetail.CartStore store = getItem(position);

        holder.mBtnCheck.setChecked(store.isStoreCheck());

        holder.mTvName.setText(store.getStoreName());
        holder.mTvInfo.setText(store.getFreeCarryCostDetail());

        holder.mViewCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Store check events carry only the store position. Any change of check state
                    // is left to the listener.
                    mListener.onStoreCheck(position);
                }
            }
        });

        // A fresh goods adapter is built on every fill, with this adapter as its listener and the
        // store position as its store index. Goods events therefore come back through the relay
        // methods below.
        CartGoodsListAdapter mAdapter = new CartGoodsListAdapter(getContext(), R.layout.list_item_cart_goods,
                store.getCartGoodsList(), position, this);

        holder.mLvGoods.setAdapter(mAdapter);
        mMapGoodsAdapter.put(position, mAdapter);

        holder.mLvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    CartDetail.CartStore.CartGoods goods = store.getCartGoodsList().get(position);
                    mListener.onStoreGoodsClick(goods);
                }
            }
        });
    }

    /**
     * Each relay method passes the indices through unchanged and does nothing when no listener is
     * set.
     */
    @Override
    public void onGoodsDelete(int storeIndex, int goodsIndex) {
        if (mListener != null) {
            mListener.onGoodsDelete(storeIndex, goodsIndex);
        }
    }

    @Override
    public void onGoodsCheck(final int storeIndex, int goodsIndex) {
        if (mListener != null) {
            mListener.onGoodsCheck(storeIndex, goodsIndex);
        }
    }

    @Override
    public void onGoodsClick(int storeIndex, int goodsIndex) {
        if (mListener != null) {
            mListener.onGoodsClick(storeIndex, goodsIndex);
        }
    }

    @Override
    public void updateGoodsCount(int storeIndex, int goodsIndex, double count) {
        if (mListener != null) {
            mListener.updateGoodsCount(storeIndex, goodsIndex, count);
        }
    }


    public class StoreItemViewHolder extends ViewHolderArrayAdapter.ViewHolder {
        private View mViewCheck;
        private CheckBox mBtnCheck;
        private TextView mTvName;
        private TextView mTvInfo;
        private SubListView mLvGoods;
    }

    public interface OnStatusChangeListener {
        /**
         * Receives the store position only.
         */
        void onStoreCheck(int index);

        /**
         * Receives the goods object itself rather than indices. It comes from a tap on a nested
         * list row.
         */
        void onStoreGoodsClick(CartDetail.CartStore.CartGoods goods);

        void onGoodsDelete(int storeIndex, int goodsIndex);

        void onGoodsCheck(int storeIndex, int goodsIndex);

        void onGoodsClick(int storeIndex, int goodsIndex);

        void updateGoodsCount(int storeIndex, int goodsIndex, double count);
    }
}
