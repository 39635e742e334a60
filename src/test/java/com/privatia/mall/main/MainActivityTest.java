/*
 * Checks how MainActivity picks and keeps its tab. A tab extra on the start intent selects that
 * tab's button and the matching fragment in realtabcontent. A recreated activity comes back on the
 * tab it was showing, with a single fragment in the container. The content helper reads whichever
 * fragment currently sits in realtabcontent.
 */
package com.privatia.mall.main;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.privatia.mall.Host;
import com.privatia.mall.R;
import com.privatia.mall.Screens;
import com.privatia.mall.charges.ui.ChargesCartFragment;
import com.privatia.mall.home.ui.HomeFragment;
import com.privatia.mall.me.ui.MeFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public final Host.Server server = new Host.Server();

    @Test
    public void tabExtraPicksTheCartWhichHidesTheBarUntilItsHomeButtonGoesBack() {
        // The cart tab is chosen through the tab extra, using the index MainTab.CART gives.
        MainActivity activity = Host.start(MainActivity.class, new Intent().putExtra("tab", MainTab.CART.getIdx()));
        ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.ll_main_tabs);
        assertTrue(tabs.getChildAt(MainTab.CART.getIdx()).isSelected());
        assertTrue(content(activity) instanceof ChargesCartFragment);
        // With the cart opened this way the tab bar is gone. The cart header's top-left button is
        // the way back to home, which brings the bar back.
        assertEquals(View.GONE, tabs.getVisibility());

        Screens.click(activity, R.id.rl_common_header_topleft);
        assertTrue(tabs.getChildAt(MainTab.HOME.getIdx()).isSelected());
        assertTrue(content(activity) instanceof HomeFragment);
        assertEquals(View.VISIBLE, tabs.getVisibility());
    }
    /** Re-created (as on a rotation), the screen shows the tab it showed, and only that one. */
    @Test
    public void aRecreatedScreenKeepsItsTab() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        Screens.tab(screen.get(), MainTab.ME);
        // recreate() destroys and rebuilds the activity, so screen.get() afterwards returns the
        // new instance.
        screen.recreate();
        Host.idle();
        MainActivity again = screen.get();
        assertTrue(((ViewGroup) again.findViewById(R.id.ll_main_tabs)).getChildAt(MainTab.ME.getIdx()).isSelected());
        assertTrue(content(again) instanceof MeFragment);
        // A single child shows that the restored fragment was not stacked on top of a freshly
        // added one.
        assertEquals(1, ((ViewGroup) again.findViewById(R.id.realtabcontent)).getChildCount());
    }

    private static Object content(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
    }
}
