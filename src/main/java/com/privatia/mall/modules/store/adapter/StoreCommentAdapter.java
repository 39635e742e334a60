/*
 * Adapts a list of StoreComment to rows of the given layout, filling in user, score, time, product
 * name and content. It keeps the caller's list rather than a copy, so comments added to that list
 * show after the adapter is notified.
 */
package com.privatia.mall.modules.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.modules.store.StoreComment;

import java.util.List;

/**
 * 店铺评论：评论人、评分、时间、被评商品与评论内容。
 */
public class StoreCommentAdapter extends BaseAdapter {
	private final Context context;
	private final int resource;
	private final List<StoreComment> comments;

	public StoreCommentAdapter(Context context, int resource, List<StoreComment> comments) {
		this.context = context;
		this.resource = resource;
		this.comments = comments;
	}

	@Override
	public int getCount() {
		// Read live from the shared list.
		return comments.size();
	}

	@Override
	public StoreComment getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so ids do not stay fixed when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when one is given and inflates only otherwise, with attachToRoot
		// false as list rows require.
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(resource, parent, false);
		// Score goes through the store_comment_score format; the other fields are shown as
		// received.
		StoreComment comment = getItem(position);
		((TextView) view.findViewById(R.id.store_comment_user)).setText(comment.userName);
		((TextView) view.findViewById(R.id.store_comment_score))
				.setText(context.getString(R.string.store_comment_score, comment.score));
		((TextView) view.findViewById(R.id.store_comment_time)).setText(comment.commentTime);
		((TextView) view.findViewById(R.id.store_comment_goods)).setText(comment.productName);
		((TextView) view.findViewById(R.id.store_comment_content)).setText(comment.content);
		return view;
	}
}
