package com.privatia.mall.modules.member;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privatia.mall.app.AppContext;
import com.privatia.mall.me.bean.User;

import org.robolectric.shadows.ShadowToast;

import mallserver.Order;
import mallserver.OrderLine;
import mallserver.Store;

/** What the member-screen tests do: log in, find and click texts, read toasts, arrange an order. */
final class Members {

    static final String USER_ID = "2001";
    static final String MOBILE = "13800000001";

    private Members() {
    }

    /** The state a login of the seeded member leaves (both versions share it). */
    static void login() {
        User u = new User();
        u.setId(USER_ID);
        u.setLoginname(MOBILE);
        u.setLoginPwd("123456");
        AppContext.getInstance().saveLoginUser(u);
    }

    /** The shown view with this text, or null. */
    static View find(View root, String text) {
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

    static boolean shows(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text) != null;
    }

    /** Clicks the shown text, or the nearest view around it that takes clicks (a row, a header button). */
    static void click(View root, String text) {
        View v = find(root, text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    static void click(Activity a, String text) {
        click(a.getWindow().getDecorView(), text);
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A completed order of the seeded member with one goods line. */
    static OrderLine completedOrder(Store st, String goodsId, double count) {
        Order o = new Order();
        o.id = st.newId();
        o.orderNo = st.newOrderNo();
        o.userId = USER_ID;
        o.storeId = "36";
        o.storeName = "自营生鲜馆";
        o.state = "4";
        o.payState = "1";
        o.orderDate = Store.now();
        OrderLine l = new OrderLine();
        l.id = st.newId();
        l.goodsId = goodsId;
        l.proName = st.goods(goodsId).name;
        l.img = st.goods(goodsId).img;
        l.unitName = st.goods(goodsId).unit;
        l.price = st.goods(goodsId).salePrice;
        l.count = count;
        o.lines.add(l);
        st.orders.add(o);
        return l;
    }
}
