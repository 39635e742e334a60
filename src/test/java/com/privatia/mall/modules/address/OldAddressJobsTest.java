/*
 * Runs the address screens one job per test against a logged-in server. The jobs are: listing and
 * opening addresses, saving a new default address with a region, deleting from the edit screen's
 * action sheet, drilling through the region picker, choosing pick-up or delivery for an order, and
 * the pick-up map's markers, popup, navigation and search. Results are read from the intents each
 * screen starts or returns and from the store's address list. seededAddress and nearbyPoints call
 * AddressServiceImpl directly, so tests can open screens with the objects those screens would be
 * handed.
 */
package com.privatia.mall.modules.address;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.privatia.mall.Host;
import com.privatia.mall.R;
import com.privatia.mall.Screens;
import com.privatia.mall.address.bean.Mention;
import com.privatia.mall.address.ui.MentionActivity;
import com.privatia.mall.modules.address.activity.AddressManagerActivity;
import com.privatia.mall.modules.address.activity.AddressOrderActivity;
import com.privatia.mall.modules.address.activity.AddressRegionActivity;
import com.privatia.mall.modules.address.activity.AddressUpdateActivity;
import com.privatia.mall.modules.address.service.AddressServiceImpl;
import com.privatia.mall.modules.cart.CartItem;
import com.privatia.mall.modules.map.activity.MentionAddressMapActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import mallserver.Store;

