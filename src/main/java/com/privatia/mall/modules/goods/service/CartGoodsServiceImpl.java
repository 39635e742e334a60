package com.privatia.mall.modules.goods.service;

import com.privatia.mall.modules.common.service.CollectServiceImpl;

/**
 * CartGoodsService over the server's collect calls.
 */
public class CartGoodsServiceImpl extends CollectServiceImpl implements CartGoodsService {
}
