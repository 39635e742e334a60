/*
 * Tests the channel manager, whose two grids hold the user's channels and the rest, and which
 * moves a channel between them with a short flight. Names are read straight from the grid
 * adapters. The tests tap channels across, enter edit mode to send one back, and drag one within
 * the user's grid by a long press. They also check that leaving with back saves the chosen ids in
 * UserSession and that a fresh screen shows them.
 */
package com.privatia.mall.modules.home;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.privatia.mall.Host;
import com.privatia.mall.R;
import com.privatia.mall.Screens;
import com.privatia.mall.app.UserSession;
import com.privatia.mall.modules.home.activity.ChannelActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The channel manager: mine and more, moved by taps, kept on leaving. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {

    @Rule
    public final Host.Server server = new Host.Server();

    private static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((Channel) grid.getAdapter().getItem(i)).name);
        }
        return names;
    }

    /** Lets the channel's flight between the grids end. */
    private static void fly() {
        // A second of idle time is taken as enough for the flight to end and both adapters to
        // change.
        Host.idleFor(1000);
    }

    @Test
    public void channelsMoveBetweenMineAndMoreAndAreKeptOnBack() {
        ActivityController<ChannelActivity> c = Robolectric.buildActivity(ChannelActivity.class,
                Screens.intent(ChannelActivity.class)).setup();
        ChannelActivity a = c.get();
        GridView mine = (GridView) a.findViewById(R.id.grid_mine);
        GridView more = (GridView) a.findViewById(R.id.grid_more);
        Host.waitFor(() -> mine.getAdapter().getCount() > 0);
        assertEquals(Arrays.asList("推荐", "水果", "蔬菜", "粮油"), names(mine));
        assertEquals(Arrays.asList("肉禽蛋", "清仓", "发现", "进口"), names(more));

        // Tapping the second channel in more moves it to the end of mine.
        Screens.clickItem(more, 1);
        fly();
        assertEquals(Arrays.asList("推荐", "水果", "蔬菜", "粮油", "清仓"), names(mine));
        assertEquals(Arrays.asList("肉禽蛋", "发现", "进口"), names(more));

        // A tap on mine enters the edit mode; then a tap sends a channel back, the fixed one stays.
        Screens.clickItem(mine, 1);
        assertEquals("完成", Screens.text(a, R.id.btn_edit_mine));
        // In edit mode a tap on the first, fixed channel changes nothing, while a tap on the
        // second sends it to the end of more.
        Screens.clickItem(mine, 0);
        Screens.clickItem(mine, 1);
        fly();
        assertEquals(Arrays.asList("推荐", "蔬菜", "粮油", "清仓"), names(mine));
        assertEquals(Arrays.asList("肉禽蛋", "发现", "进口", "水果"), names(more));

        a.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Back sets RESULT_OK and saves mine's ids in order; here the four kept channels carry ids
        // 1, 3, 4 and 6.
        assertEquals(Arrays.asList("1", "3", "4", "6"), UserSession.getInstance().getChannelIds());

        ChannelActivity again = Host.start(ChannelActivity.class);
        GridView mine2 = (GridView) again.findViewById(R.id.grid_mine);
        Host.waitFor(() -> mine2.getAdapter().getCount() > 0);
        assertEquals(Arrays.asList("推荐", "蔬菜", "粮油", "清仓"), names(mine2));
    }

    @Test
    public void aLongPressedChannelIsDraggedToAnotherPlace() {
        ChannelActivity a = Host.start(ChannelActivity.class);
        GridView mine = (GridView) a.findViewById(R.id.grid_mine);
        Host.waitFor(() -> mine.getAdapter().getCount() > 0);
        View from = mine.getChildAt(1);
        View to = mine.getChildAt(3);
        float x = from.getLeft() + from.getWidth() / 2f, y = from.getTop() + from.getHeight() / 2f;
        float x2 = to.getLeft() + to.getWidth() / 2f, y2 = to.getTop() + to.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The drag is a raw touch sequence. It presses the second cell's centre, idles 800 ms for
        // the long press, moves to the fourth cell's centre, and lifts after the flight.
        mine.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        Host.idleFor(800);
        mine.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_MOVE, x2, y2, 0));
        fly();
        mine.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x2, y2, 0));
        Host.idle();
        // Dropping the second channel on the fourth shifts the channels between them back one
        // place. The dragged channel ends last, and the saved ids become 1, 3, 4, 2.
        assertEquals(Arrays.asList("推荐", "蔬菜", "粮油", "水果"), names(mine));
        a.onBackPressed();
        assertEquals(Arrays.asList("1", "3", "4", "2"), UserSession.getInstance().getChannelIds());
    }
}
