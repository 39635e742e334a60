/*
 * Callback that receives the CommentInfo of the list row whose button was tapped.
 */
package com.privatia.mall.modules.member.adapter;

import com.privatia.mall.modules.member.CommentInfo;

/**
 * 评价列表中某条目的“评价/查看评价”按钮被点击。
 */
public interface CommentActionListener {
	void onCommentAction(CommentInfo commentInfo);
}
