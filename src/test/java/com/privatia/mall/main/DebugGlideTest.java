package com.privatia.mall.main;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privatia.mall.Host;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.home.ui.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DebugGlideTest {
    @Test
    public void glide() throws Exception {
        mallserver.MallServer s = Host.server();
        android.app.Activity a = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ImageView iv = new ImageView(a);
        a.setContentView(iv, new LinearLayout.LayoutParams(200, 200));
        AppContext.getInstance().setImageFromNet(iv, s.url("img/x.png"), com.privatia.mall.R.drawable.ic_default_loading);
        for (int i = 0; i < 300; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (i % 50 == 0) System.out.println("drawable " + iv.getDrawable() + " w=" + iv.getWidth());
        }
        System.out.println("final " + iv.getDrawable());
        s.stop();
    }
}
