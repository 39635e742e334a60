/*
 * Binds GoodsComment items to list rows showing login name, comment date and text. A footer inside
 * each row shows the paging state. The listener supplies the total number of comments. Comparing
 * that total with the row position and the loaded count decides whether a row shows a loading
 * message with a progress bar, an end-of-list message, or no footer.
 */
package com.privatia.mall.goods.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garnerex.adapter.ViewHolderArrayAdapter;
import com.privatia.mall.R;
import com.privatia.mall.goods.bean.GoodsComment;

import java.util.List;

public class CommentListAdapter extends ViewHolderArrayAdapter<CommentListAdapter.CommentItemViewHolder, GoodsComment> {

	/**
	 * Must be non-null, since fillViewHolder calls getTotalSize on every row through one branch or
	 * the other.
	 */
	private OnStatusChangeListener mListener;
	public interface OnStatusChangeListener{
		public int getTotalSize();
	}

	public CommentListAdapter(Context context, int resource, List<GoodsComment> objects, OnStatusChangeListener listener) {
		super(context, resource, objects);
		this.mListener = listener;
	}
	
	@Override
	protected CommentItemViewHolder initViewHolder(View view) {
		CommentItemViewHolder holder = new CommentItemViewHolder();
		holder.mTvName = (TextView) view.findViewById(R.id.tv_goods_comment_item_name);
		holder.mTvDate = (TextView) view.findViewById(R.id.tv_goods_comment_item_date);
		holder.mTvContent = (TextView) view.findViewById(R.id.tv_goods_comment_item_content);

		//footview
		holder.mFooter = view.findViewById(R.id.view_goods_comment_item_footer);
		holder.mFootProgress = (ProgressBar) view.findViewById(R.id.progressbar);
		holder.mFootText = (TextView) view.findViewById(R.id.text);
		return holder;
	}

	@Override
	protected void fillViewHolder(CommentItemViewHolder holder, int position) {
		GoodsComment comment = getItem(position);
		
		holder.mTvName.setText(comment.getLoginName());
		holder.mTvDate.setText(comment.getCommentDate());
		holder.mTvContent.setText(comment.getSummary());
		
		// 底部
		holder.mFooter.setVisibility(View.VISIBLE);
		// Example: 20 of 35 comments loaded, so position 19 is the last loaded row but below 34
		// and shows the loading footer; once all 35 are loaded, position 34 equals total minus one
		// and shows the end message; every other row hides the footer.
		if (position == getCount()-1 && position < mListener.getTotalSize()-1) {
			holder.mFootText.setText("正在加载中...");
			holder.mFootProgress.setVisibility(View.VISIBLE);
		} else if (position == mListener.getTotalSize()-1) {
			holder.mFootText.setText("没有更多评论了！");
			holder.mFootText.setVisibility(View.VISIBLE);
			holder.mFootProgress.setVisibility(View.GONE);
		} else {
			holder.mFooter.setVisibility(View.GONE);
		}
	}

	/**
	 * Keeps one row's child views found in initViewHolder so fillViewHolder can set them without
	 * searching the layout again.
	 */
	public class CommentItemViewHolder extends ViewHolder {
		private TextView mTvName;
		private TextView mTvDate;
		private TextView mTvContent;
		private View mFooter;
		private ProgressBar mFootProgress;
		private TextView mFootText;
	}
}
