/*
 * Checks the first-run guide. When started it broadcasts a shortcut install whose target is
 * AppStart. Its pager holds three pages, and the start button is shown only once the last page is
 * reached. Clicking the button opens MainActivity and finishes the guide.
 */
package com.privatia.mall.modules.guide;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.privatia.mall.Host;
import com.privatia.mall.R;
import com.privatia.mall.Screens;
import com.privatia.mall.app.AppStart;
import com.privatia.mall.main.MainActivity;
import com.privatia.mall.modules.guide.activity.MainGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first-run guide: three pages, a home-screen shortcut to the app's start, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainGuideTest {

    @Test
    public void theGuidePagesLeadToTheMainScreenAndLeaveAShortcutToTheStart() {
        MainGuideActivity a = Host.start(MainGuideActivity.class);
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast sent is taken as the shortcut, so any broadcast the guide sent after
        // it would be read instead.
        Intent shortcut = broadcasts.get(broadcasts.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(AppStart.class.getName(), target.getComponent().getClassName());

        ViewPager pager = (ViewPager) a.findViewById(R.id.pager_main_guide);
        assertEquals(3, pager.getAdapter().getCount());
        // The start button is absent on the first page. Moving to index 2, the third page, and
        // idling lets it show before the click.
        assertFalse(Screens.shows(a, "立即体验"));
        pager.setCurrentItem(2);
        Host.idle();
        Screens.click(a, "立即体验");
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
