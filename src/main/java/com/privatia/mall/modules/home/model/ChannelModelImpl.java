/*
 * Maps each ChannelModel call to one server path through the inherited list, record and post
 * helpers. Read calls build plain parameters from key and value pairs. Calls that change data
 * start from auth(userId, token) and add their own fields before posting. The comment and delete
 * calls pass no result type and return nothing to the caller.
 */
package com.privatia.mall.modules.home.model;

import com.privatia.mall.modules.common.service.BeanRpcService;
import com.privatia.mall.modules.home.Channel;
import com.privatia.mall.modules.home.DiscoverDetailResult;
import com.privatia.mall.modules.home.HomeBanner;
import com.privatia.mall.modules.store.LikeResult;

import java.util.List;
import java.util.Map;

/**
 * ChannelModel over the server's home calls.
 */
public class ChannelModelImpl extends BeanRpcService implements ChannelModel {

	/**
	 * Each path constant is used by exactly one method below.
	 */
	static final String CHANNELS = "/kaka/home/channels";
	static final String DISCOVER_DETAIL = "/kaka/home/discover/detail";
	static final String DISCOVER_LIKE = "/kaka/home/discover/like";
	static final String DISCOVER_COMMENT = "/kaka/home/discover/comment";
	static final String DISCOVER_DELETE_COMMENT = "/kaka/home/discover/deleteComment";
	static final String BANNER = "/kaka/home/banner";

	@Override
	public List<Channel> loadChannels() {
		return list(CHANNELS, params(), Channel.class).getDataList();
	}

	@Override
	public DiscoverDetailResult loadDiscoverDetail(String discoverId, String userId) {
		// userId is passed through as given, including null for a guest.
		return record(DISCOVER_DETAIL, params("discoverId", discoverId, "userId", userId), DiscoverDetailResult.class);
	}

	@Override
	public LikeResult likeDiscover(String discoverId, String userId, String token) {
		Map<String, String> params = auth(userId, token);
		params.put("discoverId", discoverId);
		return post(DISCOVER_LIKE, params, LikeResult.class);
	}

	@Override
	public void commentDiscover(String discoverId, String userId, String token, String content, String replyParentId,
			String replyToUserId) {
		Map<String, String> params = auth(userId, token);
		params.put("discoverId", discoverId);
		params.put("content", content);
		// Both reply fields are always added, so a new comment and a reply share one request shape
		// and differ only in these values.
		params.put("replyParentId", replyParentId);
		params.put("replyToUserId", replyToUserId);
		// A null result type means the response body is not mapped to an object.
		post(DISCOVER_COMMENT, params, null);
	}

	@Override
	public void deleteDiscoverComment(String commentId, String userId, String token) {
		Map<String, String> params = auth(userId, token);
		params.put("commentId", commentId);
		post(DISCOVER_DELETE_COMMENT, params, null);
	}

	@Override
	public HomeBanner loadBanner(String bannerId) {
		return record(BANNER, params("bannerId", bannerId), HomeBanner.class);
	}
}
