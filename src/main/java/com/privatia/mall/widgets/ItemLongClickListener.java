package com.privatia.mall.widgets;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.privatia.mall.modules.home.adapter.ChannelGridAdapter;

/**
 * A long press on a movable channel of ChannelMineGridView starts a drag: the item is drawn into
 * a floating copy under the finger (the press that led here gives the offsets) and hidden in the
 * grid; the adapter's dropped flag of an earlier drag is cleared.
 */
class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

    private final ChannelMineGridView grid;
    private final int downX;
    private final int downY;
    private final int rawX;
    private final int rawY;

    ItemLongClickListener(ChannelMineGridView grid, MotionEvent down) {
        this.grid = grid;
        this.downX = (int) down.getX();
        this.downY = (int) down.getY();
        this.rawX = (int) down.getRawX();
        this.rawY = (int) down.getRawY();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ChannelGridAdapter adapter = (ChannelGridAdapter) grid.getAdapter();
        if (!adapter.getChannel(position).isMovable()) {
            return false;
        }
        grid.resetDragState();
        grid.dragPosition = position;
        grid.downPosition = position;
        grid.targetPosition = position;
        grid.itemWidth = view.getWidth();
        grid.itemHeight = view.getHeight();
        grid.touchOffsetX = downX - view.getLeft();
        grid.touchOffsetY = downY - view.getTop();
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.destroyDrawingCache();
        grid.showDragView(bitmap, rawX, rawY);
        view.setVisibility(View.INVISIBLE);
        grid.requestDisallowInterceptTouchEvent(true);
        return true;
    }
}
