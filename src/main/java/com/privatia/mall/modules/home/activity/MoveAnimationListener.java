package com.privatia.mall.modules.home.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.GridView;

/**
 * Ends a channel's flight between the grids: removes the flying copy and its overlay, shows the
 * channel at the end of the grid it joined, and takes it out of the grid it left.
 */
class MoveAnimationListener implements Animation.AnimationListener {
	private final ChannelActivity activity;
	private final ViewGroup overlay;
	private final View moveView;
	private final GridView clickGrid;

	MoveAnimationListener(ChannelActivity activity, ViewGroup overlay, View moveView, GridView clickGrid) {
		this.activity = activity;
		this.overlay = overlay;
		this.moveView = moveView;
		this.clickGrid = clickGrid;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		overlay.removeView(moveView);
		// The layer leaves the window after this frame's drawing.
		overlay.post(new Runnable() {
			@Override
			public void run() {
				if (overlay.getParent() != null)
					((ViewGroup) overlay.getParent()).removeView(overlay);
			}
		});
		if (clickGrid == activity.mineGrid) {
			activity.moreAdapter.setVisible(true);
			activity.moreAdapter.notifyDataSetChanged();
			activity.mineAdapter.remove();
		} else {
			activity.mineAdapter.setVisible(true);
			activity.mineAdapter.notifyDataSetChanged();
			activity.moreAdapter.remove();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
