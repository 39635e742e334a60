/*
 * Binds each review row from the view that RowAdapter.row gives back: reviewer and score together
 * through goods_comment_user_score, then the date and content as given.
 */
package com.privatia.mall.modules.goods.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.modules.goods.GoodsComment;
import com.privatia.mall.widgets.RowAdapter;

import java.util.List;

/**
 * 商品评价列表：评价人与评分、日期、内容。
 */
public class GoodsCommentAdapter extends RowAdapter<GoodsComment> {
	public GoodsCommentAdapter(Context context, int resource, List<GoodsComment> comments) {
		super(context, resource, comments);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = row(convertView, parent);
		GoodsComment comment = getItem(position);
		((TextView) view.findViewById(R.id.tv_goods_comment_item_name))
				.setText(getContext().getString(R.string.goods_comment_user_score, comment.userName, comment.score));
		((TextView) view.findViewById(R.id.tv_goods_comment_item_date)).setText(comment.commentDate);
		((TextView) view.findViewById(R.id.tv_goods_comment_item_content)).setText(comment.content);
		// The footer is hidden on every row, reused or new, so no row ever shows it.
		view.findViewById(R.id.view_goods_comment_item_footer).setVisibility(View.GONE);
		return view;
	}
}
