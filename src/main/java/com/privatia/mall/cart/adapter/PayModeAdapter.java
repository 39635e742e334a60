/*
 * Shows the payment options, each row with a label chosen by pay mode code and a check image taken
 * from the item's check flag. The adapter sets no listeners. Selection lives in the PayMode
 * objects, so a new selection shows only after those objects change and the list is filled again.
 */
package com.privatia.mall.cart.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnerex.adapter.ViewHolderArrayAdapter;
import com.privatia.mall.R;
import com.privatia.mall.cart.bean.PayMode;

import java.util.List;

public class PayModeAdapter extends ViewHolderArrayAdapter<PayModeAdapter.PayModeItemViewHolder, PayMode> {
    private static final String TAG = PayModeAdapter.class.getSimpleName();

    public PayModeAdapter(Context context, int resourceId, List<PayMode> list) {
        super(context, resourceId, list);
    }

    @Override
    protected PayModeItemViewHolder initViewHolder(View view) {
        PayModeItemViewHolder holder = new PayModeItemViewHolder();
        holder.mTvPay = (TextView) view.findViewById(R.id.tv_item_pay_name);
        holder.mIvCheck = (ImageView) view.findViewById(R.id.iv_item_pay_check);
        return holder;
    }

    @Override
    protected void fillViewHolder(PayModeItemViewHolder holder, int position) {
        PayMode payMode = getItem(position);

        //支付模式1=微信支付  2=货到付款  6=月结
        if ("1".equals(payMode.getPayMode())) {
            holder.mTvPay.setText("微信支付");
        } else if ("2".equals(payMode.getPayMode())) {
            holder.mTvPay.setText("货到付款");
        } else if ("6".equals(payMode.getPayMode())) {
            holder.mTvPay.setText("月结");
        } else {
            holder.mTvPay.setText("微信支付");
        }

        // Both drawables are set explicitly on every fill, so a recycled row never keeps the
        // previous item's check image.
        if (payMode.getIsCheck()) {
            holder.mIvCheck.setImageResource(R.drawable.cart_check_selected);
        } else {
            holder.mIvCheck.setImageResource(R.drawable.cart_check_normal);
        }
    }

    public class PayModeItemViewHolder extends ViewHolderArrayAdapter.ViewHolder {
        private TextView mTvPay;
        private ImageView mIvCheck;

    }
}
