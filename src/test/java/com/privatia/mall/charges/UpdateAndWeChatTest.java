/*
 * Two checks against the server rule, with no login: the update checker, run on a bare Activity,
 * must show a CommonDialog that contains the new-version text, and the WeChat entry activity must
 * be declared exported and finish itself when started with an empty Intent.
 */
package com.privatia.mall.charges;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.garnerex.util.UpdateManager;
import com.garnerex.widget.dialog.CommonDialog;
import com.privatia.mall.Host;
import com.privatia.mall.Screens;
import com.privatia.mall.wxapi.WXEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;

/** The update check answered by the server replacement; the WeChat entry screen. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAndWeChatTest {

    @Rule
    public final Host.Server server = new Host.Server();

    @Test
    public void theUpdateCheckOffersTheNewerVersion() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // checkUpdate asks the server, so the dialog appears only after its answer; waiting on the
        // latest dialog's type keeps an earlier dialog from being read.
        new UpdateManager(a, true).checkUpdate();
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("发现新版本"));
    }

    @Test
    public void theWeChatEntryIsRegisteredAndStarts() throws Exception {
        // The ActivityInfo comes from the package manager, so the check is on the manifest entry;
        // exported must be true for another app to start the screen.
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                new android.content.ComponentName(RuntimeEnvironment.getApplication(), WXEntryActivity.class), 0);
        assertTrue(info.exported);
        Activity a = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
        assertTrue(a.isFinishing());                         // no WeChat here: the stand-in closes
    }
}
