package com.privatia.mall.modules.home.activity;

import com.privatia.mall.app.UserSession;
import com.privatia.mall.modules.home.Channel;

import java.util.ArrayList;
import java.util.List;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * Loads the server's channels and splits them into "mine" and "more": mine are the channels the
 * user saved, in the saved order (fixed channels always among them), or, before any save, the
 * server's selected and fixed ones; more are the rest, in the server's order.
 */
class ChannelLoadTask extends AsyncWorker<List<Channel>> {
	private final ChannelActivity activity;

	ChannelLoadTask(ChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List<Channel> doInBackground() {
		return activity.channelModel.loadChannels();
	}

	@Override
	protected void onSuccess(List<Channel> channels) {
		List<String> saved = UserSession.getInstance().getChannelIds();
		List<Channel> mine = new ArrayList<Channel>();
		List<Channel> more = new ArrayList<Channel>();
		for (Channel channel : channels) {
			if (!channel.isMovable())
				mine.add(channel);
		}
		if (saved.isEmpty()) {
			for (Channel channel : channels) {
				if (channel.isMovable() && "1".equals(channel.selected))
					mine.add(channel);
			}
		} else {
			for (String id : saved) {
				for (Channel channel : channels) {
					if (channel.isMovable() && channel.id.equals(id))
						mine.add(channel);
				}
			}
		}
		for (Channel channel : channels) {
			if (!mine.contains(channel))
				more.add(channel);
		}
		activity.mineChannels.clear();
		activity.mineChannels.addAll(mine);
		activity.moreChannels.clear();
		activity.moreChannels.addAll(more);
		activity.mineAdapter.notifyDataSetChanged();
		activity.moreAdapter.notifyDataSetChanged();
		activity.isChannelsReady = true;
	}
}
