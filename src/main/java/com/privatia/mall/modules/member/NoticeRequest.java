/*
 * Query for one page of notices of a type; loadNoticeList always passes needCount as true.
 */
package com.privatia.mall.modules.member;

import lib.kaka.android.lang.entity.Paging;

/**
 * 系统公告（资讯）查询条件。
 */
public class NoticeRequest {
	private Paging pageInfo = new Paging();

	public String noticeType;

	public Paging getPageInfo() {
		return pageInfo;
	}
}
