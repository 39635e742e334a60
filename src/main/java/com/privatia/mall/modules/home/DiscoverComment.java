/*
 * Holds one comment as plain strings. userId and userName are the author, and replyToUserId and
 * replyToName are the person replied to.
 */
package com.privatia.mall.modules.home;

/**
 * 发现文章的评论；回复他人时 replyToName 为被回复人。
 */
public class DiscoverComment {
	public String id;
	public String userId;
	public String userName;
	public String replyToUserId;
	public String replyToName;
	public String content;
	public String time;
}
