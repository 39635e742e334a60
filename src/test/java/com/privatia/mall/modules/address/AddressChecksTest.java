/*
 * Feeds bad input to the address form and to the pick-up contact form, and checks the toast each
 * check gives. The address checks fire in a fixed order: missing fields, then a malformed mobile,
 * then a missing region, then an empty detail once a region is set. Each failed save must leave
 * the screen open and add nothing to the store, which the save helper asserts every time.
 */
package com.privatia.mall.modules.address;

import android.app.Activity;
import android.content.Intent;

import com.privatia.mall.Host;
import com.privatia.mall.R;
import com.privatia.mall.Screens;
import com.privatia.mall.modules.address.activity.AddressOrderActivity;
import com.privatia.mall.modules.address.activity.AddressUpdateActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mallserver.Store;

import static com.privatia.mall.Screens.click;
import static com.privatia.mall.Screens.shows;
import static com.privatia.mall.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The checks before an address or a pick-up contact is taken, each stopping with the code's message. */
@RunWith(RobolectricTestRunner.class)
public class AddressChecksTest {

    @Rule
    public final Host.Server server = new Host.Server().loggedIn();
    private final Store st = server.store();

    /** Saves the form and answers the toast it gave; the screen stays and nothing is stored. */
    private String save(AddressUpdateActivity a) {
        // Cleared first, so the returned text is the toast from this save rather than one left by
        // an earlier step.
        ShadowToast.reset();
        click(a, "保存");
        assertFalse(a.isFinishing());
        // The store still holds its one address, so the failed save added none.
        assertEquals(1, st.addresses.size());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void addressSaveChecksNameMobileRegionAndDetailInTurn() {
        AddressUpdateActivity a = Host.start(AddressUpdateActivity.class);
        // With the name left empty, the completeness check fires even though the mobile and detail
        // are filled.
        type(a, R.id.address_phone_input, "13912345678");
        type(a, R.id.address_detail_input, "仙岳路 1 号");
        assertEquals("请填写完整", save(a));

        type(a, R.id.address_name_input, "李四");
        // Once the name is in, a seven-digit mobile fails the mobile check.
        type(a, R.id.address_phone_input, "1391234");
        assertEquals("请输入正确的手机号码", save(a));

        type(a, R.id.address_phone_input, "13912345678");
        assertEquals("请选择所在地区", save(a));

        // The click starts the region picker, and receiveResult feeds its OK result back with the
        // region id and comma-joined names.
        Intent region = new Intent().putExtra("regionId", "350206").putExtra("regionName", "福建省,厦门市,湖里区");
        click(a, "所在地区");
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, region);
        // Clearing the detail after the region is set brings back the completeness message.
        type(a, R.id.address_detail_input, "");
        assertEquals("请填写完整", save(a));
    }

    @Test
    public void pickUpNeedsANameAndAMobile() {
        AddressOrderActivity a = Host.start(AddressOrderActivity.class,
                Screens.intent(AddressOrderActivity.class).putExtra("DeliveryMode", 1));
        // Waits for the pick-up point to load before the contact fields are filled.
        Host.waitFor(() -> shows(a, "湖里万达自提点"));
        type(a, R.id.address_sqzt_name_input, "");
        type(a, R.id.address_sqzt_mobile_input, "13912345678");
        click(a, "确定");
        assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        type(a, R.id.address_sqzt_name_input, "李四");
        // With a name present, a four-digit number fails the mobile check.
        type(a, R.id.address_sqzt_mobile_input, "0592");
        click(a, "确定");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }
}
