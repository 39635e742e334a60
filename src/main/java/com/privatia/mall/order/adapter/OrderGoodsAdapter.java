/*
 * Shows the goods lines of one order, each with an image, name, mall price, and count with unit.
 * OrderListAdapter creates one instance per order row and sets it on that row's nested list. Rows
 * are bound through the initViewHolder/fillViewHolder pair of ViewHolderArrayAdapter.
 */
package com.privatia.mall.order.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnerex.adapter.ViewHolderArrayAdapter;
import com.privatia.mall.R;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.order.bean.Order;

import java.util.List;

public class OrderGoodsAdapter extends ViewHolderArrayAdapter<OrderGoodsAdapter.OrderGoodsItemViewHolder, Order.OrderDetailListBean> {

    public OrderGoodsAdapter(Context context, int resource, List<Order.OrderDetailListBean> orderGoods) {
        super(context, resource, orderGoods);
    }

    @Override
    protected OrderGoodsItemViewHolder initViewHolder(View convertView) {
        OrderGoodsItemViewHolder holder = new OrderGoodsItemViewHolder();

        holder.mIvLogo = (ImageView) convertView.findViewById(R.id.iv_order_goods_item_logo);
        holder.mTvName = (TextView) convertView.findViewById(R.id.tv_order_goods_item_name);
        holder.mTvPrice = (TextView) convertView.findViewById(R.id.tv_order_goods_item_price);
        holder.mTvCount = (TextView) convertView.findViewById(R.id.tv_order_goods_item_count);

        return holder;
    }

    @Override
    protected void fillViewHolder(OrderGoodsItemViewHolder holder, int position) {
        Order.OrderDetailListBean orderGoods = getItem(position);

        // The image loads asynchronously, with ic_default_loading shown until it arrives.
        AppContext.getInstance().setImageFromNet(holder.mIvLogo, orderGoods.getImgPath(), R.drawable.ic_default_loading);
        holder.mTvName.setText(orderGoods.getProName());
        // The price is placed into the order_list_goods_price format, and the count into
        // order_list_goods_count followed by the unit name.
        holder.mTvPrice.setText(String.format(getContext().getString(R.string.order_list_goods_price), orderGoods.getMallPrice()));
        holder.mTvCount.setText(String.format(getContext().getString(R.string.order_list_goods_count), orderGoods.getCount(), orderGoods.getUnitName()));
    }

    /**
     * Holds the four views of a goods row so they are looked up only once.
     */
    public class OrderGoodsItemViewHolder extends ViewHolder {
        private ImageView mIvLogo;
        private TextView mTvName;
        private TextView mTvPrice;
        private TextView mTvCount;
    }
}
