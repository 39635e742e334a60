package com.privatia.mall.modules.goods;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品。
 */
public class Goods {
	public String id;
	public String name;
	public String salePrice;
	public String unit;
	public List<String> images = new ArrayList<String>();
}
