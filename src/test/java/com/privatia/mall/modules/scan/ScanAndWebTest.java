/*
 * Checks two screens against the replacement server: the paged scan result list and the in-app web
 * page. The scan test fetches the first page through ScanApiImpl itself and passes it in the
 * intent with the query and page size, so the screen fetches later pages on its own when pulled
 * up. The web test loads a server page with sharing on, then calls the page bridge's methods by
 * reflection, as page script would, and checks the activities they start and the result they set.
 */
package com.privatia.mall.modules.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.ListView;

import com.privatia.mall.Host;
import com.privatia.mall.R;
import com.privatia.mall.Screens;
import com.privatia.mall.modules.goods.activity.GoodsInfoActivity;
import com.privatia.mall.modules.scan.activity.ScanResultActivity;
import com.privatia.mall.modules.scan.api.ScanApiImpl;
import com.privatia.mall.modules.store.activity.StoreInfoActivity;
import com.privatia.mall.modules.web.activity.JxMallWebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Method;

import static com.privatia.mall.Screens.clickItem;
import static com.privatia.mall.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The paged results of a scan, and the in-app web page with its share and its page bridge. */
@RunWith(RobolectricTestRunner.class)
public class ScanAndWebTest {

    @Rule
    public final Host.Server server = new Host.Server();

    @Test
    public void scanResultsPageOnAndOpenTheGoods() {
        // Page 1 of size 4 for 水果 scanned as a QR code; the same query and size go in the intent
        // so that the next page repeats them.
        ScanResult first = new ScanApiImpl().scan("水果", "QR_CODE", 1, 4);
        ScanResultActivity a = Host.start(ScanResultActivity.class,
                Screens.intent(ScanResultActivity.class).putExtra("scanResult", first)
                        .putExtra("scanContent", "水果").putExtra("scanType", "QR_CODE").putExtra("scanPageSize", 4));
        ListView list = (ListView) ((lib.kaka.android.widgets.pulltorefresh.PullToRefreshListView)
                a.findViewById(R.id.scan_result_list)).getRefreshableView();
        assertEquals(4, list.getAdapter().getCount());
        assertTrue(shows(a, "红富士苹果"));

        // The list is scrolled to its last row before the pull-up, and page 2 then brings the
        // count to 8.
        list.setSelection(3);
        Host.idle();
        Screens.pullUp(a.findViewById(R.id.scan_result_list));
        Host.waitFor(() -> list.getAdapter().getCount() == 8);
        assertTrue(shows(a, "扫描结果"));
        assertTrue(shows(a, "￥6.80/斤"));

        // Tapping the sixth row opens its goods by product id.
        clickItem(list, 5);
        Intent goods = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodsInfoActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("10006", goods.getStringExtra("proId"));
    }

    /**
     * Returns the object the activity put on its WebView under the name JxMallApp, as
     * Robolectric's shadow records it.
     */
    private static Object bridge(JxMallWebActivity a) {
        return shadowOf((WebView) a.findViewById(R.id.webview)).getJavascriptInterface("JxMallApp");
    }

    @Test
    public void webPageLoadsSharesAndOpensWhatThePageAsksFor() throws Exception {
        String url = server.url("/phone/kaka/luckypay/cashier.jhtml");
        JxMallWebActivity a = Host.start(JxMallWebActivity.class,
                Screens.intent(JxMallWebActivity.class).putExtra("WebTitle", "活动")
                        .putExtra("WebUrl", url).putExtra("WebShare", true).putExtra("WebShareTitle", "好货"));
        assertTrue(shows(a, "活动"));
        assertEquals(url, shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "share_logo.png").length() > 0);   // the logo asset

        // The title bar's middle button shares the page through a chooser wrapped around a text
        // intent that carries the shop link.
        a.findViewById(R.id.img_titlebar_middle_btn).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("http://www.shop.example",
                ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        Object bridge = bridge(a);
        // setAccessible lets reflection call the method even when the bridge class is not public;
        // showProdetail with "60" and "36" opens the shop whose storeId is "36".
        Method show = bridge.getClass().getMethod("showProdetail", String.class, String.class);
        show.setAccessible(true);
        show.invoke(bridge, "60", "36");
        Intent shop = shadowOf(a).getNextStartedActivity();
        assertEquals(StoreInfoActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("36", shop.getStringExtra("storeId"));

        // Reporting the pay result finishes the page with RESULT_OK and returns the string in
        // pay_result.
        Method payResult = bridge.getClass().getMethod("setPayResult", String.class);
        payResult.setAccessible(true);
        payResult.invoke(bridge, "success");
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("success", shadowOf(a).getResultIntent().getStringExtra("pay_result"));
    }
}
