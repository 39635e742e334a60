package com.privatia.mall.goods;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import android.os.Looper;

import com.privatia.mall.app.AppContext;
import com.privatia.mall.me.bean.User;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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

    /** Lets the screens lay out (frames are drawn as the clock moves on). */
    static void layout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The shown row of a list at this position (after layout). */
    static View shownRow(ListView list, int position) {
        layout();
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
