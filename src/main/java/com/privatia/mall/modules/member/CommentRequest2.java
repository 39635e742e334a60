/*
 * Carries one comment to submit; AccountServiceImpl.submitCommentInfo sends each field as a
 * request parameter, with the score items as JSON.
 */
package com.privatia.mall.modules.member;

import java.util.List;

/**
 * 提交评价：订单明细、商品、商品打分、内容与各评分项的打分。
 */
public class CommentRequest2 {
	public String userId;
	public String token;
	public String orderDetailId;
	public String productId;
	public String productScore;
	public String content;
	public List<ProductDetail.PropertyItem> propertyItems;
}
