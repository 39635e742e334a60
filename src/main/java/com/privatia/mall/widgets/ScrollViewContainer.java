/*
 * Stacks two children vertically, a header page above a footer page, and shifts both by offsetY so
 * that a drag moves between them: offsetY 0 shows the header and -contentHeight shows the footer.
 * dispatchTouchEvent follows each gesture and changes offsetY while a drag is allowed. On a
 * release between the two stops it picks snapState from the position or the velocity and starts
 * ScrollerHelper, which shares this view's Handler. onLayout places the children from offsetY, so
 * every change takes effect through requestLayout. The package fields topEnabled and bottomEnabled
 * decide whether a drag may start from each page.
 */
package com.privatia.mall.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.RelativeLayout;

public class ScrollViewContainer extends RelativeLayout {
    private VelocityTracker velocityTracker;

    /**
     * y轴偏移量
     */
    float offsetY;
    /**
     * 最大高度和最大宽度
     */
    int contentHeight;
    private int contentWidth;
    /**
     * These let a drag start from the header page (topEnabled) or from the footer page
     * (bottomEnabled); nothing in this class assigns them.
     */
    boolean topEnabled;
    boolean bottomEnabled;
    private float lastY;

    /**
     * Counts the moves in this gesture that were not used for dragging; dragging happens only
     * while it is 0, and ACTION_DOWN resets it.
     */
    private int moveCounter;

    com.privatia.mall.widgets.OnScrollChangeListener scrollListener;

    private boolean initialized = false;

    private View headerView;

    View footerView;

    ScrollerHelper scroller;

    /**
     * The target passed to the snap, STATE_TOP (0) or STATE_BOTTOM (1); the initial value 2
     * matches neither.
     */
    int snapState = 2;

    /**
     * The page currently at rest: STATE_TOP at offsetY 0, STATE_BOTTOM at -contentHeight.
     */
    int currentState = 0;

    private Handler handler = new ScrollContainerHandler(this);

    public ScrollViewContainer(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        initScroller();
    }

    public ScrollViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    private void initScroller(){
        scroller = new ScrollerHelper(this, handler);
    }

    public ScrollViewContainer(Context context) {
        super(context);
        initScroller();
    }

