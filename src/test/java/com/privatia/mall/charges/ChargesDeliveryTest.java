/*
 * Covers ChargesAddressActivity, a package's delivery settings, and ChargesTimeActivity, its date
 * calendar, against the server. Checkout.buyPackage supplies a type "3" package where one is
 * needed. settings() waits until the phone and both invitee rows are in, and dates() waits for
 * either the goods count or the used-up dialog. deliveryDays() and nextMonday() count forward from
 * the current clock, one skipping Mondays and the other looking for one. day() finds a calendar
 * cell by its yyyy-MM-dd tag.
 */
package com.privatia.mall.charges;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garnerex.widget.dialog.CommonDialog;
import com.jqueue.calendarview.CalendarView;
import com.privatia.mall.Checkout;
import com.privatia.mall.Host;
import com.privatia.mall.R;
import com.privatia.mall.Screens;
import com.privatia.mall.charges.ui.ChargesAddressActivity;
import com.privatia.mall.charges.ui.ChargesTimeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A package's delivery settings (phone, invitees) and the rules of its delivery dates.
 * Picking the dates and changing the cabinet run from the app's start in PackagesFromTheStartTest.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargesDeliveryTest {

    /**
     * Each test instance gets its own logged-in server.
     */
    @Rule
    public final Host.Server server = new Host.Server().loggedIn();

    private ChargesAddressActivity settings() {
        ChargesAddressActivity a = Host.start(ChargesAddressActivity.class);
        // Two invitee rows are expected whether or not a package has been bought.
        Host.waitFor(() -> !Screens.text(a, R.id.tv_charges_mobile).isEmpty()
                && ((ListView) a.findViewById(R.id.lv_charges_share)).getAdapter().getCount() == 2);
        return a;
    }

    @Test
    public void showsTheSettingsAndChangesThePhone() throws Exception {
        Checkout.buyPackage(server, "3");
        ChargesAddressActivity a = settings();
        assertEquals("软件园二期自提柜", Screens.text(a, R.id.tv_charges_address_name));
        assertEquals("剩余配送次数：2次", Screens.text(a, R.id.tv_charges_time_count));
        // With deliveries left and no date chosen, the date line is hidden and the cabinet's
        // address is shown.
        assertEquals(View.GONE, a.findViewById(R.id.tv_charges_time_date).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_charges_address_value).getVisibility());
        ListView shares = (ListView) a.findViewById(R.id.lv_charges_share);
        // getView builds the row directly, without waiting for the list to lay it out. The
        // invitee's phone is shown masked.
        assertTrue(Screens.texts(shares.getAdapter().getView(0, null, shares)).contains("邀请137****4420成功"));

        Screens.click(a, R.id.ll_charges_mobile);
        // The phone row opens a CommonDialog with an editor. The same dialog is reused for both
        // tries.
        CommonDialog d = (CommonDialog) ShadowDialog.getLatestDialog();
        // A seven-digit number is refused on confirm with a toast.
        setEditor(d, "1390000");
        Screens.confirmDialog();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        setEditor(d, "13900000009");
        Screens.confirmDialog();
        // the answer (the loading dialog may already be down: the settings' last answer hides it too)
        Screens.waitToast("修改成功");

        // A fresh settings screen reads the new phone back from the server.
        ChargesAddressActivity again = settings();
        assertEquals("13900000009", Screens.text(again, R.id.tv_charges_mobile));
    }

    private static void setEditor(CommonDialog d, String text) {
        ((TextView) d.findViewById(R.id.et_common_dialog_editor)).setText(text);
    }

    @Test
    public void theDateRowOpensTheDatesOfThePackageHeldOrTheBuyScreen() throws Exception {
        ChargesAddressActivity none = settings();
        Screens.click(none, R.id.ll_charges_time);
        // The start is polled for, because it follows the click only after a delay.
        Host.waitFor(() -> shadowOf(none).peekNextStartedActivity() != null);
        assertEquals("您的套餐已用完，请先购买套餐", ShadowToast.getTextOfLatestToast());
        // With no package, the date row shows the used-up toast and starts the buy screen, matched
        // here by class name.
        assertEquals("com.privatia.mall.charges.ui.ChargesBuyActivity",
                shadowOf(none).getNextStartedActivity().getComponent().getClassName());

        Checkout.buyPackage(server, "3");
        ChargesAddressActivity a = settings();
        Screens.click(a, R.id.ll_charges_time);
        // With a package, the row opens the dates screen for type "3".
        Intent next = Host.started(a, ChargesTimeActivity.class);
        assertEquals("3", next.getStringExtra("chargesType"));
    }

    // ------------------------------------------------------------------ dates

    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /** The next days from tomorrow that can be delivered on (not Monday, the blocked weekday). */
    static List<String> deliveryDays(int n) {
        // Counting starts from tomorrow and skips Mondays. For example, run on a Saturday,
        // deliveryDays(3) gives Sunday, Tuesday and Wednesday.
        List<String> days = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        while (days.size() < n) {
            c.add(Calendar.DATE, 1);
            if (c.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) days.add(DAY.format(c.getTime()));
        }
        return days;
    }

    private static String nextMonday() {
        Calendar c = Calendar.getInstance();
        // The do-while moves at least one day, so when run on a Monday it returns the following
        // Monday, a week ahead.
        do {
            c.add(Calendar.DATE, 1);
        } while (c.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY);
        return DAY.format(c.getTime());
    }

    private ChargesTimeActivity dates() {
        ChargesTimeActivity t = Host.start(ChargesTimeActivity.class, new Intent().putExtra("chargesType", "3"));
        // Either outcome ends the wait: the goods count when deliveries remain, or the used-up
        // dialog when none do.
        Host.waitFor(() -> !Screens.text(t, R.id.tv_charges_goods_count).isEmpty()
                || ShadowDialog.getLatestDialog() instanceof CommonDialog);
        return t;
    }

    /** A day of the calendar; the months shown reach it once dates are chosen there. */
    static View day(ChargesTimeActivity t, String date) {
        // findViewWithTag matches the cell tagged with the date in DAY's yyyy-MM-dd form. It
        // returns null for a day outside the months shown.
        return ((CalendarView) t.findViewById(R.id.view_charges_calendar)).findViewWithTag(date);
    }

    @Test
    public void blockedPastAndSurplusDatesAreRefused() throws Exception {
        Checkout.buyPackage(server, "3");
        ChargesTimeActivity t = dates();
        CalendarView calendar = (CalendarView) t.findViewById(R.id.view_charges_calendar);
        // Two months are shown so that next Monday and the next three delivery days, all within
        // about a week, still have cells when the month ends soon.
        calendar.setMonthCount(2);
        String monday = nextMonday();
        TextView blocked = (TextView) day(t, monday);
        assertTrue((blocked.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);   // handed to the calendar at once
        Screens.click(blocked);
        assertEquals("此日期不支持配送，请联系客服", ShadowToast.getTextOfLatestToast());

        // Today's cell is refused as a past date.
        Screens.click(day(t, DAY.format(Calendar.getInstance().getTime())));
        assertEquals("不可选择今天以前的日期", ShadowToast.getTextOfLatestToast());

        // Three days against a package with two deliveries left: the third click is refused and
        // its cell stays unselected.
        List<String> days = deliveryDays(3);
        for (String d : days) Screens.click(day(t, d));
        assertEquals("请先点击 / 取消现有的配送日期", ShadowToast.getTextOfLatestToast());
        assertTrue(!day(t, days.get(2)).isSelected());
    }

    @Test
    public void noDeliveriesLeftEndsTheScreen() {
        // No package is bought here, so the screen opens on the used-up dialog.
        ChargesTimeActivity t = dates();
        CommonDialog d = (CommonDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(d.getWindow().getDecorView()).contains("您的套餐已用完，请先购买套餐"));
        // Confirming the dialog finishes the screen. idle runs the posted work before the check.
        Screens.confirmDialog();
        Host.idle();
        assertTrue(t.isFinishing());
    }
}
