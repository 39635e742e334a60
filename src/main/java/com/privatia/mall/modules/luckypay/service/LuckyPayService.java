/*
 * Declares the scan-pay server calls in the order the activity uses them: configuration, store
 * search, store load, quote, then order query.
 */
package com.privatia.mall.modules.luckypay.service;

import com.privatia.mall.modules.luckypay.LuckyPayConfig;
import com.privatia.mall.modules.luckypay.LuckyPayItem;
import com.privatia.mall.modules.luckypay.LuckyPayOrder;
import com.privatia.mall.modules.luckypay.LuckyPayQuote;
import com.privatia.mall.modules.luckypay.LuckyPayStore;

import java.util.List;

/**
 * 扫码付：支付参数、按关键字找商家、商家（含会员可用的抵扣）、开单与查单。服务器拒绝时抛出
 * RpcException。
 */
public interface LuckyPayService {

	LuckyPayConfig loadConfig();

	/**
	 * Its results are shown by PayItemsCallback; an empty list shows the no-result layout.
	 */
	List<LuckyPayItem> searchStores(String keyword);

	/** 按商家编号或店铺二维码上的编码读取商家，带上当前会员的抵扣。 */
	LuckyPayStore loadStore(String storeCode);

	/** 按请求计算抵扣并开出待付款的订单。 */
	LuckyPayQuote quote(LuckyPayRequest request);

	/** 当前会员的一笔扫码付订单。 */
	LuckyPayOrder loadOrder(String orderNo);
}
