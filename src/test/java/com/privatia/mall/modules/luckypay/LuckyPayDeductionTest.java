/*
 * Builds a shop by hand with three coupons and its caps, and opens the pay screen with it as the
 * luckyStore extra. The tests then type amounts and toggle the coupon and cash rows, checking each
 * deduction, the amount due and the points hint. No shop search runs, so every figure follows from
 * the values set in scanned().
 */
package com.privatia.mall.modules.luckypay;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.privatia.mall.Host;
import com.privatia.mall.R;
import com.privatia.mall.Screens;
import com.privatia.mall.modules.cart.CartItem2;
import com.privatia.mall.modules.luckypay.activity.LuckyPayActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.privatia.mall.Screens.click;
import static com.privatia.mall.Screens.clickItem;
import static com.privatia.mall.Screens.text;
import static com.privatia.mall.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The scan-to-pay deductions as the screen computes them for a scanned shop: the coupon, then the
 * points on what is left, then the cash on what is left after both, each up to its cap.
 */
@RunWith(RobolectricTestRunner.class)
public class LuckyPayDeductionTest {

    @Rule
    public final Host.Server server = new Host.Server().loggedIn();

    /**
     * Fills only the fields the deductions read. From the traces below, minAmount is the amount a
     * coupon needs to be usable, faceValue is its most, and maxRatio is the share of the amount it
     * may cover: at 60, A gives min(20, 60 × 0.3) = 18.
     */
    private static CartItem2 coupon(String id, String type, String minAmount, float faceValue, float maxRatio) {
        CartItem2 c = new CartItem2();
        c.id = id;
        c.type = type;
        c.minAmount = minAmount;
        c.faceValue = faceValue;
        c.maxRatio = maxRatio;
        return c;
    }

    /** The screen as a scan of this shop opens it: points up to 5, cash up to 20, 2 points a yuan. */
    private static LuckyPayActivity scanned() {
        LuckyPayStore store = new LuckyPayStore();
        store.storeId = "36";
        store.storeName = "自营生鲜馆";
        store.coupons = new ArrayList<>();
        // At an amount of 100, A (minimum 50) and B (minimum 100) are reachable and C (minimum
        // 200) is not, which gives the two-to-one split the popup test expects.
        store.coupons.add(coupon("A", "10", "50", 20, 0.3f));
        store.coupons.add(coupon("B", "15", "100", 10, 1));
        store.coupons.add(coupon("C", "10", "200", 40, 0.25f));
        store.maxPointDeduct = 5;
        store.maxCashDeduct = 20;
        store.pointDeductRate = 0.1f;
        store.pointRate = 2;
        return Host.start(LuckyPayActivity.class,
                Screens.intent(LuckyPayActivity.class).putExtra("luckyStore", store));
    }

    @Test
    public void theBiggestCouponTheAmountReachesIsTakenUpToItsRatioAndKeptUntilUnchecked() {
        LuckyPayActivity a = scanned();
        // 60 reaches only A, and 60 × 0.3 = 18 is below its face value of 20, so 18 is taken. At
        // 250, A stays picked and is capped by its face value of 20, even though C would give 40.
        type(a, R.id.luckypayEdit, "60");
        assertEquals("-￥18.00", text(a, R.id.couponAmountText));
        type(a, R.id.luckypayEdit, "250");
        assertEquals("-￥20.00", text(a, R.id.couponAmountText));

        // Unchecking clears the row. Checking it again picks afresh, and at 250 that is C at 40,
        // because its ratio cap of 250 × 0.25 = 62.5 is above its face value.
        a.findViewById(R.id.couponLayout).performClick();
        assertEquals("", text(a, R.id.couponAmountText));
        a.findViewById(R.id.couponLayout).performClick();
        assertEquals("-￥40.00", text(a, R.id.couponAmountText));
    }

    @Test
    public void pointsAndCashTakeWhatIsLeftUpToTheirCaps() {
        LuckyPayActivity a = scanned();
        // At 60 the coupon takes 18, leaving 42. Points take 42 × 0.1 = 4.2, which is under the
        // cap of 5. Cash is capped at 20, so 60 − 18 − 4.2 − 20 = 17.80 is due. The hint's 76 is
        // the 37.8 left before cash at 2 points a yuan, 75.6, shown rounded.
        type(a, R.id.luckypayEdit, "60");
        assertEquals("-￥4.20", text(a, R.id.pointAmountText));
        assertEquals("-￥20.00", text(a, R.id.cashAmountText));
        assertEquals("17.80", text(a, R.id.pay_amount));
        assertEquals("本次支付可获得 76 积分", text(a, R.id.pay_hint));

        // Without the coupon, 250 × 0.1 = 25 in points exceeds the cap, so only 5 is taken; with
        // cash at 20 that leaves 225.00 due. Unchecking cash adds its 20 back, giving 245.00.
        a.findViewById(R.id.couponLayout).performClick();
        type(a, R.id.luckypayEdit, "250");
        assertEquals("-￥5.00", text(a, R.id.pointAmountText));
        assertEquals("225.00", text(a, R.id.pay_amount));
        a.findViewById(R.id.cashLayout).performClick();
        assertEquals("", text(a, R.id.cashAmountText));
        assertEquals("245.00", text(a, R.id.pay_amount));
    }

    @Test
    public void aCashCouponPickedInThePopupCountsAgainForThePoints() {
        LuckyPayActivity a = scanned();
        // At 100 the screen picks A on its own: min(20, 100 × 0.3) = 20, which beats B's 10.
        type(a, R.id.luckypayEdit, "100");
        assertEquals("-￥20.00", text(a, R.id.couponAmountText));

        // The label opens the coupon popup. The second row of the available list is B.
        a.findViewById(R.id.couponLabel).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        ListView available = (ListView) content.findViewById(R.id.luckypay_coupon_available);
        assertEquals(2, available.getAdapter().getCount());
        assertEquals(1, ((ListView) content.findViewById(R.id.luckypay_coupon_unavailable)).getAdapter().getCount());
        clickItem(available, 1);

        // B gives min(10, 100 × 1) = 10. Points would take 90 × 0.1 = 9 but are capped at 5, and
        // cash takes 20, so 100 − 10 − 5 − 20 = 65.00 is due. The hint counts B's 10 again: 85 +
        // 10 = 95 yuan at 2 a yuan gives 190 points.
        assertEquals("-￥10.00", text(a, R.id.couponAmountText));
        assertEquals("-￥5.00", text(a, R.id.pointAmountText));
        assertEquals("65.00", text(a, R.id.pay_amount));
        assertEquals("本次支付可获得 190 积分", text(a, R.id.pay_hint));
    }

    @Test
    public void payingNeedsAShopAndAnAmount() {
        // Started with no extra, the screen has no shop. The typed amount is due in full, no
        // points hint shows, and the pay button is refused with the pick-a-shop toast.
        LuckyPayActivity none = Host.start(LuckyPayActivity.class);
        type(none, R.id.luckypayEdit, "50");
        assertEquals("50.00", text(none, R.id.pay_amount));
        assertEquals(View.GONE, none.findViewById(R.id.pay_hint).getVisibility());
        click(none, "立即支付");
        assertEquals("请先选择商家", ShadowToast.getTextOfLatestToast());

        // With a shop but no amount typed, paying stops at the amount check instead.
        LuckyPayActivity a = scanned();
        click(a, "立即支付");
        assertEquals("请输入支付金额", ShadowToast.getTextOfLatestToast());
    }
}
