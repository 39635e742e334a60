/*
 * Binds the member's comment entries to rows and reports button taps to the listener given at
 * construction. getView sets the product name and order text. It labels the button by status and
 * attaches a click handler that passes the row's CommentInfo on.
 */
package com.privatia.mall.modules.member.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.modules.member.CommentInfo;
import com.privatia.mall.widgets.RowAdapter;

import java.util.List;

/**
 * 我的评价列表：商品名、订单描述，以及“评价”（未评价）或“查看评价”（status "1"）按钮。
 */
public class CommentAdapter extends RowAdapter<CommentInfo> {
	private final CommentActionListener listener;

	public CommentAdapter(Context context, int resource, List<CommentInfo> items, CommentActionListener listener) {
		super(context, resource, items);
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = row(convertView, parent);
		// This is final so the anonymous click handler below can capture it.
		final CommentInfo info = getItem(position);
		((TextView) view.findViewById(R.id.comment_item_name)).setText(info.productName);
		((TextView) view.findViewById(R.id.comment_item_order)).setText(info.orderDescription);
		Button action = (Button) view.findViewById(R.id.comment_item_action);
		// Only status exactly "1" shows the view label; null or any other value shows the comment
		// label.
		action.setText("1".equals(info.status) ? R.string.comment_btn_view : R.string.comment_btn_do);
		// A new handler is set on each bind, so a recycled button reports the item now at this
		// position and not an earlier one.
		action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCommentAction(info);
			}
		});
		return view;
	}
}
