/*
 * Binds each CommentGoods row to a logo, a name, a bracketed store name and a comment button, and
 * forwards button taps to the listener given at construction. initViewHolder looks up the row's
 * four views once into a holder, and fillViewHolder then fills them for a position using getItem.
 */
package com.privatia.mall.comment.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnerex.adapter.ViewHolderArrayAdapter;
import com.privatia.mall.R;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.comment.bean.CommentGoods;

import java.util.List;

public class CommentGoodsListAdapter extends ViewHolderArrayAdapter<CommentGoodsListAdapter.CommentGoodsItemViewHolder, CommentGoods> {

    public class CommentGoodsItemViewHolder extends ViewHolderArrayAdapter.ViewHolder {
        private ImageView mIvLogo;
        private TextView mTvName;
        private TextView mTvStore;
        private Button mBtnComment;
    }

    /**
     * Callback to the owning screen; the goods passed is the row whose button was tapped.
     */
    public interface OnStatusChangeListener {
        /**
         * 去评价
         *
         * @param goods
         */
        void commentGoods(CommentGoods goods);
    }

    /**
     * May be null, in which case button taps do nothing.
     */
    private OnStatusChangeListener mListener;

    public CommentGoodsListAdapter(Context context, int resource, List<CommentGoods> objects, OnStatusChangeListener listener) {
        super(context, resource, objects);
        this.mListener = listener;
    }

    @Override
    protected CommentGoodsItemViewHolder initViewHolder(View convertView) {
        CommentGoodsItemViewHolder holder = new CommentGoodsItemViewHolder();
        holder.mIvLogo = (ImageView) convertView.findViewById(R.id.iv_comment_goods_item_logo);
        holder.mTvName = (TextView) convertView.findViewById(R.id.tv_comment_goods_item_name);
        holder.mTvStore = (TextView) convertView.findViewById(R.id.tv_comment_goods_item_store);
        holder.mBtnComment = (Button) convertView.findViewById(R.id.btn_comment_goods_item_comment);
        return holder;
    }

    @Override
    protected void fillViewHolder(CommentGoodsItemViewHolder holder, int position) {
        final CommentGoods goods = getItem(position);

        AppContext.getInstance().setImageFromNet(holder.mIvLogo, goods.getThumbnail(), R.drawable.ic_default_loading);
        holder.mTvName.setText(goods.getProName());
        // The store name is wrapped in brackets, so "Shop" shows as "[Shop]"; a null name shows as
        // "[null]" through string concatenation.
        holder.mTvStore.setText("[" + goods.getStoreName() + "]");

        // Visibility is reset before the check so that the result depends only on this item and
        // not on the holder's earlier state.
        holder.mBtnComment.setVisibility(View.VISIBLE);
        if ("1".equals(goods.getIsCommented())) {
            holder.mBtnComment.setVisibility(View.GONE);
        }
        // A new listener is set on every fill, capturing this position's goods so that a tap
        // reports the current row.
        holder.mBtnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.commentGoods(goods);
                }
            }
        });
    }
}
