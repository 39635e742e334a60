package com.privatia.mall.modules.store;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privatia.mall.app.AppContext;
import com.privatia.mall.me.bean.User;

import org.robolectric.RuntimeEnvironment;

/** What the shop, discount and coupon tests do: log in, start screens, read and find texts. */
final class Shops {

    static final String USER_ID = "2001";
    static final String MOBILE = "13800000001";
    static final String PASSWORD = "123456";

    private Shops() {
    }

    /** The state a login of the seeded member leaves (both versions share it). */
    static void login() {
        User u = new User();
        u.setId(USER_ID);
        u.setLoginname(MOBILE);
        u.setLoginPwd(PASSWORD);
        AppContext.getInstance().saveLoginUser(u);
    }

    static Intent intent(Class<? extends Activity> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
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

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }
}
