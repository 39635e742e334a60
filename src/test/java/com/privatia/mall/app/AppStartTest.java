/*
 * Tests how the splash activity routes against the test server. A first start goes to the guide
 * and then to MainActivity. A later start goes straight to MainActivity, or, with the server's
 * launch ad switched on, to a screen picked by the ad's type. startedBy records each splash, idles
 * through its fade-in and waits for the intent it starts. tearDown skips any countdown still
 * showing so it cannot fire during a later test, and status fetches a URL an intent carries to
 * check that the server serves it.
 */
package com.privatia.mall.app;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.garnerex.util.TDevice;
import com.privatia.mall.Host;
import com.privatia.mall.R;
import com.privatia.mall.Screens;
import com.privatia.mall.goods.ui.GoodsActivity;
import com.privatia.mall.home.ui.PromotionActivity;
import com.privatia.mall.home.ui.WebActivity;
import com.privatia.mall.main.MainActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import mallserver.Seed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Rule
    public final Host.Server server = new Host.Server();
    /**
     * Every splash started in a test, kept so tearDown can end their countdowns.
     */
    private final List<Activity> starts = new ArrayList<>();

    @After
    public void tearDown() {
        // The ads' countdowns would run on into the next test: a skip ends each.
        for (Activity start : starts) {
            // Only a splash whose skip button is visible gets the click; hidden ones are left
            // alone.
            View skip = start.findViewById(R.id.ll_start_skip);
            if (skip.getVisibility() == View.VISIBLE) {
                skip.performClick();
            }
        }
        server.stop();
    }

    @Test
    public void firstStartGoesThroughTheGuideToTheHomeGoodsOfTheServer() {
        // Nothing is stored yet, so the splash starts the guide.
        Intent guide = startedBy(Host.start(AppStart.class));
        assertEquals(AppGuide.class.getName(), guide.getComponent().getClassName());

        AppGuide appGuide = Host.start(AppGuide.class, guide);
        // onDonePressed is called directly rather than swiping through the guide's pages.
        appGuide.onDonePressed();
        Intent main = shadowOf(appGuide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        final MainActivity activity = Host.start(MainActivity.class, main);
        // The home goods list's first page (10 goods of all kinds) in the server's order.
        final List<String> firstPage = new ArrayList<>();
        // The first ten of the seed's goods make the expected page; containsAll checks only that
        // each name is on screen.
        for (Seed.Goods goods : server.store().data.goods.subList(0, 10)) {
            firstPage.add(goods.name);
        }
        Host.waitFor(() -> Screens.texts(activity).containsAll(firstPage));
    }

    @Test
    public void laterStartOpensTheLaunchAdTargetAndThenMain() throws IOException {
        // A later start: the version code is already stored, so no guide.
        PreferenceHelper.write(AppContext.getInstance(), "versionCode", "versionCode", TDevice.getVersionCode());

        // No ad: straight to MainActivity.
        assertEquals(MainActivity.class.getName(), startedBy(Host.start(AppStart.class)).getComponent().getClassName());

        // Each case below changes the same seeded ad object in place and then starts a fresh
        // splash, which reads the changed type and typeno.
        server.store().launchAdOn = true;
        Seed.LaunchAd ad = server.store().data.launchAd;

        // Type 10 opens WebActivity with the ad's title and a link built from the first news item,
        // and the server must answer that link with 200.
        ad.type = "10";
        ad.typeno = server.store().data.news.get(0).id;
        Intent web = startedBy(Host.start(AppStart.class));
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(ad.title, web.getStringExtra("LinkTitle"));
        assertEquals(200, status(web.getStringExtra("LinkUrl")));

        ad.type = "20";
        ad.typeno = server.store().data.pages.get(0).id;
        Intent promotion = startedBy(Host.start(AppStart.class));
        assertEquals(PromotionActivity.class.getName(), promotion.getComponent().getClassName());
        assertEquals(200, status(promotion.getStringExtra("LinkUrl")));

        ad.type = "30";
        // Type 30 passes typeno through unchanged as the goods id.
        ad.typeno = "10008";
        AppStart start = Host.start(AppStart.class);
        Intent goods = startedBy(start);
        assertEquals(GoodsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("10008", goods.getStringExtra("goodsId"));

        // Back from the ad's screen: MainActivity, once (the countdown ends without opening it again).
        shadowOf(start).receiveResult(goods, Activity.RESULT_CANCELED, null);
        // After the ad's screen comes back cancelled, idling lets the splash go on to
        // MainActivity.
        Host.idle();
        assertEquals(MainActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        // The countdown task is read through its field name, so renaming mTimeTask breaks this
        // test; once the task finishes, no second MainActivity start may appear.
        AsyncTask<?, ?, ?> countdown = ReflectionHelpers.getField(start, "mTimeTask");
        Host.waitFor(() -> countdown.getStatus() == AsyncTask.Status.FINISHED);
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    /** The HTTP status of a page the app opens. */
    private static int status(String url) throws IOException {
        // The URL is requested for real and only its status is read.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            return c.getResponseCode();
        } finally {
            c.disconnect();
        }
    }

    /** Lets the splash fade in (1 s), then waits for the screen it opens. */
    private Intent startedBy(final Activity start) {
        starts.add(start);
        // One second covers the splash's fade-in before it starts its next screen.
        Host.idleFor(1000);
        final Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it polls for.
        Host.waitFor(() -> (next[0] = shadowOf(start).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        return next[0];
    }
}
