/*
 * Holds the store's like total that a like returns, kept as text.
 */
package com.privatia.mall.modules.store;

/**
 * 点赞结果：点赞后的总赞数。
 */
public class LikeResult {
	public String likeCount;
}
