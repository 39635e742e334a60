package com.privatia.mall.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privatia.mall.Host;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.main.MainActivity;
import com.privatia.mall.me.bean.User;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the goods tests read and do on a screen. */
final class Views {

    private Views() {
    }

    /** The texts of all shown TextViews under a view, in tree order. */
    static List<String> texts(View root) {
        List<String> list = new ArrayList<>();
        collect(root, list);
        return list;
    }

    private static void collect(View v, List<String> list) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) list.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), list);
        }
    }

    /** The texts of the shown TextViews with this id (a screen may hold several, e.g. tab badges). */
    static List<String> shownTexts(Activity a, int id) {
        List<String> list = new ArrayList<>();
        collectById(a.getWindow().getDecorView(), id, list);
        return list;
    }

    private static void collectById(View v, int id, List<String> list) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getId() == id && v instanceof TextView) list.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectById(((ViewGroup) v).getChildAt(i), id, list);
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The rows of a list (built by its adapter, as the list draws them). */
    static View row(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        return adapter.getView(position, null, list);
    }

    /** Taps a row of a list, as the list itself reports it. */
    static void clickRow(ListView list, int position) {
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
    }

    /**
     * Runs the main looper with its clock moving on as on a device (5 ms per round), until the
     * condition holds (10 s bound). Host.waitFor keeps the clock still, and the pull-to-refresh
     * frame animates its header with a Scroller that re-posts itself until the clock has moved:
     * that never ends on a still clock, so the screens with one are waited on here.
     */
    static void waitFor(BooleanSupplier condition) {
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

    /**
     * Waits until a pull-to-refresh list holds this many rows and its refresh is over, header
     * back up (the screen then takes the next scroll or tab).
     */
    static void waitListed(ListView list, int count) {
        View p = list;
        while (p != null && !(p instanceof PtrFrameLayout)) {
            p = (View) p.getParent();
        }
        PtrFrameLayout ptr = (PtrFrameLayout) p;
        waitFor(() -> list.getAdapter().getCount() == count && !ptr.isRefreshing()
                && ptr.getContentView().getTop() == 0);                    // header back up
    }

    /** Lets the screens run (lay out, animate, finish a refresh) for this long on their clock. */
    static void run(long ms) {
        long until = SystemClock.uptimeMillis() + ms;
        waitFor(() -> SystemClock.uptimeMillis() >= until);
    }

    /** The app from its start (AppStart, then the main screen), on this tab as the tab bar opens it. */
    static MainActivity mainTab(int tab) {
        MainActivity main = Host.main();
        ((ViewGroup) main.findViewById(com.privatia.mall.R.id.ll_main_tabs)).getChildAt(tab).performClick();
        Host.idle();
        return main;
    }

    /** The shown row of a list at this position (after layout). */
    static View shownRow(ListView list, int position) {
        run(100);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps the stepper's plus or minus in a row. */
    static void step(View row, boolean add) {
        row.findViewById(add ? com.privatia.mall.R.id.tv_shopping_count_add
                : com.privatia.mall.R.id.tv_shopping_count_minus).performClick();
    }

    /** The count the local cart holds for a goods item, or null. */
    static Float cartCount(String goodsId) {
        com.google.gson.JsonArray cart = AppContext.getInstance().getChargesCart();
        if (cart == null) return null;
        for (com.google.gson.JsonElement e : cart) {
            if (e.getAsJsonObject().has(goodsId)) return e.getAsJsonObject().get(goodsId).getAsFloat();
        }
        return null;
    }

    /** The state a login leaves: a member the server knows (data.json). */
    static void login() {
        User u = new User();
        u.setId("2001");
        u.setLoginname("13800000001");
        u.setLoginPwd("123456");
        AppContext.getInstance().saveLoginUser(u);
    }

    /** The screen the app started last (and takes it off the queue). */
    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }
}
