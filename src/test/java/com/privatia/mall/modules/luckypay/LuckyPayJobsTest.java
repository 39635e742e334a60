/*
 * Runs the scan-to-pay flow against the test server as a logged-in member. shopAndAmount()
 * searches for a shop, picks the first hit and types an amount; payBy() taps pay and then a row of
 * the action sheet. The tests then read the payment, the card balance and the started screens from
 * the server's store. The shop's coupons and caps come from the server here, so the amounts due
 * follow its data rather than values set in the test.
 */
package com.privatia.mall.modules.luckypay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.privatia.mall.Host;
import com.privatia.mall.R;
import com.privatia.mall.Screens;
import com.privatia.mall.modules.goods.activity.GoodsInfoActivity;
import com.privatia.mall.modules.luckypay.activity.LuckyPayActivity;
import com.privatia.mall.modules.luckypay.activity.LuckyPayDetailActivity;
import com.privatia.mall.modules.web.activity.JxMallWebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import mallserver.Payment;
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

/** Scan to pay: find a shop, pay an amount with deductions through a channel, and its receipt. */
@RunWith(RobolectricTestRunner.class)
public class LuckyPayJobsTest {

    @Rule
    public final Host.Server server = new Host.Server().loggedIn();
    /**
     * The server's store, kept in a field so the tests can read the payments and balances that the
     * screens cause.
     */
    private final Store st = server.store();

    /** Finds the shop by name, picks it and enters the amount. */
    private static LuckyPayActivity shopAndAmount(String amount) {
        LuckyPayActivity a = Host.start(LuckyPayActivity.class);
        type(a, R.id.searchEdit, "自营");
        // The search is answered asynchronously. Waiting for the hit's text to show makes sure the
        // list holds it before row 0 is tapped.
        Host.waitFor(() -> shows(a, "厦门市思明区湖滨南路100号"));
        clickItem((ListView) a.findViewById(R.id.payList), 0);
        Host.waitAnswers();                                  // the shop with its coupons and caps
        assertTrue(shows(a, "自营生鲜馆"));
        // The amount is typed only after the shop's details have arrived, so the deductions use
        // that shop's coupons and caps.
        type(a, R.id.luckypayEdit, amount);
        return a;
    }

    /** Pays through the channel of the action sheet's row with this text. */
    private static void payBy(LuckyPayActivity a, String channel) {
        click(a, "立即支付");
        // The latest dialog is the action sheet that the pay button just opened. The channel row
        // is found by its text in the sheet window's view tree.
        Dialog sheet = ShadowDialog.getLatestDialog();
        Screens.click(Screens.find(sheet.getWindow().getDecorView(), channel));
    }

    @Test
    public void payingThroughAChannelOpensItsCashierAndStaysUnpaid() {
        LuckyPayActivity a = shopAndAmount("100");
        // At this shop, an amount of 100 leaves 22.00 to pay after its deductions.
        assertEquals("22.00", text(a, R.id.pay_amount));
        payBy(a, "微信支付");
        Intent cashier = Host.started(a, JxMallWebActivity.class);
        // The last payment in the store is the one this tap created. The cashier page's WebUrl
        // must end with that payment's order number.
        Payment pay = st.payments.get(st.payments.size() - 1);
        assertEquals("wx", pay.channel);
        assertEquals(22.0, pay.amount, 0.001);
        assertTrue(cashier.getStringExtra("WebUrl").endsWith("orderNo=" + pay.orderNo));

        // Coming back from the cashier with RESULT_OK still ends in the not-paid toast while the
        // payment stays unpaid. The card balance stays at 120.50.
        shadowOf(a).receiveResult(cashier, Activity.RESULT_OK, null);
        Screens.waitToast("订单尚未支付");
        assertFalse(pay.paid);
        assertEquals(120.5, st.userById(Screens.MEMBER_ID).svccardbalance, 0.001);
    }

    @Test
    public void anAmountTheDeductionsCoverIsPaidAtOnceAndShowsItsReceipt() {
        LuckyPayActivity a = shopAndAmount("30");
        // At 30 the deductions cover the whole amount. No cashier opens, the receipt screen starts
        // straight away, and the card balance drops by 27, from 120.50 to 93.50.
        assertEquals("0.00", text(a, R.id.pay_amount));
        payBy(a, "支付宝支付");
        Intent receipt = Host.started(a, LuckyPayDetailActivity.class);
        assertEquals(93.5, st.userById(Screens.MEMBER_ID).svccardbalance, 0.001);

        LuckyPayDetailActivity d = Host.start(LuckyPayDetailActivity.class, receipt);
        LuckyPayOrder order = (LuckyPayOrder) receipt.getSerializableExtra("LuckyPayOrderDetail");
        // The receipt shows the order number in groups of four. The regex adds a space after each
        // four characters unless they end the string, so 12345678 becomes 1234 5678 and 123456789
        // becomes 1234 5678 9.
        assertEquals(order.orderNo.replaceAll("(.{4})(?!$)", "$1 "), text(d, R.id.orderNo));
        assertTrue(shows(d, "商家：自营生鲜馆"));
        assertTrue(shows(d, "手机号：13800000001"));
        assertTrue(shows(d, "支付金额：￥30.00"));
    }

    /** The coupon picked at 160 is dropped when the amount falls below its minimum, and the rest is paid as the screen prices it. */
    @Test
    public void aCouponIsDroppedBelowItsMinimumAndThePaymentGoesOn() {
        LuckyPayActivity a = shopAndAmount("160");
        // The coupon row stays but reads 0.00 rather than being cleared. The pay tap then leads to
        // the receipt screen with no cashier in between.
        type(a, R.id.luckypayEdit, "35");
        assertEquals("-￥0.00", text(a, R.id.couponAmountText));
        payBy(a, "支付宝支付");
        Host.started(a, LuckyPayDetailActivity.class);
    }

    @Test
    public void theHeaderOffersTheUsableCouponsOrElseThePromotionGoods() {
        // Without a shop, the header opens a dialog of promotion goods loaded from the server. The
        // wait therefore polls until the row with that text exists, and tapping it opens the goods
        // detail for proId 10003.
        LuckyPayActivity a = Host.start(LuckyPayActivity.class);
        a.findViewById(R.id.header_rLayout).performClick();
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "赣南脐橙 ￥5.50") != null);
        Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "赣南脐橙 ￥5.50").performClick();
        Intent goods = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodsInfoActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("10003", goods.getStringExtra("proId"));

        // With a shop picked, the same header opens the coupon popup instead, which lists the two
        // coupons usable at 100.
        LuckyPayActivity b = shopAndAmount("100");
        b.findViewById(R.id.header_rLayout).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(2, ((ListView) popup.getContentView().findViewById(R.id.luckypay_coupon_available))
                .getAdapter().getCount());
    }
}
