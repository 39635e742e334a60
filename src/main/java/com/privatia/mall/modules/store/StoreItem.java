/*
 * A row in the store search list; serializable like StoreImage.
 */
package com.privatia.mall.modules.store;

import java.io.Serializable;

/**
 * 门店条目。strId 与 storeId 均为门店 ID，优先取 strId；id 是店铺页带往主页面的门店 ID。
 */
public class StoreItem implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Checked first when the store is opened; storeId is used only when this is null.
	 */
	public String strId;
	public String storeId;
	public String name;
	public String logoUrl;
	public String address;
	public String id;
	public String image;
	public String subtitle;
	public String starLevel;
	public String score;
	public String latitude;
	public String longitude;
}
