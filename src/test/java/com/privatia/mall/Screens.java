package com.privatia.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garnerex.widget.dialog.CommonDialog;
import com.privatia.mall.address.bean.Mention;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.charges.ui.ChargesMentionActivity;
import com.privatia.mall.main.MainActivity;
import com.privatia.mall.main.MainTab;
import com.privatia.mall.me.bean.User;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests do on a screen, as a user: log in, read texts, type, tap, read toasts and dialogs. */
public final class Screens {

    /** The seeded member (data.json): 张三, password 123456, stored value 120.50, one address, cabinet C1. */
    public static final String MEMBER_ID = "2001";
    public static final String MEMBER = "13800000001";
    public static final String PASSWORD = "123456";

    private Screens() {
    }

    /** The state a login of the seeded member leaves (both versions share it). */
    public static void login() {
        login(MEMBER_ID, MEMBER);
    }

    /** The state a login leaves: a member the server knows, with the password typed. */
    public static void login(String userId, String loginName) {
        User u = new User();
        u.setId(userId);
        u.setLoginname(loginName);
        u.setLoginPwd(PASSWORD);
        AppContext.getInstance().saveLoginUser(u);
    }

    public static Intent intent(Class<? extends Activity> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /** The texts of all shown TextViews under a view, in tree order. */
    public static List<String> texts(View root) {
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

    public static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The shown TextView with this text, or null. */
    public static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View f = find(((ViewGroup) root).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    public static boolean shows(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text) != null;
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
        Host.idle();
    }

    /**
     * A tap: the view's click, then the main looper runs what the click posted (ButterKnife's
     * click listeners let one click through and re-arm themselves in a post to the main looper).
     */
    public static void click(View v) {
        v.performClick();
        Host.idle();
    }

    /** Taps a view of the screen; gives the screen back, to follow what the tap starts. */
    public static <T extends Activity> T click(T a, int id) {
        click(a.findViewById(id));
        return a;
    }

    /** Taps the shown text, or the nearest view around it that takes taps (a row, a header button). */
    public static void click(Activity a, String text) {
        click(a.getWindow().getDecorView(), text);
    }

    /** Taps the text in the dialog (or sheet) shown last. */
    public static void clickInDialog(String text) {
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    private static void click(View root, String text) {
        View v = find(root, text);
        while (!v.isClickable() && !v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        click(v);
    }

    /** Taps the row at position of a list or grid (its laid-out view, when it has one), as the list reports it. */
    public static void clickItem(AdapterView<?> list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null) row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        Host.idle();
    }

    /** A tap on a tab of the main screen's bar. */
    public static MainActivity tab(MainActivity main, MainTab tab) {
        click(((ViewGroup) main.findViewById(R.id.ll_main_tabs)).getChildAt(tab.getIdx()));
        return main;
    }

    /** A finger drags the view from near its bottom to near its top and lets go (a pull-up). */
    public static void pullUp(View view) {
        long t = SystemClock.uptimeMillis();
        float from = view.getHeight() * 0.9f, to = view.getHeight() * 0.1f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, from - 30, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, to, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, to, 0));
        Host.idle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast with this text. */
    public static void waitToast(String text) {
        Host.waitFor(() -> text.equals(toast()));
    }

    /** The screen the app started last from this one (taken off the queue), or null. */
    public static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    public static Intent result(Activity a) {
        return shadowOf(a).getResultIntent();
    }

    /** Presses the positive button of the dialog shown last. */
    public static void confirmDialog() {
        CommonDialog d = (CommonDialog) ShadowDialog.getLatestDialog();
        click(d.findViewById(R.id.btn_common_dialog_positive));
    }

    /** Picks the cabinet the map lists at this position, zooming out until it lists it (each move asks for the cabinets in view). */
    public static Mention pickCabinet(ChargesMentionActivity map, int position) {
        ListView list = (ListView) map.findViewById(R.id.lv_charges_mention);
        Host.waitAnswers();
        for (int i = 0; i < 6 && list.getCount() <= position; i++) {
            click(map, R.id.btn_charges_mention_map_zoom_out);
            Host.waitAnswers();
        }
        assertTrue(list.getCount() > position);
        Mention picked = (Mention) list.getAdapter().getItem(position);
        list.performItemClick(list.getChildAt(position), position, position);
        return picked;
    }
}
