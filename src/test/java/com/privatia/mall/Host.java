package com.privatia.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.garnerex.api.ApiHttpClient;
import com.garnerex.base.BaseActivity;
import com.garnerex.util.TDevice;
import com.privatia.mall.app.AppApi;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.app.AppStart;
import com.privatia.mall.main.MainActivity;
import com.umeng.update.UmengUpdateAgent;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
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

    /**
     * A fresh server replacement (its own state) with the app pointed at it; as a field
     * {@code @Rule public final Host.Server server = new Host.Server();} it runs for each test.
     * Android gives each start of the app a fresh process; the tests share one, so the host starts
     * each test from the static state of a new process, and stopping the server first lets what the
     * test left running (answers in flight, pictures being loaded) reach the main looper while its
     * application is up.
     */
    public static final class Server extends MallServer implements TestRule {

        private boolean loggedIn;

        /** With the seeded member logged in (Screens.login) before the test. */
        public Server loggedIn() {
            loggedIn = true;
            return this;
        }

        @Override
        public Server start() {
            super.start();
            ApiHttpClient.setApiUrl(baseUrl() + "/phone%s");
            AppApi.API_SMALL_URL = baseUrl() + "/small%s";
            UmengUpdateAgent.UPDATE_URL = baseUrl() + "/m/v3/version1";   // the update service's stand-in
            BaseActivity.mState = 0;   // a list request the last test left unanswered would block this one's lists
            clickGuardOpen();
            ApiHttpClient.getHttpClient().setThreadPool(new RequestPool());
            return this;
        }

        @Override
        public void stop() {
            settle();
            closeWindows();
            super.stop();
            settle();
        }

        @Override
        public Statement apply(Statement test, Description description) {
            return new Statement() {
                @Override
                public void evaluate() throws Throwable {
                    start();
                    if (loggedIn) {
                        Screens.login();
                    }
                    try {
                        test.evaluate();
                    } finally {
                        stop();
                    }
                }
            };
        }
    }

    /**
     * The app's HTTP client's thread, counting the requests not yet answered. It runs them one at a
     * time: android-async-http 1.4.9 keeps one HttpContext for all of a client's requests, and two
     * at once can read each other's connection there ("Connection has been shut down"), which fails
     * one of them at random.
     */
    private static final class RequestPool extends ThreadPoolExecutor {

        final AtomicInteger open = new AtomicInteger();

        RequestPool() {
            super(0, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        }

        @Override
        public void execute(Runnable request) {
            open.incrementAndGet();
            try {
                super.execute(request);
            } catch (RuntimeException e) {
                open.decrementAndGet();
                throw e;
            }
        }

        @Override
        protected void afterExecute(Runnable request, Throwable t) {
            open.decrementAndGet();   // its answer is posted to the main looper by now
        }
    }

    /** A started server replacement, for a run that is no JUnit test's (the start command). */
    public static Server server() {
        return new Server().start();
    }

    /**
     * Runs the main looper until no thread is still at work in the app's code and a few rounds in a
     * row find nothing to run, at most 2 s. Left running, that work (a picture still loading, say)
     * would post onto this test's screens in the next test, before that test's application is up.
     */
    private static void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 2000;
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; ) {
            boolean ran = !looper.isIdle();
            idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            quiet = ran || appAtWork(true) ? 0 : quiet + 1;
        }
    }

    /**
     * Closes the test's windows, as the end of the app's process would: left open, a late answer
     * or picture would lay them out again in the next test, before that test's application is up.
     */
    private static void closeWindows() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (root != null) {
                windows.removeView(root, true);
            }
        }
    }

    /**
     * A thread running or blocked (or, with sleepers, asleep: a timer of the app's) in code other
     * than the JDK's, Android's, the runners' or the server's (the HTTP client's too: it reads a
     * JSON answer on a thread of its own), or one just started.
     */
    private static boolean appAtWork(boolean sleepers) {
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            Thread t = e.getKey();
            StackTraceElement[] stack = e.getValue();
            boolean running = t.getState() == Thread.State.RUNNABLE || t.getState() == Thread.State.BLOCKED
                    || sleepers && stack.length > 0 && stack[0].getClassName().equals("java.lang.Thread")
                    && stack[0].getMethodName().startsWith("sleep");
            if (t == Thread.currentThread() || !running || system(t)) {
                continue;
            }
            if (stack.length == 0) {
                return true;                  // just started
            }
            for (StackTraceElement f : stack) {
                if (!f.getClassName().matches("(java|javax|jdk|sun|com\\.sun|android|com\\.android|libcore|dalvik"
                        + "|org\\.robolectric|org\\.junit|org\\.apache\\.maven|mallserver)\\..*")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Starts a screen, and waits until it has loaded (its requests answered), as a user would before a tap. */
    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        clickGuardOpen();
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        waitAnswers();
        return controller.get();
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent());
    }

    /** The app as a user opens it once more (its guide seen): AppStart, then the main screen it opens. */
    public static MainActivity main() {
        PreferenceHelper.write(AppContext.getInstance(), "versionCode", "versionCode", TDevice.getVersionCode());
        AppStart start = start(AppStart.class);
        idleFor(1000);                                       // the splash fades in
        return follow(start, MainActivity.class);
    }

    /** The Intent of the screen the app asks for next from this one (waiting for it). */
    public static Intent started(Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** The Intent of the screen the app asks for next from this one (waiting for it), checking that it is cls. */
    public static Intent started(Activity from, Class<? extends Activity> cls) {
        Intent next = started(from);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Starts the screen the app asks for next from this one (waiting for it), checking that it is cls. */
    public static <T extends Activity> T follow(Activity from, Class<T> cls) {
        return start(cls, started(from, cls));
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

    /**
     * Runs what is due on the main looper. A frame that posts itself again at once (a scroll that
     * ultra-ptr animates until the clock has moved) would run for ever on a still clock: after 200
     * tasks in a row the clock moves on 5 ms, as a device's would, and after 2 s of that the call ends.
     */
    public static void idle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int step = 0; step < 400 && !looper.isIdle(); step++) {
            for (int i = 0; i < 200 && !looper.isIdle(); i++) {
                looper.runOneTask();
            }
            if (!looper.isIdle()) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(5));
            }
        }
    }

    /** Runs the main looper for this long on its clock, in steps of 5 ms, each one bounded as idle() is. */
    public static void idleFor(long ms) {
        for (long t = 0; t < ms; t += 5) {
            idle();
            ShadowSystemClock.advanceBy(Duration.ofMillis(Math.min(5, ms - t)));
        }
        idle();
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

    /**
     * Runs the main looper with its clock moving on as on a device (5 ms per round), until the
     * condition holds (10 s bound). Screens that animate (pull-to-refresh headers, lists laid out
     * after a refresh) are waited on here.
     */
    public static void waitRunning(BooleanSupplier condition) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            for (int i = 0; i < 200 && !looper.isIdle(); i++) {
                looper.runOneTask();
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(5));
            assertTrue("timed out waiting on the main looper", System.currentTimeMillis() < end);
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Lets the screens run (lay out, animate, finish a refresh) for this long on their clock. */
    public static void run(long ms) {
        long until = SystemClock.uptimeMillis() + ms;
        waitRunning(() -> SystemClock.uptimeMillis() >= until);
    }

    /**
     * Waits until every request the app has sent is answered and the answers have run on the main
     * looper (also those of the requests that answers send, and the older screens' work on their
     * own threads), as a user who waits for the screen to settle: two rounds in a row find nothing
     * in flight. Fails after 10 s.
     */
    public static void waitAnswers() {
        Object pool = ApiHttpClient.getHttpClient().getThreadPool();
        AtomicInteger open = pool instanceof RequestPool ? ((RequestPool) pool).open : new AtomicInteger();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        int[] quiet = {0};
        waitFor(() -> (quiet[0] = open.get() == 0 && !appAtWork(false) && looper.isIdle() ? quiet[0] + 1 : 0) == 2);
    }

    /** A thread of the JVM's own (signals, references), the host's renderer (native graphics), or one that has ended. */
    private static boolean system(Thread t) {
        return t.getThreadGroup() == null || "system".equals(t.getThreadGroup().getName())
                || "RenderThread".equals(t.getName());
    }
}
