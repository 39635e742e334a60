/*
 * Declares the home screen's data calls: the channel list, one discovery article's detail, liking
 * it, commenting on it, deleting a comment and loading one banner. The calls that change data take
 * the user's id and token.
 */
package com.privatia.mall.modules.home.model;

import com.privatia.mall.modules.home.Channel;
import com.privatia.mall.modules.home.DiscoverDetailResult;
import com.privatia.mall.modules.home.HomeBanner;
import com.privatia.mall.modules.store.LikeResult;

import java.util.List;

/**
 * 首页数据：频道与发现文章（赞、评论与回复）。
 */
public interface ChannelModel {

	/**
	 * The full channel list; no paging parameters are taken.
	 */
	List<Channel> loadChannels();

	/** userId 可为空；已登录时结果带上该用户是否已赞。 */
	DiscoverDetailResult loadDiscoverDetail(String discoverId, String userId);

	/** 同一用户只计一次赞，再赞以 RpcException 拒绝。 */
	LikeResult likeDiscover(String discoverId, String userId, String token);

	/** replyParentId、replyToUserId 为空时是新评论，否则是对该评论的回复。 */
	void commentDiscover(String discoverId, String userId, String token, String content, String replyParentId,
			String replyToUserId);

	/** 只能删除自己的评论。 */
	void deleteDiscoverComment(String commentId, String userId, String token);

	/** 按编号取一条轮播广告。 */
	HomeBanner loadBanner(String bannerId);
}
