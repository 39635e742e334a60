/*
 * A goods entry in the account; product starts as an empty Product rather than null.
 */
package com.privatia.mall.modules.member;

/**
 * 账户商品：会员购得的一件商品，数量与购买时间。
 */
public class AccountItem {
	private Product product = new Product();
	public String quantity;
	public String time;

	public Product getProduct() {
		return product;
	}

	/**
	 * 账户商品对应的商品。
	 */
	public static class Product {
		public String productSerial;
		public String name;
		public String price;

		/**
		 * Only productSerial has a getter; the other fields are read directly.
		 */
		public String getProductSerial() {
			return productSerial;
		}
	}
}
