/*
 * Turns follow and unfollow requests into server posts. Both public methods build the same
 * parameter map, the auth fields plus collectType and targetId, and send it to their own path
 * without reading a result.
 */
package com.privatia.mall.modules.common.service;

import java.util.Map;

/**
 * CollectService over the server's collect calls; the favourites are the member's, the same that
 * the member centre lists.
 */
public class CollectServiceImpl extends BeanRpcService implements CollectService {

	static final String COLLECT = "/kaka/collect/add";
	static final String CANCEL = "/kaka/collect/cancel";

	@Override
	public void collect(String userId, String token, String collectType, String targetId) {
		post(COLLECT, params(userId, token, collectType, targetId), null);
	}

	@Override
	public void cancelCollect(String userId, String token, String collectType, String targetId) {
		post(CANCEL, params(userId, token, collectType, targetId), null);
	}

	/**
	 * Adds to the map that auth returns, so that map must be a new, writable one on each call.
	 */
	private static Map<String, String> params(String userId, String token, String collectType, String targetId) {
		Map<String, String> params = auth(userId, token);
		params.put("collectType", collectType);
		params.put("targetId", targetId);
		return params;
	}
}
