package com.privatia.mall.cart;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garnerex.widget.dialog.CommonDialog;
import com.privatia.mall.address.bean.Mention;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.charges.ui.ChargesMentionActivity;
import com.privatia.mall.me.bean.User;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** What the cart and address tests do on a screen: log in, find texts, click, read the dialog, pick a cabinet. */
public final class Screens {

    private Screens() {
    }

    /** The state a login leaves: the member the server knows, with the password typed. */
    public static void login(String userId, String loginName) {
        User u = new User();
        u.setId(userId);
        u.setLoginname(loginName);
        u.setLoginPwd("123456");
        AppContext.getInstance().saveLoginUser(u);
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

    /** Clicks a view and runs the main looper (ButterKnife takes a click only once the one before has run out). */
    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        com.privatia.mall.Host.idle();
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

    /** Presses the positive button of the dialog shown last. */
    public static void confirmDialog() {
        CommonDialog d = (CommonDialog) ShadowDialog.getLatestDialog();
        d.findViewById(com.privatia.mall.R.id.btn_common_dialog_positive).performClick();
        com.privatia.mall.Host.idle();
    }

    /** Picks the cabinet the map lists at this position, zooming out until it lists it (each move asks for the cabinets in view). */
    public static Mention pickCabinet(ChargesMentionActivity map, int position) {
        ListView list = (ListView) map.findViewById(com.privatia.mall.R.id.lv_charges_mention);
        for (int i = 0; i < 6 && list.getCount() <= position; i++) {
            click(map, com.privatia.mall.R.id.btn_charges_mention_map_zoom_out);
            com.privatia.mall.Host.waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        }
        assertTrue(list.getCount() > position);
        Mention picked = (Mention) list.getAdapter().getItem(position);
        list.performItemClick(list.getChildAt(position), position, position);
        return picked;
    }

    public static Intent result(Activity a) {
        return org.robolectric.Shadows.shadowOf(a).getResultIntent();
    }
}
