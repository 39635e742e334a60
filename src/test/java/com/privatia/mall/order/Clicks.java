package com.privatia.mall.order;

import android.app.Activity;
import android.view.View;

import com.privatia.mall.Host;

/**
 * A tap as a user makes one: the view's click, then the main looper runs what the click posted
 * (ButterKnife's click listeners let one click through and re-arm themselves in a post to the
 * main looper).
 */
public final class Clicks {

    private Clicks() {
    }

    public static void click(View v) {
        v.performClick();
        Host.idle();
    }

    /** Taps a view of the screen; gives the screen back, to follow what the tap starts. */
    public static <T extends Activity> T click(T a, int id) {
        click(a.findViewById(id));
        return a;
    }
}
