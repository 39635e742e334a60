/*
 * total is a count kept as a string that ScanResultCallback parses; items may be null.
 */
package com.privatia.mall.modules.scan;

import java.io.Serializable;
import java.util.List;

/**
 * 一页扫描结果：共几件（total）与这一页的商品。
 */
public class ScanResult implements Serializable {
	private static final long serialVersionUID = 1L;

	public String total;
	public List<ScanItem> items;
}
