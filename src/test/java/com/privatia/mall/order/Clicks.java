package com.privatia.mall.order;

import android.app.Activity;
import android.view.View;

import com.privatia.mall.Host;

import java.lang.reflect.Field;

/**
 * A tap as a user makes one: the view's click, then the main looper runs what the click posted.
 * ButterKnife's click listeners let one click through and re-arm themselves in a post to the main
 * looper; a post left unrun (a test that ended first) keeps every later ButterKnife click off.
 */
public final class Clicks {

    private Clicks() {
    }

    public static void click(View v) {
        v.performClick();
        Host.idle();
    }

    public static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** Re-arms ButterKnife's clicks, as the unrun post of an earlier test would have. */
    public static void rearm() {
        try {
            Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
