package com.privatia.mall.me;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.privatia.mall.Host;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.main.MainActivity;
import com.privatia.mall.main.MainTab;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** What the account tests do on a screen: open the Me tab, type, click, wait for the answers. */
final class Account {

    private Account() {
    }

    /** The phone-state permission the login and register screens ask for, as a user grants it. */
    static void grantPhoneState() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** The app's main screen (as AppStart opens it) with the Me tab tapped. */
    static MainActivity meTab() {
        MainActivity main = Host.start(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // A tap on the Me tab (Robolectric's TabHost keeps no indicator views to tap).
        main.showTabByIndex(MainTab.ME.getIdx());
        Host.idle();
        return main;
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        Host.idle();
    }

    /** Waits until the screen has finished (after the server's answer) and returns its result code. */
    static int finished(Activity a) {
        Host.waitFor(a::isFinishing);
        return shadowOf(a).getResultCode();
    }

    /** Waits for a toast with this text. */
    static void toast(String text) {
        Host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static AppContext app() {
        return AppContext.getInstance();
    }
}
