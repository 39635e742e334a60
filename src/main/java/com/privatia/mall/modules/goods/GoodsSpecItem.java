/*
 * Plain text holder for one spec row.
 */
package com.privatia.mall.modules.goods;

/**
 * 规格说明的一行：规格名、标签与一个规格值。
 */
public class GoodsSpecItem {
	public String specId;
	public String specName;
	public String specLabel;
	public String specValue;
}
