/*
 * Tests the search results screen, whose tabs load goods, coupons, shops or promotion goods into
 * the same pull-to-refresh list. open starts the screen with or without a "keyWord" and waits for
 * the first rows. names turns any row type into a string, so one kind of assertion fits every tab.
 * The tests cover price sorting, opening a row, the grid view, the category filter, the second
 * page, and a shake that asks the shown tab again.
 */
package com.privatia.mall.modules.goods;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.privatia.mall.Host;
import com.privatia.mall.R;
import com.privatia.mall.Screens;
import com.privatia.mall.modules.coupon.Coupon;
import com.privatia.mall.modules.coupon.activity.CouponInfoActivity;
import com.privatia.mall.modules.goods.activity.GoodsInfoActivity;
import com.privatia.mall.modules.goods.activity.MallInfoListActivity;
import com.privatia.mall.modules.store.StoreItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowVibrator;

import java.util.ArrayList;
import java.util.List;

import static com.privatia.mall.Screens.click;
import static com.privatia.mall.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older search results: four tabs, sorts, list or grid, filter, paging and shake. */
@RunWith(RobolectricTestRunner.class)
public class MallInfoListTest {

    @Rule
    public final Host.Server server = new Host.Server();

    /** As the search screen opens it: with the "keyWord" typed there, or without one. */
    private static MallInfoListActivity open(String keyWord) {
        Intent intent = Screens.intent(MallInfoListActivity.class);
        if (keyWord != null) intent.putExtra("keyWord", keyWord);
        MallInfoListActivity a = Host.start(MallInfoListActivity.class, intent);
        Host.waitFor(() -> a.listView.getRefreshableView().getAdapter().getCount() > 0);
        return a;
    }

    private static List<String> names(ListAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object row = adapter.getItem(i);
            // Rows are Goods, StoreItem or Coupon, and a coupon is compared by its id. Any other
            // row type fails the cast.
            names.add(row instanceof Goods ? ((Goods) row).name
                    : row instanceof StoreItem ? ((StoreItem) row).name : ((Coupon) row).id);
        }
        return names;
    }

    private static List<String> shown(MallInfoListActivity a) {
        return names(a.listView.getRefreshableView().getAdapter());
    }

    @Test
    public void aKeywordFindsGoodsSortedAsPickedAndOpensThem() {
        MallInfoListActivity a = open("水果");
        assertEquals("水果", a.searchBox.getText().toString());
        // With a keyword the filter panel is gone; theFilterNarrowsTheGoodsToACategory shows it
        // present when there is none.
        assertEquals(View.GONE, a.findViewById(R.id.filter_panel).getVisibility());
        assertEquals(10, shown(a).size());

        // The first price click orders one way and the second the other, so the top row changes.
        // Each wait also requires the page to stay at ten rows.
        click(a, "价格");
        Host.waitFor(() -> shown(a).size() == 10 && "麒麟西瓜".equals(shown(a).get(0)));
        click(a, "价格");
        Host.waitFor(() -> shown(a).size() == 10 && "智利车厘子".equals(shown(a).get(0)));

        // The top row after the second sort is goods 10008, so opening it passes that id as
        // "proId".
        Screens.clickItem(a.listView.getRefreshableView(), 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodsInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("10008", detail.getStringExtra("proId"));

        // The toggle swaps visibility between the two views, and the grid's adapter keeps the
        // list's order. Idling lets the top name be drawn.
        a.findViewById(R.id.button_list_grid).performClick();
        assertEquals(View.VISIBLE, a.gridView.getVisibility());
        assertEquals(View.GONE, a.listView.getVisibility());
        assertEquals("智利车厘子", names(a.gridView.getRefreshableView().getAdapter()).get(0));
        Host.idle();
        assertTrue(Screens.shows(a, "智利车厘子"));
    }

    @Test
    public void theOtherTabsListCouponsShopsAndPromotionGoods() {
        MallInfoListActivity a = open(null);
        click(a, "优惠");
        // Each tab click sends a new request, so the test waits for the exact rows: coupon ids,
        // then shop names, then promotion goods.
        Host.waitFor(() -> shown(a).equals(List.of("801", "802", "803")));
        Screens.clickItem(a.listView.getRefreshableView(), 2);
        Intent coupon = shadowOf(a).getNextStartedActivity();
        assertEquals(CouponInfoActivity.class.getName(), coupon.getComponent().getClassName());
        assertEquals("803", coupon.getStringExtra("couponId"));

        click(a, "店铺");
        Host.waitFor(() -> shown(a).equals(List.of("自营生鲜馆", "果园直供店")));
        click(a, "促销");
        Host.waitFor(() -> shown(a).equals(List.of("赣南脐橙", "智利车厘子", "压榨花生油 5L")));
    }

    @Test
    public void theFilterNarrowsTheGoodsToACategory() {
        MallInfoListActivity a = open(null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.filter_panel).getVisibility());
        click(a, "筛选");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's entries show a category followed by its count in brackets. Picking the one
        // with 2 leaves those two goods and writes the bare category name into
        // filter_category_text.
        Screens.find(dialog.getWindow().getDecorView(), "苹果梨（2）").performClick();
        Host.waitFor(() -> shown(a).equals(List.of("红富士苹果", "库尔勒香梨")));
        assertEquals("苹果梨", text(a, R.id.filter_category_text));
    }

    @Test
    public void moreGoodsLoadOnAPullPastTheEnd() {
        MallInfoListActivity a = open(null);
        ListView list = a.listView.getRefreshableView();
        assertEquals(10, list.getAdapter().getCount());
        // Selecting the tenth row puts the list at its end, so the pull-up loads a second page of
        // ten, giving 20.
        list.setSelection(9);
        Host.idle();
        Screens.pullUp(a.listView);
        Host.waitFor(() -> list.getAdapter().getCount() == 20);
    }

    @Test
    public void aShakeAsksTheShownTabAgain() {
        // The screen is built but not yet set up, so the accelerometer can be added to the shadow
        // SensorManager before setup, when the listener is registered.
        ActivityController<MallInfoListActivity> c = Robolectric.buildActivity(MallInfoListActivity.class,
                Screens.intent(MallInfoListActivity.class).putExtra("keyWord", "水果"));
        MallInfoListActivity a = c.get();
        SensorManager sensors = (SensorManager) a.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = Shadow.extract(sensors);
        shadow.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        c.setup();
        Host.waitFor(() -> shown(a).size() == 10);
        // The listener stays registered while the screen is shown.
        assertEquals(1, shadow.getListeners().size());

        // Goods 10001 is renamed in the store before the event, so the repeated request shows up
        // in the results. The event goes to the registered listener, which answers with a 200 ms
        // vibration and a reload of the shown tab.
        server.store().goods("10001").name = "红富士苹果（新）";
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] { 2f, 25f, 9.8f }).setTimestamp(1).build());
        Host.idle();
        ShadowVibrator vibrator = Shadow.extract(a.getSystemService(Context.VIBRATOR_SERVICE));
        assertEquals(200, vibrator.getMilliseconds());
        Host.waitFor(() -> shown(a).contains("红富士苹果（新）"));
    }
}
