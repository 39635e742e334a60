package com.privatia.mall.modules.goods.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.modules.goods.GoodsComment;

import java.util.List;

/**
 * 商品评价列表：评价人与评分、日期、内容。
 */
public class GoodsCommentAdapter extends ArrayAdapter<GoodsComment> {
	private final int resource;

	public GoodsCommentAdapter(Context context, int resource, List<GoodsComment> comments) {
		super(context, resource, comments);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(resource, parent, false);
		GoodsComment comment = getItem(position);
		((TextView) view.findViewById(R.id.tv_goods_comment_item_name))
				.setText(getContext().getString(R.string.goods_comment_user_score, comment.userName, comment.score));
		((TextView) view.findViewById(R.id.tv_goods_comment_item_date)).setText(comment.commentDate);
		((TextView) view.findViewById(R.id.tv_goods_comment_item_content)).setText(comment.content);
		view.findViewById(R.id.view_goods_comment_item_footer).setVisibility(View.GONE);
		return view;
	}
}
