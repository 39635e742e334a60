/*
 * Store profile that the discover page keeps for its address, phone and photo buttons; coordinates
 * and score stay as text.
 */
package com.privatia.mall.modules.store;

import java.io.Serializable;
import java.util.List;

/**
 * 店铺资料：名称、图片、地址、评分、坐标、电话与联系人，以及店铺照片。
 */
public class StoreDetail implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public String name;
	public String image;
	public String address;
	public String score;
	public String latitude;
	public String longitude;
	public String phone;
	public String contactName;
	/**
	 * May be null; StoreDiscoverWorker then leaves the photo viewer list empty.
	 */
	public List<StoreImage> images;
}
