/*
 * Implements Serializable so it can go into an Intent or Bundle whole; score and status stay
 * strings as received.
 */
package com.privatia.mall.modules.member;

import java.io.Serializable;

/**
 * 评价条目：已购商品（订单明细）及其评价，status "1" 为已评价。
 */
public class CommentInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String productId;
	public String storeProductId;
	public String productName;
	public String orderDetailId;
	public String orderDescription;
	public String status;
	public String content;
	public String score;
}
