/*
 * Drives one member's package journey through the running app against the Host.Server rule, whose
 * store the test also reads to check the placed order. Each screen change goes through follow,
 * given the activity that started something and the class expected next, so the steps must run in
 * the order the screens open. option finds a home menu entry by its visible text and returns the
 * main screen for follow to use. Most checks wait with Host.waitFor until a server answer has
 * filled the view before reading it.
 */
package com.privatia.mall.charges;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.jqueue.calendarview.CalendarView;
import com.privatia.mall.Host;
import com.privatia.mall.R;
import com.privatia.mall.Screens;
import com.privatia.mall.address.bean.Mention;
import com.privatia.mall.charges.ui.ChargesAddressActivity;
import com.privatia.mall.charges.ui.ChargesBuyActivity;
import com.privatia.mall.charges.ui.ChargesConfirmActivity;
import com.privatia.mall.charges.ui.ChargesCouponActivity;
import com.privatia.mall.charges.ui.ChargesMentionActivity;
import com.privatia.mall.charges.ui.ChargesSubmitActivity;
import com.privatia.mall.charges.ui.ChargesTimeActivity;
import com.privatia.mall.charges.ui.ChargesVegetablesActivity;
import com.privatia.mall.main.MainActivity;
import com.privatia.mall.main.MainTab;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.privatia.mall.Host.follow;
import static com.privatia.mall.charges.ChargesDeliveryTest.day;
import static org.junit.Assert.assertEquals;

/**
 * From the app's start: a member with no package goes from the home tab's options to buy
 * the vegetable package (paid from the stored value, sent to a cabinet picked on the map), picks
 * its delivery dates, moves it to another cabinet, and claims a gift coupon from the Me tab.
 */
@RunWith(RobolectricTestRunner.class)
public class PackagesFromTheStartTest {

    /**
     * Built with loggedIn(), and the flow below reaches the pay button with no login screen;
     * server.store() is read later to check the order's pay state.
     */
    @Rule
    public final Host.Server server = new Host.Server().loggedIn();