    public void setOnScrollChangeListener(
            com.privatia.mall.widgets.OnScrollChangeListener onScrollChangeListener) {
        this.scrollListener = onScrollChangeListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // One tracker is reused across gestures; it is recycled and set to null only
                    // after a snap starts.
                    if (null == velocityTracker) {
                        velocityTracker = VelocityTracker.obtain();
                    } else {
                        velocityTracker.clear();
                    }
                    lastY = event.getY();
                    velocityTracker.addMovement(event);
                    moveCounter = 0;
                    break;
                case MotionEvent.ACTION_UP:
                    lastY = event.getY();
                    velocityTracker.addMovement(event);
                    // Velocity is measured in pixels per 700 ms, so the 500 threshold below is in
                    // those units.
                    velocityTracker.computeCurrentVelocity(700);
                    float yvelocity = velocityTracker.getYVelocity();
                    // Nothing to snap when the pages already rest at either stop, and the tracker
                    // is kept for the next ACTION_DOWN.
                    if (offsetY == 0 || offsetY == -contentHeight) {
                        break;
                    } else {
                        // A slow release snaps by position. Example: with contentHeight 1000,
                        // offsetY -600 is at or past -500, so snapState becomes STATE_TOP, while
                        // -400 gives STATE_BOTTOM. A fast release uses direction instead, where
                        // upward (negative) velocity gives STATE_TOP.
                        if (Math.abs(yvelocity) < 500) {
                            if (offsetY <= -contentHeight / 2) {
                                snapState = STATE_TOP;
                            } else if (offsetY > -contentHeight / 2) {
                                snapState = STATE_BOTTOM;
                            }
                        } else {
                            if (yvelocity < 0) {
                                snapState = STATE_TOP;
                            } else {
                                snapState = STATE_BOTTOM;
                            }
                        }
                        scroller.scheduleScroll(2);
                        try {
                            velocityTracker.recycle();
                            velocityTracker = null;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    velocityTracker.addMovement(event);
                    // A drag from the header is allowed only while no move in this gesture has
                    // gone to the children.
                    if (topEnabled && currentState == STATE_TOP && moveCounter == 0) {
                        offsetY += (event.getY() - lastY);
                        // offsetY is clamped to the range [-contentHeight, 0], and the listener
                        // hears whenever a stop is reached.
                        if (offsetY > 0) {
                            offsetY = 0;
                            currentState = STATE_TOP;
                            if (null != scrollListener) {
                                scrollListener.onScrollChange(currentState);
                            }
                        } else if (offsetY < -contentHeight) {
                            offsetY = -contentHeight;
                            currentState = STATE_BOTTOM;
                            if (null != scrollListener) {
                                scrollListener.onScrollChange(currentState);
                            }
                        }
                        // Once the pages have moved more than CONSTANT_8DP (8) pixels up, the
                        // event is dispatched as a cancel so the children stop handling the
                        // gesture.
                        if (offsetY < -CONSTANT_8DP) {
                            event.setAction(MotionEvent.ACTION_CANCEL);
                        }
                    } else if (bottomEnabled && currentState == STATE_BOTTOM
                            && moveCounter == 0) {
                        offsetY += (event.getY() - lastY);
                        if (offsetY < -contentHeight) {
                            offsetY = -contentHeight;
                            currentState = STATE_BOTTOM;
                            if (null != scrollListener) {
                                scrollListener.onScrollChange(currentState);
                            }
                        } else if (offsetY > 0) {
                            offsetY = 0;
                            currentState = STATE_TOP;
                            if (null != scrollListener) {
                                scrollListener.onScrollChange(currentState);
                            }
                        }
                        // This mirrors the header case: more than 8 pixels down from the footer
                        // stop, meaning offsetY above 8 - contentHeight, cancels the event for the
                        // children.
                        if (offsetY > CONSTANT_8DP - contentHeight) {
                            event.setAction(MotionEvent.ACTION_CANCEL);
                        }
                    } else {
                        // This move went to the children, so dragging stays off until ACTION_DOWN
                        // or a pointer change resets the counter.
                        moveCounter++;
                    }
                    lastY = event.getY();
                    // offsetY only takes effect when onLayout runs.
                    requestLayout();
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // A pointer change sets the counter to -1, so the next move skips dragging and
                    // raises it back to 0.
                    moveCounter = -1;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    moveCounter = -1;
                    break;
            }
            // Every event, possibly changed to a cancel, still reaches the children; exceptions
            // are caught and printed, and returning true keeps this view as the target of every
            // gesture.
            super.dispatchTouchEvent(event);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Sizes are refreshed on each layout. Each child is placed at full width, with the footer
        // directly below the header, and both are shifted by offsetY.
        contentHeight = getMeasuredHeight();
        contentWidth = getMeasuredWidth();
        headerView.layout(0, (int) offsetY, contentWidth, (int) offsetY
                + headerView.getMeasuredHeight());
        footerView.layout(0, (int) offsetY + headerView.getMeasuredHeight(),
                contentWidth, (int) offsetY + headerView.getMeasuredHeight()
                        + footerView.getMeasuredHeight());

    }

    private final int CONSTANT_8DP = 8;
    private final static int STATE_BOTTOM = 1, STATE_TOP = 0;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Requires at least two children, with index 0 as the header and index 1 as the footer;
        // they are captured and given touch listeners only on the first measure.
        if (!initialized) {
            initialized = true;
            contentHeight = getMeasuredHeight();
            contentWidth = getMeasuredWidth();
            headerView = getChildAt(0);
            footerView = getChildAt(1);
            footerView.setOnTouchListener(footerTouchListener);
            headerView.setOnTouchListener(contentTouchListener);
        }
    }

    private OnTouchListener contentTouchListener = new ContentTouchListener(this);

    private OnTouchListener footerTouchListener = new FooterTouchListener(this);


}
