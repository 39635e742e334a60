package org.kymjs.kjframe.utils;

/**
 * Stand-in for KJFrame's KJLoger (org.kymjs.kjframe, not served by Maven Central): the
 * framework's debug log, which openDebutLog switches on or off. The stand-in framework writes no
 * log, so the switch changes nothing.
 */
public final class KJLoger {

    private KJLoger() {
    }

    public static void openDebutLog(boolean enable) {
    }
}
