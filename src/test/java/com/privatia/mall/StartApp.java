package com.privatia.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import mallserver.MallServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (not part of the normal test run: its name matches none of surefire's
 * patterns): {@code mvn -o -q test -Dtest=StartApp}.
 *
 * It does the host's part only, as Android would: starts the server replacement, lets Robolectric
 * create the Application from the manifest, launches the manifest's launcher activity, and then
 * launches in turn each activity the app starts, running the main looper in real time between.
 * Each screen is saved as target/screens/NN-ClassName.png and its class name printed. A screen
 * that starts nothing within SCREEN_WAIT is left with Back, as a user leaving it would; when that
 * starts nothing either, the start is over. The app is started twice: the first start (the guide)
 * and a later one (the launch ad when the server's data has one switched on). Bounded by TOTAL.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class StartApp {

    private static final long SCREEN_WAIT_MS = 6500;
    private static final long TOTAL_MS = 120000;
    private static final int MAX_SCREENS = 12;

    private final List<ActivityController<?>> mControllers = new ArrayList<>();
    private int mShot;
    private long mDeadline;

    @Test
    public void start() throws Exception {
        MallServer server = Host.server();
        mDeadline = System.currentTimeMillis() + TOTAL_MS;
        try {
            System.out.println("== first start");
            run();
            System.out.println("== later start");
            run();
        } finally {
            server.stop();
        }
    }

    /** One start of the app from its launcher, until the screens stop starting others. */
    private void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent next = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        int screens = 0;
        while (next != null && screens++ < MAX_SCREENS && System.currentTimeMillis() < mDeadline) {
            Activity activity = launch(next);
            System.out.println(activity.getClass().getName());
            next = waitForStart(SCREEN_WAIT_MS);
            save(activity);
            if (next == null && !activity.isFinishing()) {
                activity.onBackPressed();
                next = waitForStart(1000);
            }
        }
        // The user leaves the app: its screens are closed before the next start.
        for (ActivityController<?> controller : mControllers) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        mControllers.clear();
        idleFor(100);
    }

    private Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        mControllers.add(controller);
        return controller.get();
    }

    /** Runs the main looper in real time until the app starts an activity, or the time is up. */
    private Intent waitForStart(long ms) {
        long end = Math.min(System.currentTimeMillis() + ms, mDeadline);
        while (System.currentTimeMillis() < end) {
            idleFor(10);
            for (ActivityController<?> controller : mControllers) {
                Intent started = shadowOf(controller.get()).getNextStartedActivity();
                if (started != null) {
                    idleFor(300);
                    return started;
                }
            }
        }
        return null;
    }

    private static void idleFor(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Host.idleFor(ms);
    }

    private void save(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        int width = decor.getWidth() > 0 ? decor.getWidth() : 480;
        int height = decor.getHeight() > 0 ? decor.getHeight() : 800;
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A first frame starts the pictures' fade-in (it runs from the first draw), the second
        // shows them.
        decor.draw(new Canvas(bitmap));
        idleFor(400);
        bitmap.eraseColor(0);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++mShot, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screen: " + file.getPath());
    }
}
