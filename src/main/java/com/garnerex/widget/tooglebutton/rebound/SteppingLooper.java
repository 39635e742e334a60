package com.garnerex.widget.tooglebutton.rebound;

public class SteppingLooper extends SpringLooper {

    private long mLastTime;
    private boolean mStarted;

    @Override
    public void start() {
        mStarted = true;
        mLastTime = 0;
    }

    /**
     * @param timeStep time to advance the simulation by
     * @return isIdle, false when not started or no spring system is set
     */
    public boolean step(long timeStep) {
        if (mSpringSystem == null || !mStarted) {
            return false;
        }

        mLastTime += timeStep;
        mSpringSystem.loop(mLastTime);
        return mSpringSystem.getIsIdle();
    }

    @Override
    public void stop() {
        mStarted = false;
    }

}
