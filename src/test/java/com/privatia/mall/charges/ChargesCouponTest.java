/*
 * Checks the gift coupon list against the server. coupons() opens ChargesCouponActivity and waits
 * for its empty layout to reach state 4 before any row is read. tap() clicks a row. Row 0 is an
 * invitation gift still to be claimed and row 1 one already handed out. Claiming opens
 * ChargesVegetablesActivity, a second tap on the outdated row is refused, and a fresh list shows
 * the gift as handed out. The handed-out gift opens the delivery dates for type "3".
 */
package com.privatia.mall.charges;

import android.widget.ListView;

import com.garnerex.widget.EmptyLayout;
import com.privatia.mall.Host;
import com.privatia.mall.R;
import com.privatia.mall.Screens;
import com.privatia.mall.charges.ui.ChargesCouponActivity;
import com.privatia.mall.charges.ui.ChargesTimeActivity;
import com.privatia.mall.charges.ui.ChargesVegetablesActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules of a gift coupon: one from an invitation is claimed once; a claimed one opens its delivery dates. */
@RunWith(RobolectricTestRunner.class)
public class ChargesCouponTest {

    /**
     * Each test instance gets its own logged-in server.
     */
    @Rule
    public final Host.Server server = new Host.Server().loggedIn();

    private ChargesCouponActivity coupons() {
        ChargesCouponActivity a = Host.start(ChargesCouponActivity.class);
        EmptyLayout empty = (EmptyLayout) a.findViewById(R.id.view_charges_empty);
        // The layout's state is polled; rows are read only once it reaches 4.
        Host.waitFor(() -> empty.getErrorState() == 4);
        return a;
    }

    private static void tap(ChargesCouponActivity a, int position) {
        Screens.clickItem((ListView) a.findViewById(R.id.lv_charges_coupon), position);
    }

    /** Claiming a gift and opening its package runs from the Me tab in PackagesFromTheStartTest. */
    @Test
    public void aGiftIsClaimedOnce() {
        ChargesCouponActivity a = coupons();
        ListView list = (ListView) a.findViewById(R.id.lv_charges_coupon);
        assertTrue(Screens.texts(list.getChildAt(0)).contains("邀请成功，礼券待领取"));
        assertTrue(Screens.texts(list.getChildAt(1)).contains("邀请成功，礼券已发放"));

        // The first tap claims the gift and starts the vegetables screen.
        tap(a, 0);
        Host.started(a, ChargesVegetablesActivity.class);
        tap(a, 0);                                           // the row still shows it unclaimed
        // The server refuses the second claim, and the refusal arrives as a toast that must be
        // waited for.
        Screens.waitToast("领取失败，请稍后重试");

        // A new list screen reloads the coupons and shows row 0 as handed out.
        ChargesCouponActivity again = coupons();
        ListView list2 = (ListView) again.findViewById(R.id.lv_charges_coupon);
        assertTrue(Screens.texts(list2.getChildAt(0)).contains("邀请成功，礼券已发放"));
    }

    @Test
    public void aClaimedGiftOpensTheDeliveryDates() {
        ChargesCouponActivity a = coupons();
        tap(a, 1);
        // The handed-out gift passes package type "3" to the dates screen.
        assertEquals("3", Host.started(a, ChargesTimeActivity.class).getStringExtra("chargesType"));
    }
}