import static com.privatia.mall.Screens.click;
import static com.privatia.mall.Screens.clickItem;
import static com.privatia.mall.Screens.shows;
import static com.privatia.mall.Screens.text;
import static com.privatia.mall.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older version's address screens and pick-up map, one job each, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class OldAddressJobsTest {

    @Rule
    public final Host.Server server = new Host.Server().loggedIn();
    private final Store st = server.store();

    /** The seeded member's address as the address list hands it on. */
    static Address seededAddress(Store st) {
        // Loads through the service with the member's id and password, then returns the entry
        // whose id matches the store's first address; if none matches, the AssertionError fails
        // the test.
        for (Address a : new AddressServiceImpl().loadAddresses(Screens.MEMBER_ID, "123456")) {
            if (a.id.equals(st.addresses.get(0).id)) return a;
        }
        throw new AssertionError("no seeded address");
    }

    @Test
    public void managerListsTheAddressesAndOpensOneOrANewOne() {
        AddressManagerActivity a = Host.start(AddressManagerActivity.class);
        Host.waitFor(() -> shows(a, "张三"));
        assertTrue(shows(a, "福建省厦门市思明区莲前西路 200 号 3 栋 501"));

        // Tapping the first row opens the editor with that address as a serializable extra.
        clickItem((ListView) a.findViewById(R.id.address_list), 0);
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(AddressUpdateActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("13800000001", ((Address) edit.getSerializableExtra("address")).mobile);

        click(a, "新增地址");
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals(AddressUpdateActivity.class.getName(), add.getComponent().getClassName());
        // The add button opens the same editor, but without the address extra.
        assertFalse(add.hasExtra("address"));
    }

    @Test
    public void newAddressWithARegionIsSavedAsTheDefault() {
        AddressUpdateActivity a = Host.start(AddressUpdateActivity.class);
        assertTrue(shows(a, "新增收货地址"));
        type(a, R.id.address_name_input, "李四");
        type(a, R.id.address_phone_input, "13912345678");
        click(a, "所在地区");
        Intent region = shadowOf(a).getNextStartedActivity();
        assertEquals(AddressRegionActivity.class.getName(), region.getComponent().getClassName());
        // Feeds the picker's OK result back to the editor with the chosen region id and
        // comma-joined names.
        shadowOf(a).receiveResult(region, Activity.RESULT_OK,
                new Intent().putExtra("regionId", "350206").putExtra("regionName", "福建省,厦门市,湖里区"));
        type(a, R.id.address_detail_input, "仙岳路 1 号");
        click(a, "设为默认地址");
        click(a, "保存");
        // Saving completes asynchronously, so the test waits for the screen to finish.
        Host.waitFor(a::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The new address is the last one in the store.
        mallserver.Address saved = st.addresses.get(st.addresses.size() - 1);
        assertEquals("李四", saved.name);
        // The stored region id is the chain of prefixes of the picked id: 350206 is saved as
        // 35,3502,350206, while the names are kept as given.
        assertEquals("35,3502,350206", saved.regionId);
        assertEquals("福建省,厦门市,湖里区", saved.regionName);
        assertTrue(saved.isDefault);
        // Saving the new address as the default clears the flag on the seeded one.
        assertFalse(st.addresses.get(0).isDefault);
    }

    @Test
    public void editedAddressIsDeletedFromItsActionSheet() {
        Address address = seededAddress(st);
        AddressUpdateActivity a = Host.start(AddressUpdateActivity.class,
                Screens.intent(AddressUpdateActivity.class).putExtra("address", address));
        // The address extra puts the editor in edit mode, and the region label shows the names
        // joined without commas.
        assertTrue(shows(a, "编辑收货地址"));
        assertEquals("福建省厦门市思明区", text(a, R.id.address_region));

        click(a, "更多操作");
        // The action sheet is a dialog; its delete entry is found by text in the dialog's decor
        // view.
        Dialog sheet = ShadowDialog.getLatestDialog();
        Screens.find(sheet.getWindow().getDecorView(), "删除").performClick();
        Host.waitFor(a::isFinishing);
        // Deleting the only address leaves the store empty.
        assertTrue(st.addresses.isEmpty());
    }

    @Test
    public void regionPickerDrillsDownAndReturnsTheJoinedNames() {
        AddressRegionActivity a = Host.start(AddressRegionActivity.class);
        // Each row tap loads the next level, and the selected label shows the province picked so
        // far. The third tap picks the second district and finishes the picker.
        Host.waitFor(() -> shows(a, "福建省"));
        clickItem((ListView) a.findViewById(R.id.region_list), 0);
        Host.waitFor(() -> shows(a, "厦门市"));
        assertEquals("福建省", text(a, R.id.address_region_selected));
        clickItem((ListView) a.findViewById(R.id.region_list), 0);
        Host.waitFor(() -> shows(a, "湖里区"));
        clickItem((ListView) a.findViewById(R.id.region_list), 1);
        Host.waitFor(a::isFinishing);

        Intent result = shadowOf(a).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The result carries only the leaf id, while the names come joined with commas.
        assertEquals("350206", result.getStringExtra("regionId"));
        assertEquals("福建省,厦门市,湖里区", result.getStringExtra("regionName"));
    }

    /**
     * Builds the order screen's intent: a delivery mode, an optional address id, and a one-item
     * product list of two units of goods 10001.
     */
    private static Intent orderIntent(int deliveryMode, String addressId) {
        CartItem item = new CartItem();
        item.goodsId = "10001";
        item.type = "0";
        item.amount = "2";
        ArrayList<CartItem> products = new ArrayList<>();
        products.add(item);
        return Screens.intent(AddressOrderActivity.class).putExtra("DeliveryMode", deliveryMode)
                .putExtra("AddressId", addressId).putExtra("ProductList", products);
    }

    @Test
    public void orderPicksUpAtTheNearestPointWithTheGivenContact() {
        AddressOrderActivity a = Host.start(AddressOrderActivity.class, orderIntent(0, null));
        // The screen loads both the pick-up point and the member's addresses, and either showing
        // means a reply arrived. The next wait is for the pick-up contact name to be filled.
        Host.waitFor(() -> shows(a, "湖里万达自提点") || shows(a, "张三"));
        Host.waitFor(() -> text(a, R.id.address_sqzt_name).length() > 0);
        // Before pick-up is chosen, the tips line shows the goods amount.
        assertTrue(text(a, R.id.deliveryTips).startsWith("商品金额 ￥"));

        click(a, "到店自提");
        assertTrue(shows(a, "湖里万达自提点"));
        type(a, R.id.address_sqzt_name_input, "李四");
        type(a, R.id.address_sqzt_mobile_input, "13912345678");
        // With pick-up chosen, the tips line shows the typed contact name and mobile.
        assertEquals("李四 13912345678", text(a, R.id.deliveryTips));
        click(a, "确定");

        // No wait is used: the result is already set when the click returns.
        assertTrue(a.isFinishing());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(1, result.getIntExtra("DeliveryMode", 0));
        // Mode 1 with point P2; the point's address comes back as a char-sequence extra.
        assertEquals("P2", result.getStringExtra("AddressId"));
        assertEquals("李四", result.getStringExtra("SqztName"));
        assertEquals("13912345678", result.getStringExtra("SqztMobile"));
        assertEquals("厦门市湖里区仙岳路 4666 号", result.getCharSequenceExtra("SqztAddress").toString());
    }

    @Test
    public void orderDeliversToThePickedAddressWhichBecomesTheDefault() {
        AddressOrderActivity a = Host.start(AddressOrderActivity.class, orderIntent(0, null));
        Host.waitFor(() -> shows(a, "张三"));
        clickItem((ListView) a.findViewById(R.id.mention_address_list), 0);
        // Picking a row makes that address the default in the store asynchronously, so the test
        // waits for the flag before confirming.
        Host.waitFor(() -> st.addresses.get(0).isDefault);
        click(a, "确定");

        Intent result = shadowOf(a).getResultIntent();
        // The fallback for getIntExtra is 1, so a missing extra would fail the check for 0.
        assertEquals(0, result.getIntExtra("DeliveryMode", 1));
        assertEquals(st.addresses.get(0).id, result.getStringExtra("AddressId"));
    }

    private static ArrayList<MentionAddress> nearbyPoints() {
        // Asks the service for the pick-up points near the given latitude and longitude, then
        // copies them into an ArrayList, which the map intent's extra can carry as a Serializable.
        List<MentionAddress> points = new AddressServiceImpl().loadMentionAddresses(Screens.MEMBER_ID, "123456",
                "24.497811", "118.144027", null);
        return new ArrayList<>(points);
    }

    /** The marker views the map shows. */
    private static List<View> markers(MapView map) {
        List<View> list = new ArrayList<>();
        for (int i = 0; i < map.getChildCount(); i++) {
            // Only children tagged with a Marker count; the map's other children are skipped.
            if (map.getChildAt(i).getTag() instanceof Marker) list.add(map.getChildAt(i));
        }
        return list;
    }

    @Test
    public void mapShowsThePointsAndAPointsPopupNavigatesAndOpensItsDetail() {
        MentionAddressMapActivity a = Host.start(MentionAddressMapActivity.class,
                Screens.intent(MentionAddressMapActivity.class).putExtra("MentionAddressList", nearbyPoints()));
        MapView map = (MapView) a.findViewById(R.id.map_view);
        List<View> markers = markers(map);
        // The nearby query is expected to yield three points, one marker each.
        assertEquals(3, markers.size());
        View p2 = null;
        for (View m : markers) {
            // Keeps the marker whose extra info key is P2; clicking it opens that point's popup.
            if ("P2".equals(((Marker) m.getTag()).getExtraInfo().getString("key"))) p2 = m;
        }
        p2.performClick();
        assertTrue(shows(a, "湖里万达自提点"));

        click(a, "导航");
        Intent navigate = shadowOf(a).getNextStartedActivity();
        // Navigation uses a geo: URI that gives the point's latitude and longitude to six
        // decimals, both as the position and as the query.
        assertEquals(Uri.parse("geo:24.507900,118.173600?q=24.507900,118.173600"), navigate.getData());

        click(a, "详情");
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(MentionActivity.class.getName(), detail.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<Mention> shown = (List<Mention>) detail.getSerializableExtra(MentionActivity.MENTION_KEY_LIST);
        assertEquals("P2", shown.get(0).getKey());
        assertEquals("厦门市湖里区仙岳路 4666 号", shown.get(0).getValue());
    }

    @Test
    public void mapSearchFindsAPointAndShowsItOnTheMap() {
        MentionAddressMapActivity a = Host.start(MentionAddressMapActivity.class,
                Screens.intent(MentionAddressMapActivity.class).putExtra("MentionAddressList", nearbyPoints()));
        // The title bar's right button shows the search bar.
        a.findViewById(R.id.right_image_btn).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_search_bar).getVisibility());
        type(a, R.id.edittext_keyword, "集美");
        ListView results = (ListView) a.findViewById(R.id.listview_result);
        // The search runs asynchronously; exactly one result is expected for the keyword.
        Host.waitFor(() -> results.getAdapter().getCount() == 1);
        assertTrue(shows(a, "集美学村自提点"));

        clickItem(results, 0);
        // Choosing a result hides the search bar, shows the map again, and fills the popup's name
        // on the map view.
        assertEquals(View.VISIBLE, a.findViewById(R.id.map_view).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.layout_search_bar).getVisibility());
        assertEquals("集美学村自提点", ((android.widget.TextView) ((ViewGroup) a.findViewById(R.id.map_view))
                .findViewById(R.id.text_name)).getText().toString());
    }
}
