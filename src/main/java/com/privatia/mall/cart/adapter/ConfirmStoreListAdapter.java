/*
 * Fills one order confirmation row per store: the nested goods list, the amount lines, and tap
 * areas for invoice, Svc and delivery. Taps report only the store position to
 * OnStatusChangeListener, which handles any choice. fillViewHolder also writes two defaults back
 * into the CartStore, the invoice need and the unpaid amount, so after a fill the model matches
 * what the row shows.
 */
package com.privatia.mall.cart.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnerex.adapter.ViewHolderArrayAdapter;
import com.garnerex.util.StringUtils;
import com.garnerex.widget.SubListView;
import com.privatia.mall.R;
import com.privatia.mall.cart.bean.CartConfirm;

import java.util.List;

public class ConfirmStoreListAdapter extends ViewHolderArrayAdapter<ConfirmStoreListAdapter.StoreItemViewHolder, CartConfirm.CartStore> {

    /**
     * May be null. The tap areas then stay clickable but do nothing.
     */
    private OnStatusChangeListener mListener;

    public ConfirmStoreListAdapter(Context context, int resourceId, List<CartConfirm.CartStore> list, OnStatusChangeListener listener) {
        super(context, resourceId, list);
        this.mListener = listener;
    }

    @Override
    protected StoreItemViewHolder initViewHolder(View view) {
        StoreItemViewHolder holder = new StoreItemViewHolder();
        holder.mTvName = (TextView) view.findViewById(R.id.tv_confirm_store_item_name);
        holder.mTvInfo = (TextView) view.findViewById(R.id.tv_confirm_store_item_info);
        holder.mLvGoods = (SubListView) view.findViewById(R.id.lv_confirm_store_item_goods);
        holder.mTvPrice = (TextView) view.findViewById(R.id.tv_confirm_store_item_price);

        holder.mViewInvoice = view.findViewById(R.id.ll_confirm_store_item_invoice);
        holder.mTvInvoice = (TextView) view.findViewById(R.id.tv_confirm_store_item_invoice);
        holder.mIvInvoice = (ImageView) view.findViewById(R.id.iv_confirm_store_item_invoice);

        holder.mTvCoupon = (TextView) view.findViewById(R.id.tv_confirm_store_item_coupon);
        holder.mTvZf = (TextView) view.findViewById(R.id.tv_confirm_store_item_zf);

        holder.mViewSvc = view.findViewById(R.id.ll_confirm_store_item_svc);
        holder.mTvSvc = (TextView) view.findViewById(R.id.tv_confirm_store_item_svc);
        holder.mBtnSvcCheck = (CheckBox) view.findViewById(R.id.btn_confirm_store_item_svc);

        holder.mViewDelivery = view.findViewById(R.id.ll_confirm_store_item_delivery);
        holder.mTvDelivery = (TextView) view.findViewById(R.id.tv_confirm_store_item_delivery);
        holder.mTvCost = (TextView) view.findViewById(R.id.tv_confirm_store_item_cost);
        holder.mTvUnpay = (TextView) view.findViewById(R.id.tv_confirm_store_item_unpay);
        holder.mTvSum = (TextView) view.findViewById(R.id.tv_confirm_store_item_sum);
        return holder;
    }

