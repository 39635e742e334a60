package com.garnerex.widget.tooglebutton.rebound;

/**
 * A spring of a BaseSpringSystem; listeners are told about it by SpringListener.
 */
public class Spring {
}
