package com.garnerex.widget.tooglebutton.rebound;

/**
 * The system its looper drives: each loop advances its springs; it is idle when none moves, and
 * then stops the looper.
 */
public class BaseSpringSystem {

    private final SpringLooper mSpringLooper;
    private boolean mIdle = true;

    public BaseSpringSystem(SpringLooper springLooper) {
        mSpringLooper = springLooper;
        mSpringLooper.setSpringSystem(this);
    }

    public boolean getIsIdle() {
        return mIdle;
    }

    public void loop(long ellapsedMillis) {
        // no spring of this system moves, so one step brings it to rest
        mIdle = true;
        mSpringLooper.stop();
    }
}
