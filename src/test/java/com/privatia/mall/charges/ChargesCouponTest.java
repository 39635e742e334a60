package com.privatia.mall.charges;

import android.content.Intent;
import android.widget.ListView;

import com.garnerex.widget.EmptyLayout;
import com.privatia.mall.Host;
import com.privatia.mall.R;
import com.privatia.mall.Screens;
import com.privatia.mall.charges.ui.ChargesCouponActivity;
import com.privatia.mall.charges.ui.ChargesTimeActivity;
import com.privatia.mall.charges.ui.ChargesVegetablesActivity;
import com.privatia.mall.Checkout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 39: gift coupons from invitations; an unclaimed one is claimed once and opens its package. */
@RunWith(RobolectricTestRunner.class)
public class ChargesCouponTest {

    @Rule
    public final Host.Server server = new Host.Server();

    @Before
    public void setUp() {
        Screens.login();
    }

    private ChargesCouponActivity coupons() {
        ChargesCouponActivity a = Host.start(ChargesCouponActivity.class);
        EmptyLayout empty = (EmptyLayout) a.findViewById(R.id.view_charges_empty);
        Host.waitFor(() -> empty.getErrorState() == 4);
        return a;
    }

    private static void tap(ChargesCouponActivity a, int position) {
        ListView list = (ListView) a.findViewById(R.id.lv_charges_coupon);
        list.performItemClick(list.getChildAt(position), position, position);
        Host.idle();
    }

    @Test
    public void claimsAnInvitationsGiftAndOpensItsPackage() {
        ChargesCouponActivity a = coupons();
        ListView list = (ListView) a.findViewById(R.id.lv_charges_coupon);
        assertTrue(Screens.texts(list.getChildAt(0)).contains("邀请成功，礼券待领取"));
        assertTrue(Screens.texts(list.getChildAt(1)).contains("邀请成功，礼券已发放"));

        tap(a, 0);
        Host.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ChargesVegetablesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9.90", next.getStringExtra("chargesAmount"));
        assertEquals("1", next.getStringExtra("chargesCount"));
        assertEquals("1", next.getStringExtra("chargesDiscount"));

        tap(a, 0);                                           // the row still shows it unclaimed
        Host.waitFor(() -> "领取失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));

        ChargesCouponActivity again = coupons();
        ListView list2 = (ListView) again.findViewById(R.id.lv_charges_coupon);
        assertTrue(Screens.texts(list2.getChildAt(0)).contains("邀请成功，礼券已发放"));
    }

    @Test
    public void aClaimedGiftOpensTheDeliveryDates() {
        ChargesCouponActivity a = coupons();
        tap(a, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ChargesTimeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("chargesType"));
    }
}
