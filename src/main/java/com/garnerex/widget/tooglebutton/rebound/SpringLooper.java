package com.garnerex.widget.tooglebutton.rebound;

/**
 * Drives a BaseSpringSystem: once started it calls the system's loop with the elapsed time until
 * stopped.
 */
public abstract class SpringLooper {

    protected BaseSpringSystem mSpringSystem;

    public void setSpringSystem(BaseSpringSystem springSystem) {
        mSpringSystem = springSystem;
    }

    public abstract void start();

    public abstract void stop();
}
