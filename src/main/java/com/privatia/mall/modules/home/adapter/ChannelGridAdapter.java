/*
 * Extends the more-channel adapter with the drag and edit state of the "mine" grid. It reuses the
 * base class's channels list, changed flag and hidden test.
 */
package com.privatia.mall.modules.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.modules.home.Channel;

import java.util.List;

/**
 * “我的频道”：可拖动换位（exchange），可加入（addItem）与移出（setRemove 后 remove）。编辑模式下
 * 可移动的频道显示删除标记。拖动中落点上的频道在放下（setDropped(true)）前不显示；新加入的末位频道
 * 在 setVisible(true) 前不显示（飞入动画结束前）。isChanged 告诉频道是否被调整过。
 */
public class ChannelGridAdapter extends MoreChannelAdapter {
	private boolean editMode;
	/**
	 * dropped starts true and holdPosition starts at -1, so no cell is hidden by a drag until
	 * exchange runs. setDropped(true) resets holdPosition to -1.
	 */
	private boolean dropped = true;
	private int holdPosition = -1;

	public ChannelGridAdapter(Context context, List<Channel> channels) {
		super(context, channels);
	}

	public Channel getChannel(int position) {
		return channels.get(position);
	}

	public List<Channel> getChannels() {
		return channels;
	}

	public boolean isChanged() {
		return changed;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	public void setDropped(boolean dropped) {
		this.dropped = dropped;
		if (dropped)
			holdPosition = -1;
	}

	/** Moves the channel at from to to; the moved channel stays hidden until it is dropped. */
	public void exchange(int from, int to) {
		// Equal or out-of-range positions are ignored. For example, with [A,B,C,D], exchange(0,2)
		// removes A, giving [B,C,D], then inserts it at 2, giving [B,C,A,D]. holdPosition becomes
		// 2 and changed becomes true.
		if (from == to || from < 0 || to < 0 || from >= channels.size() || to >= channels.size())
			return;
		channels.add(to, channels.remove(from));
		holdPosition = to;
		changed = true;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated for every position and convertView is ignored, so an INVISIBLE
		// state set on an earlier view never carries over.
		View view = LayoutInflater.from(context).inflate(R.layout.grid_item_channel, parent, false);
		Channel channel = channels.get(position);
		TextView name = (TextView) view.findViewById(R.id.tv_channel_name);
		name.setText(channel.name);
		name.setEnabled(channel.isMovable());
		view.findViewById(R.id.iv_channel_delete)
				.setVisibility(editMode && channel.isMovable() ? View.VISIBLE : View.GONE);
		// INVISIBLE keeps the cell's grid space. The cell is hidden while it is the held drag
		// target and not yet dropped, or while the base adapter reports it as hidden.
		if ((!dropped && position == holdPosition) || hidden(position))
			view.setVisibility(View.INVISIBLE);
		return view;
	}
}
