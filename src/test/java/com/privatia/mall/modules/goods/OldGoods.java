package com.privatia.mall.modules.goods;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.privatia.mall.Host;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.me.bean.User;

import org.robolectric.shadows.ShadowToast;

/**
 * What the older goods and home tests do: log the seeded member in, find and click texts, pull a
 * list past its end, read toasts.
 */
public final class OldGoods {

    public static final String USER_ID = "2001";
    public static final String MOBILE = "13800000001";

    private OldGoods() {
    }

    /** The state a login of the seeded member leaves (both versions share it). */
    public static void login() {
        User u = new User();
        u.setId(USER_ID);
        u.setLoginname(MOBILE);
        u.setName("张三");
        u.setLoginPwd("123456");
        AppContext.getInstance().saveLoginUser(u);
    }

    /** The shown view with this text, or null. */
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

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the shown view with this text, or the nearest clickable view holding it. */
    public static void click(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        Host.idle();
    }

    /** Taps the row at position of a list or grid (its laid-out view, when it has one). */
    public static void clickItem(AdapterView<?> list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null) row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        Host.idle();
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
}
