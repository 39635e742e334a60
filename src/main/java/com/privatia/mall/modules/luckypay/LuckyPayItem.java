/*
 * One store search result; its storeId is what StoreItemClickListener hands to the store load.
 */
package com.privatia.mall.modules.luckypay;

/**
 * 搜索到的一家扫码付商家。
 */
public class LuckyPayItem {

	public String storeId;
	public String storeName;
	public String address;
	public String image;
}
