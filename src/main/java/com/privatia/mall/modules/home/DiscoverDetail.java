/*
 * Holds a discover post as public string fields, with likeCount kept as text. It is Serializable,
 * so the whole object can be put into an Intent extra.
 */
package com.privatia.mall.modules.home;

import java.io.Serializable;
import java.util.List;

/**
 * 发现文章：有 linkUrl 时显示网页，否则显示正文（content，空时用 summary）与至多九张图片。
 */
public class DiscoverDetail implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public String title;
	public String backgroundUrl;
	public String linkUrl;
	public String content;
	public String summary;
	public List<String> images;
	public String description;
	public String likeCount;
	public String storeId;
}
