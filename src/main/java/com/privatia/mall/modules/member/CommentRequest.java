/*
 * Holds the query for the member's own comments: the member's id and token, the comment type, and
 * a page that starts empty.
 */
package com.privatia.mall.modules.member;

import lib.kaka.android.lang.entity.Paging;

/**
 * 我的评价查询条件。
 */
public class CommentRequest {
	private Paging page = new Paging();

	public String userId;
	public String token;
	public String type;

	public Paging getPage() {
		return page;
	}
}
