/*
 * Drives the package purchase screens against the server. goods() opens the buy screen, taps a
 * package tile and waits until the goods grid holds eight items. tick() clicks one grid position.
 * submit() opens ChargesSubmitActivity, waits until its amount and its pick-up title have loaded,
 * and can hand back a cabinet as if it had been picked on the map screen. The tests cover the
 * ticks required and the base goods that cannot be removed, the amounts and order when paying with
 * stored value, the cabinet and phone checks that run before any order is made, leaving the stored
 * value out, and saving a choice without buying.
 */
package com.privatia.mall.charges;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.privatia.mall.Host;
import com.privatia.mall.R;
import com.privatia.mall.Screens;
import com.privatia.mall.address.bean.Mention;
import com.privatia.mall.charges.ui.ChargesBuyActivity;
import com.privatia.mall.charges.ui.ChargesConfirmActivity;
import com.privatia.mall.charges.ui.ChargesGoodsActivity;
import com.privatia.mall.charges.ui.ChargesGoodsMoreActivity;
import com.privatia.mall.charges.ui.ChargesMentionActivity;
import com.privatia.mall.charges.ui.ChargesSubmitActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mallserver.Order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Buy a package (goods, ticks, black list, cabinet and phone, stored value, pay), change
 * its goods. Buying the vegetable package runs from the app's start in PackagesFromTheStartTest.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargesBuyTest {

    /**
     * Each test instance gets its own logged-in server.
     */
    @Rule
    public final Host.Server server = new Host.Server().loggedIn();

    /** The fruit-and-vegetable package (type "2") from the buy screen, its goods loaded. */
    private ChargesGoodsActivity goods() {
        ChargesBuyActivity buy = Host.start(ChargesBuyActivity.class);
        // The f4 tile leads to package type "2", as the first test's "chargesType" check shows.
        Screens.click(buy, R.id.iv_charges_buy_f4);
        ChargesGoodsActivity a = Host.follow(buy, ChargesGoodsActivity.class);
        GridView grid = (GridView) a.findViewById(R.id.gv_charges_goods);
        // Positions 0 and 1 hold the base goods; positions 2 to 7 can be ticked.
        Host.waitFor(() -> grid.getAdapter().getCount() == 8);   // 2 base goods + 6 to choose from
        return a;
    }

    private static void tick(ChargesGoodsActivity a, int position) {
        GridView grid = (GridView) a.findViewById(R.id.gv_charges_goods);
        // performItemClick needs the child view, so the position must already be laid out. The
        // position is also passed as the id.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    /** The submit screen as the goods screen opens it, loaded, with a cabinet picked on the map. */
    private ChargesSubmitActivity submit(Intent intent, String cabinet) {
        ChargesSubmitActivity s = Host.start(ChargesSubmitActivity.class, intent);
        // The pick-up title counts as loaded once it contains 共.
        Host.waitFor(() -> !Screens.text(s, R.id.tv_submit_amount).isEmpty()      // both answers in
                && Screens.text(s, R.id.tv_mention_title).contains("共"));
        // A null cabinet leaves the pick-up unset, for the tests that check a missing cabinet.
        if (cabinet != null) {
            Screens.click(s, R.id.rl_submit_mention);
            Mention m = new Mention();
            m.setKey(cabinet);
            m.setName("莲花新城自提柜");
            m.setValue("厦门市思明区莲花北路 33 号");
            // Host.started takes the map screen's intent from the submit screen. The Mention comes
            // back under "chargesMention", the way that screen would return it.
            shadowOf(s).receiveResult(Host.started(s, ChargesMentionActivity.class), Activity.RESULT_OK,
                    new Intent().putExtra("chargesMention", m));
        }
        return s;
    }

    @Test
    public void buysAPackageWithTheChosenGoodsAndTheStoredValue() {
        ChargesGoodsActivity a = goods();
        // Ticks the free positions 2 to 5, which is the four the count label asks for.
        for (int p = 2; p < 6; p++) tick(a, p);
        Screens.click(a, R.id.btn_charges_goods_submit);
        Intent toSubmit = Host.started(a, ChargesSubmitActivity.class);   // the black list saved
        assertEquals("2", toSubmit.getStringExtra("chargesType"));

        ChargesSubmitActivity s = submit(toSubmit, "C2");
        // The phone field is filled in from the logged-in member.
        assertEquals("13800000001", ((EditText) s.findViewById(R.id.et_submit_mobile)).getText().toString());
        assertEquals("120.50", Screens.text(s, R.id.tv_submit_svc));
        // The 120.50 balance is used in full, as the balance check at the end confirms, leaving
        // 18.50 to pay online.
        assertEquals("18.50", Screens.text(s, R.id.tv_submit_amount));
        assertEquals("莲花新城自提柜", Screens.text(s, R.id.tv_mention_name));
        Screens.click(s, R.id.btn_submit_pay);
        Intent confirm = Host.started(s, ChargesConfirmActivity.class);
        // The result screen receives orderType "1" and the amount still due.
        assertEquals("1", confirm.getStringExtra("orderType"));
        assertEquals("18.50", confirm.getStringExtra("needPay"));

        Order o = server.store().orderByNo(confirm.getStringExtra("orderNo"));
        assertEquals("5", o.payMode);                        // stored value + online for the rest
        assertEquals("0", o.payState);
        assertEquals(0, server.store().userById(Screens.MEMBER_ID).svccardbalance, 0.001);
    }

    @Test
    public void baseGoodsStayAndTheMinimumMustBeTicked() {
        ChargesGoodsActivity a = goods();
        // The count label starts at 4, the number of ticks still needed.
        assertEquals("4", Screens.text(a, R.id.tv_charges_goods_count));
        Screens.click(a, R.id.btn_charges_goods_submit);
        // Submitting short of the minimum only shows a toast and starts nothing.
        assertEquals("还需勾选4种商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        tick(a, 0);
        // Position 0 is a base good. Tapping it only shows a toast and leaves the count unchanged.
        assertEquals("基础水果，确保营养多样性，不能取消的哦", ShadowToast.getTextOfLatestToast());
        tick(a, 2);
        tick(a, 3);
        // Two ticks take the count from 4 to 2. Tapping position 3 again unticks it, bringing the
        // count back to 3.
        assertEquals("2", Screens.text(a, R.id.tv_charges_goods_count));
        tick(a, 3);
        assertEquals("3", Screens.text(a, R.id.tv_charges_goods_count));

        Screens.click(a, R.id.tv_charges_goods_more);
        Intent more = Host.started(a, ChargesGoodsMoreActivity.class);
        // The more screen gets the count still needed as an int extra and shows it.
        assertEquals(3, more.getIntExtra("chargesCount", 0));
        ChargesGoodsMoreActivity m = Host.start(ChargesGoodsMoreActivity.class, more);
        assertEquals("3", Screens.text(m, R.id.tv_charges_goods_more_count));
    }

    @Test
    public void theSubmitChecksTheCabinetAndThePhone() {
        // Type "3" with discount "1" is passed straight in, so the goods screen is skipped.
        Intent intent = new Intent().putExtra("chargesType", "3").putExtra("chargesDiscount", "1");
        ChargesSubmitActivity s = submit(intent, null);
        // With no cabinet set, paying only shows a toast.
        Screens.click(s, R.id.btn_submit_pay);
        assertEquals("请先选择自提柜", ShadowToast.getTextOfLatestToast());

        // A second submit screen, this time with cabinet C2.
        s = submit(intent, "C2");
        EditText mobile = (EditText) s.findViewById(R.id.et_submit_mobile);
        // An empty number and a seven-digit number get different toasts. Neither makes an order,
        // as the store check confirms.
        mobile.setText("");
        Screens.click(s, R.id.btn_submit_pay);
        assertEquals("请输入收货人手机号码", ShadowToast.getTextOfLatestToast());
        mobile.setText("1380000");
        Screens.click(s, R.id.btn_submit_pay);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().ordersOf(Screens.MEMBER_ID).isEmpty());
    }

    @Test
    public void theStoredValueCanBeLeftOutAndARefusedPaymentIsShown() {
        Intent intent = new Intent().putExtra("chargesType", "3").putExtra("chargesDiscount", "1");
        ChargesSubmitActivity s = submit(intent, "P1");       // a pick-up point, no cabinet
        // With the stored value applied, the type-3 package costs 0.00. Tapping the stored-value
        // row leaves it out, so 9.90 becomes payable and the stored-value line reads 0.00.
        assertEquals("0.00", Screens.text(s, R.id.tv_submit_amount));
        Screens.click(s, R.id.ll_submit_svc);
        assertEquals("9.90", Screens.text(s, R.id.tv_submit_amount));
        assertEquals("0.00", Screens.text(s, R.id.tv_submit_svc));

        Screens.click(s, R.id.btn_submit_pay);
        // The toast is waited for rather than read at once, and nothing is started.
        Screens.waitToast("请先选择自提柜");
        assertNull(shadowOf(s).getNextStartedActivity());
    }

    @Test
    public void withoutBuyingTheChosenGoodsAreSavedForNextTime() {
        // Opened directly with type "2", with no buy screen behind it.
        ChargesGoodsActivity a = Host.start(ChargesGoodsActivity.class, new Intent().putExtra("chargesType", "2"));
        GridView grid = (GridView) a.findViewById(R.id.gv_charges_goods);
        Host.waitFor(() -> grid.getAdapter().getCount() == 8);
        for (int p = 2; p < 6; p++) tick(a, p);
        Screens.click(a, R.id.btn_charges_goods_submit);
        // On this path, submitting saves the choice and finishes the screen instead of moving on
        // to submit.
        Host.waitFor(a::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        ChargesGoodsActivity again = Host.start(ChargesGoodsActivity.class, new Intent().putExtra("chargesType", "2"));
        GridView grid2 = (GridView) again.findViewById(R.id.gv_charges_goods);
        Host.waitFor(() -> grid2.getAdapter().getCount() == 6);   // base + the 4 chosen; the rest under "more"
        // The ok marker shows that the saved choice was loaded.
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_charges_goods_ok).getVisibility());
    }
}
