/*
 * A grid of channels whose items can be dragged to new slots. Each down touch records its point
 * and installs an ItemLongClickListener built from this grid and that event. While a floating drag
 * image exists and dragPosition is valid, each move repositions the image window and animates
 * items between the drag start and the item under the finger. The up touch removes the image,
 * records the drop position and marks the adapter as dropped. The shift arithmetic uses four
 * columns per row.
 */
package com.privatia.mall.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;

import com.privatia.mall.modules.home.adapter.ChannelGridAdapter;

import lib.kaka.android.utils.AndroidUtils;

public class ChannelMineGridView extends GridView {
    /**
     * Only read here: while false, every move runs animateReorder.
     */
    boolean isDragging;
    int downX;
    int downY;
    /**
     * Subtracted from the touch point when placing the floating image, so the image keeps its
     * offset from the finger.
     */
    int touchOffsetX;
    int touchOffsetY;
    /**
     * 拖拽的位置
     */
    int dragPosition;
    /**
     * 拖拽要放置的位置
     */
    int targetPosition;
    /**
     * animateReorder resets dragPosition to this value, so every shift is measured from the item
     * where the drag began.
     */
    int downPosition;
    /**
     * 临时移动位置
     */
    private int movingPosition;

    /**
     * Divisors that turn pixel spacing into item-relative distances in animateReorder.
     */
    int itemWidth;
    int itemHeight;

    private int spacingX;
    private int spacingY;
    /**
     * The floating image is drawn larger than the bitmap; for example, a 100x80 bitmap becomes a
     * 120x96 window.
     */
    private double dragScale = 1.2;
    /**
     * Holds the toString of the animation started on the item that lands in the target slot.
     */
    String lastAnimationTag;

    private WindowManager windowManager;
    private WindowManager.LayoutParams dragLayoutParams;
    private View dragView;

    public ChannelMineGridView(Context context) {
        super(context);
        initSpacing(context);
    }

