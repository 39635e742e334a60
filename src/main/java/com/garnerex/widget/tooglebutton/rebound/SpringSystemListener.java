package com.garnerex.widget.tooglebutton.rebound;

public interface SpringSystemListener {

    /**
     * Invoke before integrating, that is before attempting to advance a simulation by the next time
     * step.
     * @param springSystem {@link BaseSpringSystem}
     */
    void onBeforeIntegrate(BaseSpringSystem springSystem);

    /**
     * Invoke after integrating.
     * @param springSystem {@link BaseSpringSystem}
     */
    void onAfterIntegrate(BaseSpringSystem springSystem);

}
