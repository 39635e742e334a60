package com.privatia.mall.modules.goods.service;

import com.privatia.mall.modules.common.service.CollectService;

/**
 * 购物车里的商品收藏：即商品的收藏（关注），与其他页面的收藏是同一份。
 */
public interface CartGoodsService extends CollectService {
}
