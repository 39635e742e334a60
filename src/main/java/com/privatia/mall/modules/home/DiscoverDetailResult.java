/*
 * Holds the post's refreshed state as server strings. DetailLoader shows likeCount and liked and
 * passes comments on.
 */
package com.privatia.mall.modules.home;

import java.util.List;

/**
 * 发现文章的最新状态：赞数、当前用户是否已赞（"1"）与评论。
 */
public class DiscoverDetailResult {
	public String likeCount;
	public String liked;
	public List<DiscoverComment> comments;
}
