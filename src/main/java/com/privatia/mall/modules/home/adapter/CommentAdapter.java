/*
 * Binds each comment row by filling the name, time and content text views from the comment's
 * fields.
 */
package com.privatia.mall.modules.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.modules.home.DiscoverComment;
import com.privatia.mall.widgets.RowAdapter;

import java.util.List;

/**
 * 发现文章的评论：评论人（回复时“某某 回复 某某”）、时间与内容。
 */
public class CommentAdapter extends RowAdapter<DiscoverComment> {
	public CommentAdapter(Context context, int resource, List<DiscoverComment> comments) {
		super(context, resource, comments);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = row(convertView, parent);
		DiscoverComment comment = getItem(position);
		// An empty or null replyToName shows the author alone. Otherwise the reply_to string is
		// formatted with the author first and the target second, so userName "A" and replyToName
		// "B" fill its two placeholders in that order.
		String name = TextUtils.isEmpty(comment.replyToName) ? comment.userName
				: getContext().getString(R.string.discover_comment_reply_to, comment.userName, comment.replyToName);
		((TextView) view.findViewById(R.id.tv_discover_comment_name)).setText(name);
		((TextView) view.findViewById(R.id.tv_discover_comment_time)).setText(comment.time);
		((TextView) view.findViewById(R.id.tv_discover_comment_content)).setText(comment.content);
		return view;
	}
}
