/*
 * Callbacks a Spring reports to on each update, on coming to rest, on activation and on an
 * end-state change.
 */
package com.garnerex.widget.tooglebutton.rebound;

public interface SpringListener {
    void onSpringUpdate(Spring spring);
    void onSpringAtRest(Spring spring);
    void onSpringActivate(Spring spring);
    void onSpringEndStateChange(Spring spring);
}
