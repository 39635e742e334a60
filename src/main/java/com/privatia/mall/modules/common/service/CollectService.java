/*
 * Follows or unfollows one goods item or store for a member; callers pass TYPE_GOODS or TYPE_STORE
 * as collectType.
 */
package com.privatia.mall.modules.common.service;

/**
 * 收藏（关注）：collectType "0" 商品，"1" 店铺。
 */
public interface CollectService {

	String TYPE_GOODS = "0";
	String TYPE_STORE = "1";

	/** 已收藏时服务器以 RpcException 拒绝（"商品已关注" / "店铺已关注"）。 */
	void collect(String userId, String token, String collectType, String targetId);

	void cancelCollect(String userId, String token, String collectType, String targetId);
}
