package com.bugtags.library;

import android.app.Application;

/**
 * Stand-in for the Bugtags SDK (com.bugtags.library, served by no registry), a crash and bug
 * report service. Nothing is collected or sent here, so start does nothing.
 */
public class Bugtags {

    public static void start(String appKey, Application application, int invokeEvent) {
    }
}