    @Override
    protected void fillViewHolder(StoreItemViewHolder holder, final int position) {
        final CartConfirm.CartStore store = getItem(position);

        holder.mTvName.setText(store.getStoreName());
        holder.mTvInfo.setText(store.getFreeCarryCostDetail());

        // The nested adapter is built fresh on each fill, is not kept, and gets no listener, so
        // its rows are display only.
        ConfirmGoodsListAdapter mAdapter = new ConfirmGoodsListAdapter(getContext(), R.layout.list_item_confirm_goods, store.getCartGoodsList());
        holder.mLvGoods.setAdapter(mAdapter);

        // Amounts are strings and are shown as given after the currency sign, with no rounding or
        // parsing.
        holder.mTvPrice.setText(String.format("¥ %s", store.getTotalSaleAmt()));
        // Invoice selection is only available for store 36
        if ("36".equals(store.getStoreId())) {
            // Only "1" keeps the invoice name. Any other value, null included, is rewritten as "2"
            // in the model and the no-invoice text is shown.
            if ("1".equals(store.getInvoiceNeed())) {
                holder.mTvInvoice.setText(store.getInvoiceName());
            } else {
                store.setInvoiceNeed("2");
                holder.mTvInvoice.setText(R.string.cart_order_invoice_none);
            }
            // This branch shows the arrow and makes the area clickable. The other branch hides the
            // arrow and turns clicking off but leaves any listener set earlier on that view.
            holder.mIvInvoice.setVisibility(View.VISIBLE);
            holder.mViewInvoice.setClickable(true);
            holder.mViewInvoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onInvoiceClick(position);
                    }
                }
            });
        } else {
            holder.mTvInvoice.setText(R.string.cart_order_invoice_other);
            holder.mIvInvoice.setVisibility(View.GONE);
            holder.mViewInvoice.setClickable(false);
        }

        // Every fill starts from the gray placeholder text so that a recycled row does not keep
        // another store's coupon. Only a non-empty coupon member id switches the line to the
        // negative coupon amount in black.
        holder.mTvCoupon.setText("无可用优惠券");
        holder.mTvCoupon.setTextColor(getContext().getResources().getColor(R.color.text_color_gray));
        if (!StringUtils.isEmpty(store.getCouponMemberId())) {
            holder.mTvCoupon.setText(String.format("-¥ %s", store.getTotalCouponAmt()));
            holder.mTvCoupon.setTextColor(getContext().getResources().getColor(R.color.text_color_black));
        }
        // This line always shows a negative amount, taken as given from the store.
        holder.mTvZf.setText(String.format("-¥ %s", store.getTotalZyDeductibleCashbackAmt()));

        holder.mViewSvc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSvcClick(position);
                }
            }
        });
        // The box is reset on every fill and checked only when the flag is exactly "true". Any
        // other string, or null, leaves it unchecked.
        holder.mBtnSvcCheck.setChecked(false);
        if ("true".equals(store.getIsSvcCardDeductible())) {
            holder.mBtnSvcCheck.setChecked(true);
        }
        holder.mTvSvc.setText(String.format("-¥ %s", store.getTotalSvcCardDeductAmt()));

        // With at least one default time, the first one is shown and the area reports delivery
        // taps. A null or empty list shows fixed text and clears the listener, so the area then
        // does nothing.
        if (store.getDefaultShTime() != null && store.getDefaultShTime().size() > 0) {
            holder.mTvDelivery.setText(store.getDefaultShTime().get(0));
            holder.mViewDelivery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onDeliveryClick(position);
                    }
                }
            });
        } else {
            holder.mTvDelivery.setText("商家配送");
            holder.mViewDelivery.setOnClickListener(null);
        }

        // The carry cost becomes "0.00" when the free-carry flag is exactly "true".
        String carryCost = store.getCarryCost();
        if ("true".equals(store.getFreeCarry())) {
            carryCost = "0.00";
        }
        holder.mTvCost.setText(String.format("¥ %s", carryCost));
        if (StringUtils.toDouble(store.getSurcharge()) > 0) {
            holder.mTvCost.setText(String.format("¥ %s + 加急费 ¥ %s", carryCost, store.getSurcharge()));
        }

        // An empty unpaid amount is written back into the model as "0.0" before it is shown, so
        // later reads of the store see the same value.
        if (StringUtils.isEmpty(store.getUnpaidAmt())) {
            store.setUnpaidAmt("0.0");
        }
        holder.mTvUnpay.setText(String.format("¥ %s", store.getUnpaidAmt()));
        holder.mTvSum.setText(String.format("¥ %s", store.getTotalAmt()));
    }

    public class StoreItemViewHolder extends ViewHolderArrayAdapter.ViewHolder {
        private TextView mTvName;
        private TextView mTvInfo;
        private SubListView mLvGoods;
        private TextView mTvPrice;
        private View mViewInvoice;
        private TextView mTvInvoice;
        private ImageView mIvInvoice;
        private TextView mTvCoupon;
        private TextView mTvZf;
        private View mViewSvc;
        private TextView mTvSvc;
        private CheckBox mBtnSvcCheck;
        private View mViewDelivery;
        private TextView mTvDelivery;
        private TextView mTvCost;
        private TextView mTvUnpay;
        private TextView mTvSum;
    }

    /**
     * Each callback receives only the store position of the tapped row.
     */
    public interface OnStatusChangeListener {
        void onInvoiceClick(int index);

        void onSvcClick(int index);

        void onDeliveryClick(int index);
    }
}
