/*
 * Backs a grid of extra channels over a list supplied by the caller, which it changes in place.
 * addItem appends a channel and marks the adapter changed. Removal takes two steps: setRemove
 * marks a position that getView draws invisible, and remove then deletes it and clears the mark.
 * setVisible(false) hides the last cell but does not refresh, so it only takes effect on the next
 * redraw.
 */
package com.privatia.mall.modules.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.modules.home.Channel;

import java.util.List;

/**
 * “更多频道”：可加入（addItem，飞入动画结束前 setVisible(false) 隐藏末位）与移出（setRemove 后
 * remove）。
 */
public class MoreChannelAdapter extends BaseAdapter {
	final Context context;
	final List<Channel> channels;
	/**
	 * Set by every add and by every remove that succeeds, and never cleared here, so a reader can
	 * tell whether the list now differs from the one passed in.
	 */
	boolean changed;
	private boolean lastVisible = true;
	/**
	 * -1 means no channel is on its way out; isRemoving and hidden both test against it.
	 */
	private int removePosition = -1;

	public MoreChannelAdapter(Context context, List<Channel> channels) {
		this.context = context;
		this.channels = channels;
	}

	@Override
	public int getCount() {
		return channels.size();
	}

	@Override
	public Channel getItem(int position) {
		return channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void addItem(Channel channel) {
		channels.add(channel);
		changed = true;
		notifyDataSetChanged();
	}

	public void setRemove(int position) {
		removePosition = position;
		notifyDataSetChanged();
	}

	/**
	 * An out-of-range mark, such as -1 when setRemove was never called, deletes nothing but still
	 * resets the mark and refreshes.
	 */
	public void remove() {
		if (removePosition >= 0 && removePosition < channels.size()) {
			channels.remove(removePosition);
			changed = true;
		}
		removePosition = -1;
		notifyDataSetChanged();
	}

	/** Whether a channel is on its way out (setRemove called, remove not yet). */
	public boolean isRemoving() {
		return removePosition >= 0;
	}

	public void setVisible(boolean visible) {
		this.lastVisible = visible;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.grid_item_channel, parent, false);
		((TextView) view.findViewById(R.id.tv_channel_name)).setText(channels.get(position).name);
		// The delete icon is always hidden in this grid. Hidden cells are set INVISIBLE rather
		// than GONE, so they keep their place and the grid does not shift.
		view.findViewById(R.id.iv_channel_delete).setVisibility(View.GONE);
		if (hidden(position))
			view.setVisibility(View.INVISIBLE);
		return view;
	}

	/** Whether the channel at position is hidden: the last one while not visible, or the one on its way out. */
	boolean hidden(int position) {
		// Example: with five channels and lastVisible false, position 4 is hidden; after
		// setRemove(1), position 1 is hidden as well.
		return (!lastVisible && position == channels.size() - 1) || position == removePosition;
	}
}
