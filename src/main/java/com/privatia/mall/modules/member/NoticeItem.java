/*
 * One notice row as the notice list shows it: its title and date.
 */
package com.privatia.mall.modules.member;

/**
 * 系统公告（资讯）条目。
 */
public class NoticeItem {
	public String noticeId;
	public String title;
	public String date;
}
