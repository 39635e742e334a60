/*
 * The product a member comments on, with its score items; the same PropertyItem objects go back in
 * CommentRequest2, where they are written out as JSON.
 */
package com.privatia.mall.modules.member;

import java.io.Serializable;
import java.util.List;

/**
 * 待评价商品的明细，含评分项（物流、服务、态度）。
 */
public class ProductDetail {
	public String productId;
	public String imageUrl;
	public String name;
	public String price;
	public String promotionPrice;
	public String unit;
	public String subtitle;
	public List<PropertyItem> propertyItems;

	/**
	 * 评分项：名称与打分。
	 */
	public static class PropertyItem implements Serializable {
		private static final long serialVersionUID = 1L;

		public String name;
		public String score;
	}
}
