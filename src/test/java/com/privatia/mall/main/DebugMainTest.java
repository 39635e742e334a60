package com.privatia.mall.main;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.privatia.mall.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DebugMainTest {
    @Test
    public void dump() throws Exception {
        mallserver.MallServer s = Host.server();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 400; i++) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); }
        dump(a.getWindow().getDecorView(), "");
        s.stop();
    }
    static void dump(View v, String ind) {
        if (v instanceof ImageView) System.out.println(ind + "IV " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "-") + " " + v.getWidth() + "x" + v.getHeight() + " " + ((ImageView) v).getDrawable());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + " ");
    }
}
