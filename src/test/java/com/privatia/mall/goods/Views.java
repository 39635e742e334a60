package com.privatia.mall.goods;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.privatia.mall.Host;
import com.privatia.mall.R;
import com.privatia.mall.app.AppContext;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;

/** What the goods tests read and do on the goods lists: their rows, steppers and the local cart. */
final class Views {

    private Views() {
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
        Host.waitRunning(() -> list.getAdapter().getCount() == count && !ptr.isRefreshing()
                && ptr.getContentView().getTop() == 0);                    // header back up
    }

    /** The shown row of a list at this position (after layout). */
    static View shownRow(ListView list, int position) {
        Host.run(100);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps the stepper's plus or minus in a row. */
    static void step(View row, boolean add) {
        row.findViewById(add ? R.id.tv_shopping_count_add
                : R.id.tv_shopping_count_minus).performClick();
    }

    /** The count the local cart holds for a goods item, or null. */
    static Float cartCount(String goodsId) {
        JsonArray cart = AppContext.getInstance().getChargesCart();
        if (cart == null) return null;
        for (JsonElement e : cart) {
            if (e.getAsJsonObject().has(goodsId)) return e.getAsJsonObject().get(goodsId).getAsFloat();
        }
        return null;
    }
}
