/*
 * Shows frequently bought products as list rows with a logo, name, price, purchase count and buy
 * button. Each row also has a footer that works as the list's load-more indicator. Views are found
 * once per row in initViewHolder and filled per position in fillViewHolder, following the
 * ViewHolderArrayAdapter pattern. The listener supplies the total item count used to pick the
 * footer state, and it receives buy clicks with the product id and starting quantity.
 */
package com.privatia.mall.order.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garnerex.adapter.ViewHolderArrayAdapter;
import com.privatia.mall.R;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.order.bean.Often;

import java.util.List;

public class OftenListAdapter extends ViewHolderArrayAdapter<OftenListAdapter.OftenItemViewHolder, Often> {

    /**
     * Must be non-null: it is used on every bind and on every buy click.
     */
    private OnStatusChangeListener mListener;

    public OftenListAdapter(Context context, int resource, List<Often> objects, OnStatusChangeListener listener) {
        super(context, resource, objects);

        mListener = listener;
    }

    @Override
    protected OftenItemViewHolder initViewHolder(View convertView) {
        OftenItemViewHolder holder = new OftenItemViewHolder();

        holder.mIvLogo = (ImageView) convertView.findViewById(R.id.iv_often_item_logo);
        holder.mTvName = (TextView) convertView.findViewById(R.id.tv_often_item_name);
        holder.mTvPrice = (TextView) convertView.findViewById(R.id.tv_often_item_price);
        holder.mTvBuyCount = (TextView) convertView.findViewById(R.id.tv_often_item_times);
        holder.mBtnBuy = (Button) convertView.findViewById(R.id.btn_often_item_buy);

        holder.mFooter = convertView.findViewById(R.id.view_often_footer);
        holder.mFootProgress = (ProgressBar) convertView.findViewById(R.id.progressbar);
        holder.mFootText = (TextView) convertView.findViewById(R.id.text);
        return holder;
    }

    @Override
    protected void fillViewHolder(OftenItemViewHolder holder, int position) {
        final Often often = getItem(position);

        // The image is loaded from the network by AppContext, and ic_default_loading is shown in
        // its place until then.
        AppContext.getInstance().setImageFromNet(holder.mIvLogo, often.getPath(), R.drawable.ic_default_loading);
        holder.mTvName.setText(often.getProName());
        // Price and purchase count are filled into format string resources, and each has the
        // product's unit name appended.
        holder.mTvPrice.setText(String.format(getContext().getString(R.string.often_item_price), often.getSalePrice(), often.getUnitName()));
        holder.mTvBuyCount.setText(String.format(getContext().getString(R.string.often_item_count), often.getProCount(), often.getUnitName()));
        // A new listener is set on every bind and captures this row's Often, so a recycled row
        // never buys the item it showed before.
        holder.mBtnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onBuyBtnClick(often.getProId(), often.getStartquantity());
            }
        });

        // The footer is made visible first because a recycled row may have had it hidden. For
        // example, with 10 rows loaded and a total of 25, row 9 shows the loading text and
        // spinner. With 10 loaded and a total of 10, row 9 shows the no-more text. Every other row
        // hides the footer.
        holder.mFooter.setVisibility(View.VISIBLE);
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
     * Caches the row's views so that findViewById runs only when the row view is first created.
     */
    public class OftenItemViewHolder extends ViewHolder {
        private ImageView mIvLogo;
        private TextView mTvName;
        private TextView mTvPrice;
        private Button mBtnBuy;
        private TextView mTvBuyCount;
        private View mFooter;
        private ProgressBar mFootProgress;
        private TextView mFootText;
    }

    /**
     * Implemented by the hosting screen. getTotalSize is compared with row positions to choose the
     * footer state.
     */
    public interface OnStatusChangeListener {
        int getTotalSize();

        void onBuyBtnClick(String goodsId, String startQuantity);
    }
}
