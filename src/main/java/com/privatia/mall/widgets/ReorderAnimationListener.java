package com.privatia.mall.widgets;

import android.view.animation.Animation;

import com.privatia.mall.modules.home.adapter.ChannelGridAdapter;

/**
 * Follows ChannelMineGridView's reorder animations: the grid counts as dragging while one runs;
 * when the animation of the target item ends, the dragged channel moves to the target position
 * in the adapter, which becomes the drag's new start.
 */
class ReorderAnimationListener implements Animation.AnimationListener {

    private final ChannelMineGridView grid;

    ReorderAnimationListener(ChannelMineGridView grid) {
        this.grid = grid;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        grid.isDragging = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation.toString().equals(grid.lastAnimationTag)) {
            ((ChannelGridAdapter) grid.getAdapter()).exchange(grid.downPosition, grid.targetPosition);
            grid.downPosition = grid.targetPosition;
            grid.dragPosition = grid.targetPosition;
            grid.isDragging = false;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
