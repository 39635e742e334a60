/*
 * One product review in a store, with every field kept as text.
 */
package com.privatia.mall.modules.store;

/**
 * 店铺商品的一条评论。
 */
public class StoreComment {
	public String id;
	public String productId;
	public String productName;
	public String userName;
	public String score;
	public String content;
	public String commentTime;
}
