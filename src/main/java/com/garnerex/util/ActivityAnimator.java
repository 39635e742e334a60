package com.garnerex.util;

import android.app.Activity;

import com.privatia.mall.R;

/**
 * Screen change animations.
 */
public class ActivityAnimator {

    /** The new screen comes in from the right, the old one leaves to the left. */
    public static void appearRightLeftAnimation(Activity activity) {
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    /** The screen leaves to the right, the one below comes back from the left. */
    public static void disappearRightLeftAnimation(Activity activity) {
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }
}
