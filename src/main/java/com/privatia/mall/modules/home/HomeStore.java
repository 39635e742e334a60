/*
 * Plain holder of server strings; HomeStoreAdapter turns '_' in score into '.'.
 */
package com.privatia.mall.modules.home;

/**
 * 推荐（关联）店铺：编号、名称、标志、地址与评分。
 */
public class HomeStore {
	public String storeId;
	public String name;
	public String logoUrl;
	public String address;
	public String score;
}
