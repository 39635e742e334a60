package com.privatia.mall.widgets;

import android.view.animation.Animation;

/**
 * Follows ChannelMineGridView's reorder animations: the grid counts as dragging while one runs,
 * until the animation of the target item ends.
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
            grid.isDragging = false;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