    public ChannelMineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSpacing(context);
    }

    public ChannelMineGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSpacing(context);
    }

    public void initSpacing(Context context) {
        // The result of convertDpToPixel for 10 dp is divided by DENSITY_DEFAULT (160) and
        // truncated to an int.
        spacingX = (int) AndroidUtils.convertDpToPixel(context, 10) / DisplayMetrics.DENSITY_DEFAULT;
        spacingY = (int) AndroidUtils.convertDpToPixel(context, 10) / DisplayMetrics.DENSITY_DEFAULT;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                // A new long-click listener is installed on every down event, so the long-press
                // handler gets the event that began this gesture.
                setOnItemClickListener(ev);
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Drag handling runs only once a floating image exists; otherwise events go straight to
        // normal grid handling.
        if ((dragView != null) && (dragPosition != INVALID_POSITION)) {
            int curX = (int) ev.getX();
            int curY = (int) ev.getY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN://当手指按在控件上时 首先调用
                    downX = (int) ev.getX();
                    downY = (int) ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    updateDragViewPosition(curX, curY, (int) ev.getRawX(), (int) ev.getRawY());
                    if (!isDragging) {
                        animateReorder(curX, curY);
                    }
                    int currentPosition = pointToPosition(curX, curY);

                    if (currentPosition != INVALID_POSITION) {
                    }

                    break;

                case MotionEvent.ACTION_UP://当手指离开控件时 最后调用
                    // The image goes first; then the drop slot is read from the finger position
                    // and the adapter is redrawn with its dropped flag set.
                    removeDragView();
                    beginDrag(curX, curY);
                    // Lets ancestors intercept touches again once the gesture ends.
                    requestDisallowInterceptTouchEvent(false);
                    break;

                case MotionEvent.ACTION_CANCEL:
                    removeDragView();
                    requestDisallowInterceptTouchEvent(false);
                    break;

            }
        }
        return super.onTouchEvent(ev);
    }

    private void updateDragViewPosition(int x, int y, int rawX, int rawY) {
        if (dragView != null) {
            // showDragView sets no alpha, so the image turns translucent on the first move and
            // stays so.
            dragLayoutParams.alpha = 0.6f;//透明度
            // Uses raw screen coordinates because the image lives in its own window, not inside
            // the grid.
            dragLayoutParams.x = rawX - touchOffsetX;
            dragLayoutParams.y = rawY - touchOffsetY;
            windowManager.updateViewLayout(dragView, dragLayoutParams);
        }
    }

    private void beginDrag(int x, int y) {
        // pointToPosition gives INVALID_POSITION when the finger is lifted outside every item.
        targetPosition = pointToPosition(x, y);
        ChannelGridAdapter adapter = (ChannelGridAdapter) getAdapter();
        adapter.setDropped(true);
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(MotionEvent ev) {
        setOnItemLongClickListener(new ItemLongClickListener(ChannelMineGridView.this, ev));
    }

    public void showDragView(Bitmap bitmap, int left, int top) {
        // Any earlier image is removed first, so at most one drag window exists.
        removeDragView();

        dragLayoutParams = new WindowManager.LayoutParams();
        dragLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        dragLayoutParams.x = left - touchOffsetX;
        dragLayoutParams.y = top - touchOffsetY;
        dragLayoutParams.width = (int) (dragScale * bitmap.getWidth());
        dragLayoutParams.height = (int) (dragScale * bitmap.getHeight());
        // The window is not touchable, so touches pass through to the grid below. It keeps the
        // screen on and is laid out in screen coordinates.
        dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        dragLayoutParams.format = PixelFormat.TRANSLUCENT;
        dragLayoutParams.windowAnimations = 0;

        ImageView imageView = new ImageView(getContext());
        imageView.setImageBitmap(bitmap);

        // "window" is the value of Context.WINDOW_SERVICE.
        windowManager = (WindowManager) getContext().getSystemService("window");
        windowManager.addView(imageView, dragLayoutParams);
        dragView = imageView;
    }

    private void removeDragView() {
        if (dragView != null) {
            // Cleared so that repeated calls and the dragView check in onTouchEvent both see that
            // no image is present.
            windowManager.removeView(dragView);
            dragView = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the window before detaching keeps the floating image from outliving the grid.
        removeDragView();
        super.onDetachedFromWindow();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST height this large lets the grid measure every row, so it takes its full
        // height inside a scrolling parent; the shift by 2 keeps the size within MeasureSpec's
        // size bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    final void resetDragState() {
        ChannelGridAdapter adapter = (ChannelGridAdapter) getAdapter();
        adapter.setDropped(false);
    }

    public Animation createMoveAnimation(float toXDelta, float toYDelta) {
        // RELATIVE_TO_SELF makes each delta a multiple of the item's own size: 1.0 moves it by one
        // item width.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, toXDelta,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, toYDelta);
        // Fill-after keeps each item at its shifted place once the 300 ms animation ends.
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(300);
        return translateAnimation;
    }

    public void animateReorder(int x, int y) {
        int offset;
        int moveCount;
        float deltaX;
        float deltaY;

        int nextPosition = pointToPosition(x, y);
        // Nothing happens while the finger is over no item or still over the dragged item.
        if (nextPosition == INVALID_POSITION || nextPosition == dragPosition) {
            return;
        }

        // Items whose channel is not movable cannot become drop targets.
        if (!((ChannelGridAdapter) getAdapter()).getChannel(nextPosition).isMovable()) {
            return;
        }
        targetPosition = nextPosition;
        if (dragPosition != downPosition) {
            dragPosition = downPosition;
        }
        if (dragPosition != downPosition && dragPosition == targetPosition) {
            offset = 0;
        } else {
            // Example: dragPosition 2 and target 6 give an offset of 4, so items 3 to 6 each shift
            // back one slot.
            offset = targetPosition - dragPosition;
        }

        if (offset != 0) {
            moveCount = Math.abs(offset);
        }else{
            return;
        }

        if (nextPosition != dragPosition) {
            ViewGroup dragViewGroup = (ViewGroup) getChildAt(dragPosition);
            // The dragged item's own cell is hidden while the floating image stands in for it.
            dragViewGroup.setVisibility(View.INVISIBLE);

            // One step is the item size plus spacing, in item units; for example, spacingX 10 with
            // itemWidth 100 gives 1.1.
            float itemXDistance = ((float) spacingX / itemWidth) + 1;
            float itemYDistance = ((float) spacingY / itemHeight) + 1;
            for (int i = 0; i < moveCount; i++) {
                if (offset > 0) {//向后移动
                    movingPosition = dragPosition + i + 1;
                    // Moving forward: items in the dragged row step left one cell, and an item in
                    // column 0 of a later row wraps to the previous row's end. Example: dragging 2
                    // to 5, item 3 steps left, item 4 moves right 3 and up 1, and item 5 steps
                    // left.
                    if ((dragPosition / 4) == (movingPosition / 4)) {
                        deltaX = -itemXDistance;
                        deltaY = 0;
                    } else if ((movingPosition % 4) == 0) {
                        deltaX = 3 * itemXDistance;
                        deltaY = -itemYDistance;
                    } else {
                        deltaX = -itemXDistance;
                        deltaY = 0;
                    }
                } else {//向前移动
                    movingPosition = dragPosition - i - 1;
                    // Mirror case for moving back: an item in the last column ((p + 1) % 4 == 0)
                    // of an earlier row wraps to the next row's start. Example: dragging 5 to 2,
                    // item 4 steps right, item 3 moves left 3 and down 1, and item 2 steps right.
                    if ((dragPosition / 4) == (movingPosition / 4)) {
                        deltaX = itemXDistance;
                        deltaY = 0;
                    } else if (((movingPosition + 1) % 4) == 0) {
                        deltaX = -3 * itemXDistance;
                        deltaY = itemYDistance;
                    } else {
                        deltaX = itemXDistance;
                        deltaY = 0;
                    }
                }

                // Adapter positions are used directly as child indices here.
                ViewGroup moveViewGroup = (ViewGroup) getChildAt(movingPosition);

                Animation moveAnimation = createMoveAnimation(deltaX, deltaY);
                moveViewGroup.startAnimation(moveAnimation);

                if (movingPosition == targetPosition) {
                    lastAnimationTag = moveAnimation.toString();
                }
                // Each shifted item's animation gets its own ReorderAnimationListener bound to
                // this grid.
                moveAnimation.setAnimationListener(new ReorderAnimationListener(this));
            }
        }


    }


}
