/*
 * Serializable tree of spec choices, in which a top item and its children share this one class.
 */
package com.privatia.mall.modules.goods;

import java.io.Serializable;
import java.util.List;

/**
 * 可选规格。顶层一项为一个规格维度：title 为维度名，value/valueId 为当前商品的取值；children
 * 为该维度的各个取值：value 为显示文字，valueId 为选此值后对应的商品 ID，available "0" 为不可选。
 */
public class GoodsSpecOption implements Serializable {
	private static final long serialVersionUID = 1L;

	public String title;
	public String value;
	public String valueId;
	public String available;
	/**
	 * The same type nests, so each choice can carry its own children.
	 */
	public List<GoodsSpecOption> children;
}
