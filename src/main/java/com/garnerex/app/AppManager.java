package com.garnerex.app;

import android.app.Activity;

import java.util.Stack;

/**
 * Stack of the running activities; BaseActivity adds and removes itself.
 */
public class AppManager {

    private static final Stack<Activity> sActivityStack = new Stack<Activity>();

    public static void addActivity(Activity activity) {
        sActivityStack.add(activity);
    }

    public static void removeActivity(Activity activity) {
        sActivityStack.remove(activity);
    }

    /**
     * The most recently added running activity of the given class, or null.
     */
    public static Activity getActivity(Class<?> cls) {
        for (int i = sActivityStack.size() - 1; i >= 0; i--) {
            Activity activity = sActivityStack.get(i);
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }
}
