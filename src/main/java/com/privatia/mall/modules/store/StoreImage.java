/*
 * One store photo: the pager loads url, and the caption view shows description.
 */
package com.privatia.mall.modules.store;

import java.io.Serializable;

/**
 * 店铺照片：地址与说明。
 */
public class StoreImage implements Serializable {
	private static final long serialVersionUID = 1L;

	public String url;
	public String description;
}
