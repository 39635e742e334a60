/*
 * Starts the two web screens with the LinkTitle and LinkUrl extras and checks what their WebViews
 * load. WebActivity shows the title in its header and uses a user agent ending in /MicroMessenger.
 * PromotionActivity exposes a JavaScript object named JxMallApp, whose showProdetail(type, typeno)
 * opens the goods screen with typeno as goodsId, and does so only for type 30.
 */
package com.privatia.mall.home;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.privatia.mall.Host;
import com.privatia.mall.R;
import com.privatia.mall.goods.ui.GoodsActivity;
import com.privatia.mall.home.ui.PromotionActivity;
import com.privatia.mall.home.ui.WebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Rule
    public final Host.Server server = new Host.Server();

    @Test
    public void webPageLoadsTheLinkUnderItsTitle() {
        String url = server.url("/phone/index/mindex/newsDetail.jhtml?id=1");
        WebActivity activity = Host.start(WebActivity.class,
                new Intent().putExtra("LinkTitle", "公告").putExtra("LinkUrl", url));
        WebView web = (WebView) activity.findViewById(R.id.view_web_advance);
        // The shadow records the last URL loaded, which must be the LinkUrl extra unchanged.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("公告", ((TextView) activity.findViewById(R.id.tv_common_header_title)).getText().toString());
        assertTrue(web.getSettings().getUserAgentString().endsWith("/MicroMessenger"));
    }

    @Test
    public void promotionPageOpensGoodsThroughItsBridgeForType30Only() throws Exception {
        String url = server.url("/phone/page.jhtml?id=1");
        PromotionActivity activity = Host.start(PromotionActivity.class,
                new Intent().putExtra("LinkTitle", "春季水果节").putExtra("LinkUrl", url));
        WebView web = (WebView) activity.findViewById(R.id.view_promotion_web);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // What the page's links call: window.JxMallApp.showProdetail(type, typeno).
        Object bridge = shadowOf(web).getJavascriptInterface("JxMallApp");
        // The bridge's class is not visible to this test, so its method is looked up and made
        // callable by reflection.
        Method showProdetail = bridge.getClass().getDeclaredMethod("showProdetail", String.class, String.class);
        showProdetail.setAccessible(true);
        // Type 10 is ignored: no screen is started.
        showProdetail.invoke(bridge, "10", "1");
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Type 30 opens GoodsActivity, with the second argument passed as goodsId.
        showProdetail.invoke(bridge, "30", "10008");
        Intent goods = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("10008", goods.getStringExtra("goodsId"));
    }
}
