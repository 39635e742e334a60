package com.privatia.mall.modules.cart;

/**
 * 会员购物车中的一个店铺分组（按地区载入；结算页只保存这些分组，不读其内容）。
 */
public class CartGroup {
}
