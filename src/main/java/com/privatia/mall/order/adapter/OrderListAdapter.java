/*
 * Shows the user's orders, one row per order, with store name, status text, a nested list of
 * goods, a summary line and optional pay, cancel and comment buttons. Each bind creates an
 * OrderGoodsAdapter for that order's detail list and records it by position, so
 * notifyDataSetChanged can also refresh the nested lists. Button visibility comes from server
 * flags and the order state. Clicks on buttons or goods are forwarded to the
 * OnStatusChangeListener, which also supplies the total count that sets the load-more footer.
 */
package com.privatia.mall.order.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garnerex.adapter.ViewHolderArrayAdapter;
import com.garnerex.widget.SubListView;
import com.privatia.mall.R;
import com.privatia.mall.order.bean.Order;

import java.util.HashMap;
import java.util.List;

public class OrderListAdapter extends ViewHolderArrayAdapter<OrderListAdapter.OrderItemViewHolder, Order> {

    private OnStatusChangeListener mListener;

    /**
     * Maps a row position to the goods adapter most recently created for it. Rebinding a position
     * replaces its entry.
     */
    private HashMap<Integer, OrderGoodsAdapter> mMapGoodsAdapter = new HashMap<>();

    public OrderListAdapter(Context context, int resource, List<Order> objects, OnStatusChangeListener listener) {
        super(context, resource, objects);

        mListener = listener;
    }

