/*
 * List adapter that shows each HomeCard.CardItem as a row holding a title and a subtitle text
 * view. The base ViewHolderArrayAdapter calls initViewHolder to look up a row's views and
 * fillViewHolder to copy one item's text into them.
 */
package com.privatia.mall.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnerex.adapter.ViewHolderArrayAdapter;
import com.privatia.mall.R;
import com.privatia.mall.home.bean.HomeCard;

import java.util.List;

public class HomeNewsItemAdapter extends ViewHolderArrayAdapter<HomeNewsItemAdapter.NewsItemViewHolder, HomeCard.CardItem> {

	public HomeNewsItemAdapter(Context context, int resourceId, List<HomeCard.CardItem> data) {
		super(context, resourceId, data);
	}

	@Override
	protected NewsItemViewHolder initViewHolder(View view) {
		NewsItemViewHolder holder = new NewsItemViewHolder();
		holder.mTvTitle = (TextView) view.findViewById(R.id.tv_home_news_item_title);
		// Despite its name, mTvTime holds the subtitle view, and fillViewHolder writes the item's
		// subtitle into it.
		holder.mTvTime = (TextView) view.findViewById(R.id.tv_home_news_item_sub);
		return holder;
	}

	@Override
	protected void fillViewHolder(NewsItemViewHolder holder, int position) {
		// getItem(position) must return a non-null item, because its getters are called directly.
		HomeCard.CardItem cardItem = getItem(position);
		holder.mTvTitle.setText(cardItem.getTitle());
		holder.mTvTime.setText(cardItem.getSubTitle());
	}

	public class NewsItemViewHolder extends ViewHolderArrayAdapter.ViewHolder {
		private TextView mTvTitle;
		private TextView mTvTime;
	}
}
