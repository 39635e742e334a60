/*
 * Plain text holder for one goods review.
 */
package com.privatia.mall.modules.goods;

/**
 * 商品评价：评价人、评分（"1".."5"）、内容与日期。
 */
public class GoodsComment {
	public String id;
	public String userName;
	public String score;
	public String content;
	public String commentDate;
}
