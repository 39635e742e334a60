package com.privatia.mall.modules.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privatia.mall.app.AppContext;
import com.privatia.mall.me.bean.User;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mallserver.Order;
import mallserver.OrderLine;
import mallserver.Store;

import static org.robolectric.Shadows.shadowOf;

/** What the older cart, order and pay tests do: log in, find and click texts, arrange orders. */
final class OldOrders {

    static final String USER_ID = "2001";
    static final String MOBILE = "13800000001";

    private OldOrders() {
    }

    /** The state a login of the seeded member (card balance 120.50) leaves; both versions share it. */
    static void login() {
        User u = new User();
        u.setId(USER_ID);
        u.setLoginname(MOBILE);
        u.setLoginPwd("123456");
        AppContext.getInstance().saveLoginUser(u);
    }

    static Intent intent(Class<? extends Activity> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /** The shown view whose text is this, or null. */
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

    static void click(Activity a, String text) {
        find(a.getWindow().getDecorView(), text).performClick();
    }

    /** Clicks the text in the dialog (or sheet) shown last. */
    static void clickInDialog(String text) {
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * An order of the seeded member, one line per goods id and count pair, in the given state,
     * to be paid online and unpaid.
     */
    static Order order(Store st, String state, Object... goodsAndCounts) {
        Order o = new Order();
        o.id = st.newId();
        o.orderNo = st.newOrderNo();
        o.userId = USER_ID;
        o.storeId = st.goods((String) goodsAndCounts[0]).storeId;
        o.storeName = st.shop(o.storeId).name;
        o.state = state;
        o.payState = "0";
        o.payMode = "1";
        o.deliverMode = "2";
        o.orderDate = Store.now();
        for (int i = 0; i < goodsAndCounts.length; i += 2) {
            String goodsId = (String) goodsAndCounts[i];
            OrderLine l = new OrderLine();
            l.id = st.newId();
            l.goodsId = goodsId;
            l.proName = st.goods(goodsId).name;
            l.img = st.goods(goodsId).img;
            l.unitName = st.goods(goodsId).unit;
            l.price = st.goods(goodsId).salePrice;
            l.count = ((Number) goodsAndCounts[i + 1]).doubleValue();
            o.lines.add(l);
        }
        st.orders.add(o);
        return o;
    }
}