    /**
     * After the outer refresh, every nested goods adapter is refreshed as well.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        // Keys are looked up as 0 to size-1. This reaches every stored adapter only while the
        // stored positions form a continuous range starting at 0.
        for (int i = 0; i < mMapGoodsAdapter.size(); i++) {
            OrderGoodsAdapter adapter = mMapGoodsAdapter.get(i);
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected OrderItemViewHolder initViewHolder(View convertView) {
        OrderItemViewHolder holder = new OrderItemViewHolder();

        holder.mTvStore = (TextView) convertView.findViewById(R.id.tv_order_item_store);
        holder.mTvStatus = (TextView) convertView.findViewById(R.id.tv_order_item_status);
        holder.mLvGoods = (SubListView) convertView.findViewById(R.id.lv_order_goods);
        holder.mTvSum = (TextView) convertView.findViewById(R.id.tv_order_item_sum);
        holder.mOptionView = convertView.findViewById(R.id.ll_order_item_option);
        holder.mBtnPay = (Button) convertView.findViewById(R.id.btn_order_item_pay);
        holder.mBtnCancel = (Button) convertView.findViewById(R.id.btn_order_item_cancel);
        holder.mBtnComment = (Button) convertView.findViewById(R.id.btn_order_item_comment);

        holder.mFooter = convertView.findViewById(R.id.view_order_item_footer);
        holder.mFootProgress = (ProgressBar) convertView.findViewById(R.id.progressbar);
        holder.mFootText = (TextView) convertView.findViewById(R.id.text);

        return holder;
    }

    @Override
    protected void fillViewHolder(OrderItemViewHolder holder, final int position) {
        final Order order = getItem(position);

        // Pay and comment visibility come from server flags equal to "1". Cancel is offered only
        // when the state is "0".
        boolean isShowCancelBtn = false, isShowPayBtn = false, isShowCommentBtn = false;
        if ("1".equals(order.getIsShowPayBtn()))
            isShowPayBtn = true;
        if ("1".equals(order.getIsShowCommBtn()))
            isShowCommentBtn = true;

        holder.mTvStore.setText(order.getStoreName());
        // The pending-review label is the default, so it is also shown for unknown states. For
        // state "0" it changes to the pending-payment label only when the pay flag is set. For
        // example, state "0" with pay flag "1" shows pending payment with pay and cancel buttons,
        // and state "4" with comment flag "1" shows completed with only the comment button.
        String status = "待审核";
        if ("0".equals(order.getState())) {//0，待审核；1，已审核；2，已备货；3.配送中；4.已完成，5.已取消 ；
            isShowCancelBtn = true;
            if (isShowPayBtn)
                status = "待付款";
        } else if ("1".equals(order.getState())) {
            status = "已审核";
        } else if ("2".equals(order.getState())) {
            status = "已备货";
        } else if ("3".equals(order.getState())) {
            status = "正在配送";
        } else if ("4".equals(order.getState())) {
            status = "订单已完成";
        } else if ("5".equals(order.getState())) {
            status = "订单已取消";
        }

        holder.mTvStatus.setText(status);

        /**
         * 商品列表
         */
        OrderGoodsAdapter adapter = new OrderGoodsAdapter(getContext(), R.layout.list_item_order_goods, order.getOrderDetailList());
        // A new goods adapter is made on every bind, so a recycled row never shows the goods of
        // another order.
        holder.mLvGoods.setAdapter(adapter);
        mMapGoodsAdapter.put(position, adapter);
        // Tapping any goods line reports the whole order through onOrderClick with its orderId.
        // The tapped goods position is not used.
        holder.mLvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int goodsPosition, long id) {
                mListener.onOrderClick(position, order.getOrderId());
            }
        });

        // The summary shows the number of detail lines, not the total quantity, together with the
        // order amount. getOrderDetailList must be non-null here.
        holder.mTvSum.setText(String.format(getContext().getString(R.string.order_list_item_sum), order.getOrderDetailList().size(), order.getOrderAmount()));

        /**
         * 底部按钮
         */
        if (isShowPayBtn || isShowCancelBtn || isShowCommentBtn) {
            holder.mOptionView.setVisibility(View.VISIBLE);

            // Each button is first hidden and then shown if its flag is set, because a recycled
            // row keeps the visibility from its previous order.
            holder.mBtnPay.setVisibility(View.GONE);
            if (isShowPayBtn)
                holder.mBtnPay.setVisibility(View.VISIBLE);

            holder.mBtnCancel.setVisibility(View.GONE);
            if (isShowCancelBtn)
                holder.mBtnCancel.setVisibility(View.VISIBLE);

            holder.mBtnComment.setVisibility(View.GONE);
            if (isShowCommentBtn)
                holder.mBtnComment.setVisibility(View.VISIBLE);
        } else {
            // The whole option bar is hidden when no button applies.
            holder.mOptionView.setVisibility(View.GONE);
        }

        // Listeners are set even on hidden buttons, and each captures this row's order. Pay passes
        // the whole Order, while cancel and comment pass the position and orderNo.
        holder.mBtnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onPayBtnClick(order);
            }
        });

        holder.mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onCancelBtnClick(position, order.getOrderNo());
            }
        });

        holder.mBtnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onCommentBtnClick(position, order.getOrderNo());
            }
        });

        /**
         * 加载中
         */
        holder.mFooter.setVisibility(View.VISIBLE);
        // Same footer rule as the frequently bought list: the last loaded row shows the loading
        // text while more items remain, the row at total-1 shows the no-more text, and all other
        // rows hide the footer.
        if (position == getCount() - 1 && position < mListener.getTotalSize() - 1) {
            holder.mFootText.setText("正在加载中...");
            holder.mFootProgress.setVisibility(View.VISIBLE);
        } else if (position == mListener.getTotalSize() - 1) {
            holder.mFootText.setText("没有更多商品了！");
            holder.mFootText.setVisibility(View.VISIBLE);
            holder.mFootProgress.setVisibility(View.GONE);
        } else {
            holder.mFooter.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the views of an order row, including the nested goods list and the footer.
     */
    public class OrderItemViewHolder extends ViewHolder {
        private TextView mTvStore;      // 店铺
        private TextView mTvStatus;     // 状态
        private SubListView mLvGoods;   // 商品
        private TextView mTvSum;        // 商品汇总
        private View mOptionView;
        private Button mBtnPay;
        private Button mBtnCancel;
        private Button mBtnComment;

        private View mFooter;
        private ProgressBar mFootProgress;
        private TextView mFootText;
    }

    /**
     * Implemented by the hosting screen. It must be non-null because every bind calls getTotalSize
     * and every click calls into it.
     */
    public interface OnStatusChangeListener {
        int getTotalSize();

        void onPayBtnClick(Order order);

        void onCommentBtnClick(int position, String orderNo);

        void onCancelBtnClick(int position, String orderNo);

        void onOrderClick(int position, String orderId);
    }
}
