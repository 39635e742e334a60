package com.privatia.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.garnerex.api.ApiHttpClient;
import com.garnerex.util.TDevice;
import com.privatia.mall.app.AppApi;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.app.AppStart;
import com.privatia.mall.main.MainActivity;

import org.kymjs.kjframe.utils.PreferenceHelper;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

import mallserver.MallServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part in the tests: starts the server replacement, points the app at it through its
 * one setting (AppApi's base URLs), starts screens with the Intent the app sends (and hands their
 * results back), and waits on the main looper for the server's answers.
 */
public final class Host {

    private Host() {
    }

    /** A fresh server replacement (its own state), with the app pointed at it. */
    public static MallServer server() {
        MallServer server = new MallServer().start();
        ApiHttpClient.setApiUrl(server.baseUrl() + "/phone%s");
        AppApi.API_SMALL_URL = server.baseUrl() + "/small%s";
        return server;
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        clickGuardOpen();
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        idle();
        return controller.get();
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent());
    }

    /** The app as a user opens it once more (its guide seen): AppStart, then the main screen it opens. */
    public static MainActivity main() {
        PreferenceHelper.write(AppContext.getInstance(), "versionCode", "versionCode", TDevice.getVersionCode());
        AppStart start = start(AppStart.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the splash fades in
        return follow(start, MainActivity.class);
    }

    /** Starts the screen the app asks for next from this one (waiting for it), checking that it is cls. */
    public static <T extends Activity> T follow(Activity from, Class<T> cls) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }

    /** Hands the result of a finished screen back to the screen that started it for a result. */
    public static void back(Activity finished, Activity to) {
        shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        idle();
    }

    /**
     * ButterKnife lets one click through per frame and reopens on the next one; a click at the end
     * of an earlier test would otherwise swallow this screen's first click.
     */
    private static void clickGuardOpen() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting on the main looper", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
