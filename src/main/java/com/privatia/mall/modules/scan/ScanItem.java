/*
 * One goods entry of a scan answer, all strings; ItemClickListener opens the detail by id, and
 * image may be null.
 */
package com.privatia.mall.modules.scan;

import java.io.Serializable;

/**
 * 扫描结果中的一件商品：编号、名称、图片、价格与单位。
 */
public class ScanItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public String name;
	public String image;
	public String price;
	public String unit;
}
