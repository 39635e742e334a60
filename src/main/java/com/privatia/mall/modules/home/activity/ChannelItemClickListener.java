package com.privatia.mall.modules.home.activity;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.privatia.mall.modules.home.Channel;

/**
 * A tap on "more" moves that channel into "mine"; a tap on "mine" enters the edit mode, and in
 * the edit mode moves a movable channel back to "more". The channel flies from its cell to the
 * end of the other grid; the lists change when the flight ends (MoveAnimationListener). Taps are
 * ignored while a channel is on its way.
 */
class ChannelItemClickListener implements AdapterView.OnItemClickListener {
	private final ChannelActivity activity;

	ChannelItemClickListener(ChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		if (!activity.isChannelsReady || activity.mineAdapter.isRemoving() || activity.moreAdapter.isRemoving())
			return;
		if (parent == activity.mineGrid) {
			if (!activity.isEditMode) {
				activity.enterEditMode();
				return;
			}
			final Channel channel = activity.mineAdapter.getChannel(position);
			if (!channel.isMovable())
				return;
			activity.moreAdapter.setVisible(false);
			activity.moreAdapter.addItem(channel);
			fly(view, channel, activity.moreGrid, activity.mineGrid, new Runnable() {
				@Override
				public void run() {
					activity.mineAdapter.setRemove(position);
				}
			});
		} else {
			final Channel channel = activity.moreAdapter.getItem(position);
			activity.mineAdapter.setVisible(false);
			activity.mineAdapter.addItem(channel);
			fly(view, channel, activity.mineGrid, activity.moreGrid, new Runnable() {
				@Override
				public void run() {
					activity.moreAdapter.setRemove(position);
				}
			});
		}
	}

	/**
	 * Snapshots the tapped cell, and once the target grid has laid out its new last cell, flies the
	 * snapshot there and marks the tapped cell as leaving.
	 */
	private void fly(View view, final Channel channel, final GridView target, final GridView source,
			final Runnable markRemove) {
		final ImageView moveView = activity.snapshotView(view);
		final int[] startLocation = new int[2];
		view.getLocationInWindow(startLocation);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				int[] endLocation = new int[2];
				View last = target.getChildAt(target.getLastVisiblePosition() - target.getFirstVisiblePosition());
				if (last != null)
					last.getLocationInWindow(endLocation);
				activity.animateChannelMove(moveView, startLocation, endLocation, channel, source);
				markRemove.run();
			}
		}, 50L);
	}
}
