/*
 * Tests the pick-up point screen and the invoice screen, each started from an intent built the way
 * a checkout builds it. The pick-up test goes from the list of points to the map and clicks the
 * marker view whose tag carries key P2. It then returns the map's result by hand and checks that
 * Back validates the receiver before finishing with the chosen index and storing name and phone in
 * AppContext. The invoice test checks that Back validates a company title and returns the filled
 * store, and that a new screen refills the same fields.
 */
package com.privatia.mall.address;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.Marker;
import com.privatia.mall.Host;
import com.privatia.mall.R;
import com.privatia.mall.Screens;
import com.privatia.mall.address.bean.Mention;
import com.privatia.mall.address.ui.MentionActivity;
import com.privatia.mall.address.ui.MentionMapActivity;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.cart.bean.CartConfirm;
import com.privatia.mall.cart.ui.InvoiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking a pick-up point on the map with the receiver, and setting the invoice. */
@RunWith(RobolectricTestRunner.class)
public class MentionAndInvoiceTest {

    /**
     * Builds a point whose value is its name plus a fixed suffix; lat and lng are passed as
     * strings, the form the Mention setters take.
     */
    private Mention point(String key, String name, String lat, String lng) {
        Mention m = new Mention();
        m.setKey(key);
        m.setName(name);
        m.setValue(name + "地址");
        m.setLat(lat);
        m.setLng(lng);
        return m;
    }

    @Test
    public void aPointPickedOnTheMapIsKeptWithTheReceiver() {
        Screens.login();
        ArrayList<Mention> points = new ArrayList<>();
        points.add(point("P1", "思明莲前自提点", "24.481200", "118.152300"));
        points.add(point("P2", "湖里万达自提点", "24.507900", "118.173600"));
        Intent intent = Screens.intent(MentionActivity.class)
                .putExtra("mentionIndex", 0).putExtra("mentionList", points);
        MentionActivity page = Host.start(MentionActivity.class, intent);
        assertEquals("思明莲前自提点", Screens.text(page, R.id.tv_mention_name));

        Screens.click(page, R.id.rl_mention_info);
        Intent toMap = shadowOf(page).getNextStartedActivity();
        MentionMapActivity map = Host.start(MentionMapActivity.class, toMap);
        ViewGroup mapView = (ViewGroup) map.findViewById(R.id.view_mention_map);
        // The map view holds marker views as children, each tagged with its Marker; the loop
        // clicks the first one whose extra info key is P2.
        for (int i = 0; i < mapView.getChildCount(); i++) {
            View marker = mapView.getChildAt(i);
            if (marker.getTag() instanceof Marker && "P2".equals(((Marker) marker.getTag()).getExtraInfo().getString("key"))) {
                Screens.click(marker);
                break;
            }
        }
        // Idling lets the work posted by the marker click run before the pop-up title is read.
        Host.idle();
        assertEquals("湖里万达自提点", Screens.text(map, R.id.tv_mention_map_pop_title));
        Screens.click(map, R.id.btn_mention_map_confirm);
        assertEquals("P2", Screens.result(map).getStringExtra("mentionId"));
        // The map's own result is fed to the point screen, which then shows the chosen point.
        shadowOf(page).receiveResult(toMap, Activity.RESULT_OK, Screens.result(map));
        assertEquals("湖里万达自提点", Screens.text(page, R.id.tv_mention_name));

        Screens.type(page, R.id.et_mention_name, "");
        // Back runs the form check instead of leaving: an empty name, then a three-digit phone,
        // each stop it with a toast, and the screen stays open.
        page.onBackPressed();
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        Screens.type(page, R.id.et_mention_name, "王五");
        Screens.type(page, R.id.et_mention_mobile, "139");
        page.onBackPressed();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        Screens.type(page, R.id.et_mention_mobile, "13912345678");
        page.onBackPressed();
        // With valid fields, Back finishes with index 1, the position of P2 in the list, and the
        // receiver is kept in AppContext.
        assertEquals(1, Screens.result(page).getIntExtra("mentionIndex", -1));
        assertEquals("王五", AppContext.getInstance().getRecvName());
        assertEquals("13912345678", AppContext.getInstance().getRecvMobile());
    }

    @Test
    public void aCompanyInvoiceNeedsNameAndTaxNumberAndIsRemembered() {
        CartConfirm.CartStore store = new CartConfirm.CartStore();
        store.setStoreId("36");
        Intent intent = Screens.intent(InvoiceActivity.class)
                .putExtra("invoiceIndex", 0).putExtra("invoiceStore", store);
        InvoiceActivity page = Host.start(InvoiceActivity.class, intent);
        // Normal invoice followed by a company title opens the title fields, which the next checks
        // fill one at a time.
        Screens.click(page, R.id.btn_invoice_type_normal);
        Screens.click(page, R.id.btn_invoice_title_com);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_invoice_title_content).getVisibility());

        page.onBackPressed();
        assertEquals("请填写单位名称", ShadowToast.getTextOfLatestToast());
        Screens.type(page, R.id.et_invoice_title_name, "厦门鹭江餐饮有限公司");
        page.onBackPressed();
        assertEquals("请填写纳税人识别号", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        // With both fields filled, Back returns the store with the invoice marked as needed, its
        // type and its tax number.
        Screens.type(page, R.id.et_invoice_title_tax, "91350200MA2XXXXX1");
        page.onBackPressed();
        CartConfirm.CartStore back = (CartConfirm.CartStore) Screens.result(page).getSerializableExtra("invoiceStore");
        assertEquals("1", back.getInvoiceNeed());
        assertEquals("公司", back.getInvoiceType());
        assertEquals("91350200MA2XXXXX1", back.getInvoiceTax());

        // A new screen started from the same intent already shows the name and tax number entered
        // on the first screen.
        InvoiceActivity again = Host.start(InvoiceActivity.class, intent);
        assertEquals("厦门鹭江餐饮有限公司", Screens.text(again, R.id.et_invoice_title_name));
        assertEquals("91350200MA2XXXXX1", Screens.text(again, R.id.et_invoice_title_tax));
        assertTrue(page.isFinishing());
    }
}
