/*
 * Wraps the photo viewer's list; it and StoreImage are both Serializable.
 */
package com.privatia.mall.modules.store;

import java.io.Serializable;
import java.util.List;

/**
 * 照片浏览页（"photoList"）要显示的照片。
 */
public class PhotoList implements Serializable {
	private static final long serialVersionUID = 1L;

	public List<StoreImage> photos;
}