    @Test
    public void aMemberBuysAPackagePicksDatesChangesTheCabinetAndClaimsAGift() {
        MainActivity main = Host.main();
        // The toast is compared against the app's own string resource rather than a copied text,
        // so it follows any change to that resource.
        ChargesBuyActivity buy = follow(option(main, "选菜品"), ChargesBuyActivity.class);   // none held yet
        assertEquals(main.getString(R.string.tips_charges_over), ShadowToast.getTextOfLatestToast());
        ChargesVegetablesActivity vegetables = follow(Screens.click(buy, R.id.iv_charges_buy_s4), ChargesVegetablesActivity.class);
        GridView goods = (GridView) vegetables.findViewById(R.id.gv_charges_goods);
        // The grid is filled from a server answer; waiting for exactly 7 cells fixes the package's
        // goods count before the first cell is read.
        Host.waitFor(() -> goods.getAdapter().getCount() == 7);
        assertEquals(View.GONE, goods.getChildAt(0).findViewById(R.id.iv_item_check).getVisibility());   // all its goods
        ChargesSubmitActivity submit = follow(Screens.click(vegetables, R.id.btn_charges_goods_submit), ChargesSubmitActivity.class);
        // The amount text stays empty until the submit screen's price answer arrives; reading it
        // earlier would compare against a blank.
        Host.waitFor(() -> !Screens.text(submit, R.id.tv_submit_amount).isEmpty());
        ChargesMentionActivity map = follow(Screens.click(submit, R.id.rl_submit_mention), ChargesMentionActivity.class);
        // Index 0 picks the first cabinet on the map; Host.back then closes the map and brings
        // submit to the front, where the amount is read again.
        Screens.pickCabinet(map, 0);
        Host.back(map, submit);
        assertEquals("0.00", Screens.text(submit, R.id.tv_submit_amount));     // the stored value pays it all
        ChargesConfirmActivity paid = follow(Screens.click(submit, R.id.btn_submit_pay), ChargesConfirmActivity.class);
        // The order number is taken from the confirm screen's intent and looked up in the server
        // store; payState "1" is what this test counts as paid.
        assertEquals("1", server.store().orderByNo(paid.getIntent().getStringExtra("orderNo")).payState);
        ChargesTimeActivity time = follow(Screens.click(paid, R.id.rl_confirm_charges_time), ChargesTimeActivity.class);   // no type
        // The text says two deliveries remain, so exactly two dates are picked below.
        Host.waitFor(() -> "您还有2次配送，点击修改：".equals(Screens.text(time, R.id.tv_charges_goods_count)));
        // deliveryDays(2) gives two date strings that day() matches against calendar cells; the
        // first is the earlier one.
        List<String> days = ChargesDeliveryTest.deliveryDays(2);
        if (day(time, days.get(1)) == null) {                    // past this month's end: show next month too
            ((CalendarView) time.findViewById(R.id.view_charges_calendar)).setMonthCount(2);
        }
        Screens.click(day(time, days.get(0)));
        Screens.click(day(time, days.get(1)));
        // Confirming sends the dates; the wait for isFinishing comes before the toast check so the
        // answer has arrived.
        Screens.click(time, R.id.btn_charges_time_confirm);
        Host.waitFor(time::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        Host.back(time, paid);
        main = follow(paid, MainActivity.class);                 // the pay result goes home
        ChargesTimeActivity dates = follow(option(main, "配送日期"), ChargesTimeActivity.class);   // the home menu's way in
        // Only the prefix is checked here, unlike the full text awaited after payment.
        Host.waitFor(() -> Screens.text(dates, R.id.tv_charges_goods_count).startsWith("您还有2次配送"));

        // The settings screen shows the next picked date and the cabinet; days.get(0) is the
        // earlier of the two dates.
        ChargesAddressActivity settings = follow(option(main, "配送设置"), ChargesAddressActivity.class);
        Host.waitFor(() -> days.get(0).equals(Screens.text(settings, R.id.tv_charges_time_date)));   // the next date picked
        ChargesMentionActivity other = follow(Screens.click(settings, R.id.ll_charges_address), ChargesMentionActivity.class);
        // Index 1 picks a different cabinet from the one used at purchase; the returned Mention
        // supplies the name expected below.
        Mention moved = Screens.pickCabinet(other, 1);
        Host.back(other, settings);
        // Back on settings the change is sent; the success toast is awaited before the shown name
        // is read.
        Screens.waitToast("修改成功");
        assertEquals(moved.getName(), Screens.text(settings, R.id.tv_charges_address_name));
        // A new settings screen opened from the home menu must show the moved cabinet too, not
        // only the screen that changed it.
        ChargesAddressActivity again = follow(option(main, "配送设置"), ChargesAddressActivity.class);
        Host.waitFor(() -> moved.getName().equals(Screens.text(again, R.id.tv_charges_address_name)));

        Screens.tab(main, MainTab.ME);
        ChargesCouponActivity coupons = follow(Screens.click(main, R.id.rl_me_coupon), ChargesCouponActivity.class);
        ListView gifts = (ListView) coupons.findViewById(R.id.lv_charges_coupon);
        // The invitation gift text must be listed before row 0 is tapped, or the tap would hit an
        // empty list.
        Host.waitFor(() -> Screens.texts(gifts).contains("邀请成功，礼券待领取"));
        // Tapping row 0 claims the gift and opens the vegetable screen with the gift amount 9.90
        // in its chargesAmount extra.
        gifts.performItemClick(gifts.getChildAt(0), 0, 0);
        ChargesVegetablesActivity gift = follow(coupons, ChargesVegetablesActivity.class);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals("9.90", gift.getIntent().getStringExtra("chargesAmount"));
    }

    /** A tap on the home tab's menu option with this title; returns the main screen, to follow what it starts. */
    private static MainActivity option(MainActivity main, String title) {
        // The menu view exists only once the home page has loaded, so the wait must come before
        // the cast.
        Host.waitFor(() -> main.findViewById(R.id.view_home_item_menu) != null);
        // The menu view is a wrapper whose first child is the GridView of options.
        GridView menu = (GridView) ((ViewGroup) main.findViewById(R.id.view_home_item_menu)).getChildAt(0);
        for (int i = 0; i < menu.getChildCount(); i++) {
            // A cell matches when any of its texts equals the title, so the title need not be the
            // cell's only text.
            if (Screens.texts(menu.getChildAt(i)).contains(title)) {
                menu.performItemClick(menu.getChildAt(i), i, i);
                // Host.idle runs the pending work from the click before the main screen is handed
                // to follow.
                Host.idle();
                return main;
            }
        }
        // No cell with that title fails the test at once instead of handing follow a screen that
        // started nothing.
        throw new AssertionError("no option " + title);
    }
}
