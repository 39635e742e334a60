/*
 * Tests the cabinet checkout screen and the cabinet and phone editor, against a test server
 * started with a logged-in member. checkout fills the local cart, opens the cart tab through
 * CartTabTest's helpers, submits, waits for the server's price and hands the order screen to the
 * test. The editor test starts with a phone and a cabinet in the intent, changes both, and reads
 * them back from the result that Back sets.
 */
package com.privatia.mall.cart;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.garnerex.widget.EmptyLayout;
import com.privatia.mall.Host;
import com.privatia.mall.R;
import com.privatia.mall.Screens;
import com.privatia.mall.address.bean.Mention;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.charges.ui.ChargesMentionActivity;
import com.privatia.mall.charges.ui.ChargesOrderActivity;
import com.privatia.mall.charges.ui.ChargesOrderAddressActivity;
import com.privatia.mall.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The checks of a cart checkout to a pick-up cabinet, changing cabinet or phone. The
 * checkout itself and finding a cabinet on the map run from the app's start in
 * OrdersFromTheStartTest.
 */
@RunWith(RobolectricTestRunner.class)
public class CabinetCheckoutTest {

    /**
     * The rule logs a member in before each test; the submit test logs out part-way through.
     */
    @Rule
    public final Host.Server server = new Host.Server().loggedIn();

    /** The checkout as the cart tab's submit opens it, priced by the server. */
    private ChargesOrderActivity checkout() {
        // Two of goods 10001 at 6.80 give the cart total of 13.60 that the wait below expects.
        AppContext.getInstance().addChargesCart("10001", 2f);
        MainActivity main = CartTabTest.cartTab();
        Host.waitFor(() -> "13.60".equals(CartTabTest.total(main).getText().toString()));
        Screens.click(main, R.id.btn_cart_submit);
        ChargesOrderActivity order = Host.start(ChargesOrderActivity.class, shadowOf(main).getNextStartedActivity());
        // The checkout's price reads 19.60, which is 6.00 above the cart's 13.60 for the same
        // goods.
        Host.waitFor(() -> Screens.text(order, R.id.tv_cart_confirm_price).equals("19.60"));
        return order;
    }

    /**
     * A minimal cabinet: only key and name are checked later.
     */
    private Mention cabinet(String key, String name) {
        Mention m = new Mention();
        m.setKey(key);
        m.setName(name);
        m.setValue("地址");
        return m;
    }

    @Test
    public void submitNeedsACabinetAndALogin() {
        ChargesOrderActivity order = checkout();       // a member who never chose a cabinet
        // With no cabinet chosen, submit stops with a toast.
        Screens.click(order, R.id.btn_cart_confirm_submit);
        assertEquals("请选择快递柜/自提点", ShadowToast.getTextOfLatestToast());

        AppContext.getInstance().doLogout();
        // Logged out, submit puts the empty layout into state 6 instead, and the server receives
        // no order.
        Screens.click(order, R.id.btn_cart_confirm_submit);
        EmptyLayout empty = (EmptyLayout) order.findViewById(R.id.view_cart_confirm_empty);
        assertEquals(6, empty.getErrorState());
        assertTrue(server.store().orders.isEmpty());
    }

    @Test
    public void cabinetAndPhoneChangesGoBackOnBack() {
        Intent intent = Screens.intent(ChargesOrderAddressActivity.class)
                .putExtra("mobile", "13800000001").putExtra("mention", cabinet("C1", "软件园二期自提柜"));
        ChargesOrderAddressActivity page = Host.start(ChargesOrderAddressActivity.class, intent);

        Screens.click(page, R.id.ll_charges_mobile);
        // The phone editor is a dialog; its field is set and confirmed twice, and the short number
        // fails with a toast.
        EditText editor = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_common_dialog_editor);
        editor.setText("1380000");
        Screens.confirmDialog();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        editor.setText("13912345678");
        Screens.confirmDialog();
        assertEquals("13912345678", Screens.text(page, R.id.tv_charges_mobile));

        Screens.click(page, R.id.ll_charges_address);
        Intent toMap = shadowOf(page).getNextStartedActivity();
        assertEquals(ChargesMentionActivity.class.getName(), toMap.getComponent().getClassName());
        // The map screen is never run; its result is given by hand, with a second cabinet under
        // chargesMention.
        shadowOf(page).receiveResult(toMap, Activity.RESULT_OK,
                new Intent().putExtra("chargesMention", cabinet("C2", "莲花新城自提柜")));
        assertEquals("莲花新城自提柜", Screens.text(page, R.id.tv_charges_address_name));

        // Back returns both changes in its result: the new phone and the new cabinet's key.
        page.onBackPressed();
        Intent back = Screens.result(page);
        assertEquals("13912345678", back.getStringExtra("mobile"));
        assertEquals("C2", ((Mention) back.getSerializableExtra("mention")).getKey());
    }
}
