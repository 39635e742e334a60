/*
 * Binds News items to list rows that show a title and a date. On the last loaded row it shows a
 * loading footer when the listener's total says more items exist than are loaded.
 */
package com.privatia.mall.me.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garnerex.adapter.ViewHolderArrayAdapter;
import com.privatia.mall.R;
import com.privatia.mall.me.bean.News;

import java.util.List;

public class NewsListAdapter extends ViewHolderArrayAdapter<NewsListAdapter.NewsItemViewHolder, News> {

    /**
     * Current status listener.
     */
    private OnStatusChangeListener mListener;

    /**
     * News List view adapter constructor.
     *
     * @param context
     * @param resourceId
     * @param data
     * @param listener
     */
    public NewsListAdapter(Context context, int resourceId, List<News> data, OnStatusChangeListener listener) {
        super(context, resourceId, data);
        // The listener is only called when the last row is filled, so a null listener fails there
        // and nowhere else.
        this.mListener = listener;
    }

    /**
     * Looks up each child once by id, including the footer's progress bar and text, so filling a
     * row needs no further lookups.
     */
    @Override
    protected NewsItemViewHolder initViewHolder(View view) {
        NewsItemViewHolder holder = new NewsItemViewHolder();
        holder.mTvTitle = (TextView) view.findViewById(R.id.tv_news_item_title);
        holder.mTvDate = (TextView) view.findViewById(R.id.tv_news_item_date);
        holder.mFooter = view.findViewById(R.id.view_news_footer);
        holder.mFootProgress = (ProgressBar) view.findViewById(R.id.progressbar);
        holder.mFootText = (TextView) view.findViewById(R.id.text);
        return holder;
    }

    @Override
    protected void fillViewHolder(NewsItemViewHolder holder, int position) {
        News news = getItem(position);
        holder.mTvTitle.setText(news.getTitle());
        holder.mTvDate.setText(news.getInputdate());
        // Each fill sets the footer's visibility on both paths, so no state from an earlier fill
        // of the same views carries over.
        holder.mFooter.setVisibility(View.VISIBLE);
        // Show the loading footer on the last loaded item while more items remain
        if (position == getCount() - 1 && position < (mListener.getTotalSize() - 1)) {
            // For example, with 10 items loaded and a total of 25, position 9 is last and 9 < 24,
            // so the footer shows. With a total of 10, 9 < 9 fails and the footer is hidden.
            holder.mFootText.setText("正在加载中...");
            holder.mFootProgress.setVisibility(View.VISIBLE);
        } else {
            holder.mFooter.setVisibility(View.GONE);
        }
    }

    /**
     * News status change listener
     */
    public interface OnStatusChangeListener {

        /**
         * Total item count.
         *
         * @return
         */
        int getTotalSize();
    }

    /**
     * News viewholder.
     */
    public class NewsItemViewHolder extends ViewHolderArrayAdapter.ViewHolder {
        private TextView mTvTitle;
        private TextView mTvDate;
        private ProgressBar mFootProgress;
        private TextView mFootText;
        private View mFooter;
    }
}
