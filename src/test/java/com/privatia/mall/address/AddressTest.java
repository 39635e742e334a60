/*
 * Drives the address screens against a per-test server started by the Host.Server rule. Each
 * activity is opened through Host.start, results are handed back by hand with receiveResult, and
 * the checks cover both the views and the server's address store. The list helper returns only
 * once the list bar shows. The region helper taps one name per level and waits until the picker
 * finishes itself, then returns its result intent. Every test logs in through Screens.login except
 * the logged-out case, which only checks which screen gets started.
 */
package com.privatia.mall.address;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.garnerex.widget.EmptyLayout;
import com.privatia.mall.Host;
import com.privatia.mall.R;
import com.privatia.mall.Screens;
import com.privatia.mall.address.bean.Address;
import com.privatia.mall.address.ui.AddressActivity;
import com.privatia.mall.address.ui.AddressListActivity;
import com.privatia.mall.address.ui.RegionActivity;
import com.privatia.mall.me.ui.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Managing delivery addresses and picking their region. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * A fresh server for each test; its address store starts with one seeded address, which the
     * validation test's final count of 1 relies on.
     */
    @Rule
    public final Host.Server server = new Host.Server();

    /**
     * addressId goes into the extra of that name; null opens the list without a chosen address.
     */
    private AddressListActivity list(String addressId) {
        Intent intent = Screens.intent(AddressListActivity.class).putExtra("addressId", addressId);
        AddressListActivity page = Host.start(AddressListActivity.class, intent);
        // Waiting for the bar means callers get the screen after it has shown its bar, not
        // part-way through setup.
        Host.waitFor(() -> page.findViewById(R.id.rl_address_list_bar).getVisibility() == View.VISIBLE);
        return page;
    }

    /** Taps the regions in turn; the picker returns when a level comes back empty. */
    private Intent pickRegion(Intent toRegion, String... names) {
        RegionActivity region = Host.start(RegionActivity.class, toRegion);
        ListView levels = (ListView) region.findViewById(R.id.lv_address_region);
        for (String name : names) {
            // Each level's rows appear only after that level loads, so the helper waits for the
            // name and then finds it again.
            Host.waitFor(() -> Screens.find(levels, name) != null);
            View row = Screens.find(levels, name);
            while (row.getParent() != levels) row = (View) row.getParent();
            levels.performItemClick(row, levels.indexOfChild(row), 0);
        }
        // The picker finishes on its own after the last level; a list of names that stops short of
        // that leaves this wait unmet.
        Host.waitFor(region::isFinishing);
        return Screens.result(region);
    }

    @Test
    public void aNewAddressWithItsRegionIsStoredAndListed() {
        Screens.login("2002", "13900000002");            // no address yet
        AddressListActivity page = list(null);
        // State 3 of the empty layout is what this member's empty list shows; the delete test
        // expects the same state once the list is emptied.
        assertEquals(3, ((EmptyLayout) page.findViewById(R.id.view_address_list_empty)).getErrorState());

        Screens.click(page, R.id.btn_address_list_new);
        // The new-address button only records the start of the edit screen; the test starts that
        // screen itself and later answers the list with RESULT_OK.
        Intent toEdit = shadowOf(page).getNextStartedActivity();
        AddressActivity edit = Host.start(AddressActivity.class, toEdit);
        Screens.type(edit, R.id.et_address_name, "李四");
        Screens.type(edit, R.id.et_address_mobile, "13912345678");
        Screens.click(edit, R.id.ll_address_region);
        Intent toRegion = shadowOf(edit).getNextStartedActivity();
        // The region picker runs as its own activity, and its result is delivered to the edit
        // screen by hand, as the framework would do after it finishes.
        shadowOf(edit).receiveResult(toRegion, Activity.RESULT_OK, pickRegion(toRegion, "福建省", "厦门市", "湖里区"));
        assertEquals("福建省厦门市湖里区", Screens.text(edit, R.id.tv_address_region));
        Screens.type(edit, R.id.et_address_address, "仙岳路 100 号");
        Screens.click(edit, R.id.ll_common_header_topright);   // 保存
        Host.waitFor(edit::isFinishing);

        // The test reads the last stored address, taking it as the one just saved.
        mallserver.Address stored = server.store().addresses.get(server.store().addresses.size() - 1);
        assertEquals("2002", stored.userId);
        assertEquals("35,3502,350206", stored.regionId);
        assertEquals("仙岳路 100 号", stored.address);

        // Answering the list with RESULT_OK makes it reload; the wait covers that load before the
        // line joining region and street is checked.
        shadowOf(page).receiveResult(toEdit, Activity.RESULT_OK, null);
        Host.waitFor(() -> Screens.find(page.findViewById(R.id.lv_address_list), "李四") != null);
        assertTrue(Screens.texts(page.findViewById(R.id.lv_address_list)).contains("福建省厦门市湖里区仙岳路 100 号"));
    }

    @Test
    public void saveStopsOnNameThenPhoneThenRegion() {
        Screens.login("2002", "13900000002");
        AddressActivity edit = Host.start(AddressActivity.class,
                Screens.intent(AddressActivity.class));
        // The name is checked first, so its toast shows even though phone and street are filled.
        Screens.type(edit, R.id.et_address_name, "");
        Screens.type(edit, R.id.et_address_mobile, "13912345678");
        Screens.type(edit, R.id.et_address_address, "仙岳路 100 号");
        Screens.click(edit, R.id.ll_common_header_topright);
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());

        Screens.type(edit, R.id.et_address_name, "李四");
        // A seven-digit number fails the phone check; no region is ever picked here, so the third
        // save stops on the region.
        Screens.type(edit, R.id.et_address_mobile, "1391234");
        Screens.click(edit, R.id.ll_common_header_topright);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        Screens.type(edit, R.id.et_address_mobile, "13912345678");
        Screens.click(edit, R.id.ll_common_header_topright);
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store().addresses.size());   // only the seeded one
    }

    /** Logged out, the new-address screen opens and asks for the login, and so does save, sending nothing. */
    @Test
    public void loggedOutItAsksForTheLogin() {
        // Opening the screen while logged out already starts the login; the second check shows
        // that save starts it again instead of validating.
        AddressActivity edit = Host.start(AddressActivity.class, Screens.intent(AddressActivity.class));
        Host.started(edit, LoginActivity.class);
        Screens.click(edit, R.id.ll_common_header_topright);
        Host.started(edit, LoginActivity.class);
        assertNull(ShadowToast.getTextOfLatestToast());             // no form check ran
    }

    @Test
    public void theListPicksAndDeletes() {
        // The default login's member owns the one seeded address.
        Screens.login();                                 // 张三's one address
        String id = server.store().addresses.get(0).id;
        AddressListActivity pick = list(null);
        // Ticking the item finishes the list with a result that carries the picked Address under
        // addressAddress.
        Screens.click(pick, R.id.ll_address_item_check);   // pick: back with it
        Address picked = (Address) Screens.result(pick).getSerializableExtra("addressAddress");
        assertEquals(id, picked.getAddressId());

        AddressListActivity page = list(id);
        // Deleting the only address empties the server's store, and the list falls back to state
        // 3.
        Screens.click(page, R.id.rl_address_item_delete);
        Host.waitFor(() -> ((EmptyLayout) page.findViewById(R.id.view_address_list_empty)).getErrorState() == 3);
        assertTrue(server.store().addresses.isEmpty());
    }
}
