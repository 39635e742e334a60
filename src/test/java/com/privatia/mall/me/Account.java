package com.privatia.mall.me;

import android.Manifest;
import android.app.Activity;

import com.privatia.mall.Host;
import com.privatia.mall.Screens;
import com.privatia.mall.main.MainActivity;
import com.privatia.mall.main.MainTab;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** What the account tests do: grant the phone state, open the Me tab, wait for a screen to finish. */
final class Account {

    private Account() {
    }

    /** The phone-state permission the login and register screens ask for, as a user grants it. */
    static void grantPhoneState() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * The app's main screen (as AppStart opens it) with the Me tab tapped, loaded: the Home and the
     * Me tab each log in with the stored password on start, and a user waits for both answers.
     */
    static MainActivity meTab() {
        MainActivity main = Screens.tab(Host.start(MainActivity.class, Screens.intent(MainActivity.class)), MainTab.ME);
        Host.waitAnswers();
        return main;
    }

    /** Waits until the screen has finished (after the server's answer) and returns its result code. */
    static int finished(Activity a) {
        Host.waitFor(a::isFinishing);
        return shadowOf(a).getResultCode();
    }
}
