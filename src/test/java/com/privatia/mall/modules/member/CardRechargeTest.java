/*
 * Drives the card recharge screen as a logged-in member. recharge() types a card number and amount
 * and taps the button, and the server's answer decides whether a password step appears and whether
 * the recharge succeeds. Each test checks the visible step, the toast and the member's card
 * balance in the server's store. That balance starts at 120.50 and is only changed by a success.
 */
package com.privatia.mall.modules.member;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.privatia.mall.Host;
import com.privatia.mall.R;
import com.privatia.mall.Screens;
import com.privatia.mall.modules.member.activity.CardRechargeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.privatia.mall.Screens.click;
import static com.privatia.mall.Screens.toast;
import static com.privatia.mall.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Card recharge: the server's answers 1 (done), 2 (password needed / wrong) and 3 (failed), and the input checks. */
@RunWith(RobolectricTestRunner.class)
public class CardRechargeTest {

    @Rule
    public final Host.Server server = new Host.Server().loggedIn();

    /**
     * A fresh screen for each test, created in setUp(), which JUnit runs inside the rule, so the
     * server is already up.
     */
    private CardRechargeActivity a;

    @Before
    public void setUp() {
        a = Host.start(CardRechargeActivity.class);
    }

    private void recharge(String card, String amount) {
        type(a, R.id.edittext_cardnumber, card);
        type(a, R.id.edittext_amount, amount);
        click(a, "充值");
    }

    /**
     * Reads a TextView's current text, for the card details shown at the password step.
     */
    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Ends on the first toast or when the screen finishes. If a recharge succeeds where a failure
     * is expected, the wait still stops and the assertions that follow report it.
     */
    private void waitForToast() {
        Host.waitFor(() -> ShadowToast.shownToastCount() > 0 || a.isFinishing());
    }

    @Test
    public void anotherCardAsksItsPasswordThenRecharges() {
        // Card 0001 moves to the password step: the entry layout is hidden, the number is shown in
        // groups of four, and the card's balance of 500.00 is shown.
        recharge("8800000000000001", "40");
        Host.waitFor(() -> a.findViewById(R.id.layout_contains2).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.layout_contains).getVisibility());
        assertEquals("8800 0000 0000 0001", text(R.id.txt_card_number));
        assertEquals("卡内余额：¥500.00", text(R.id.txt_card_money));

        type(a, R.id.edittext_password, "123456");
        click(a, "充值");
        // The right password finishes the screen with RESULT_OK and adds the 40 to the member's
        // card account, taking it from 120.50 to 160.50.
        Host.waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(160.5, server.store().userById(Screens.MEMBER_ID).svccardbalance, 0.001);
    }

    @Test
    public void aWrongPasswordKeepsThePasswordStep() {
        recharge("8800000000000002", "10");
        Host.waitFor(() -> a.findViewById(R.id.layout_contains2).getVisibility() == View.VISIBLE);
        type(a, R.id.edittext_password, "000000");
        click(a, "充值");
        Host.waitFor(() -> ShadowToast.shownToastCount() > 0);
        Toast shown = ShadowToast.getLatestToast();
        // A wrong password fails with 操作失败. The password step stays open so another password can
        // be typed, and the balance is unchanged.
        assertEquals("操作失败", ((TextView) shown.getView()).getText().toString());
        assertFalse(a.isFinishing());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_contains2).getVisibility());
        assertEquals(120.5, server.store().userById(Screens.MEMBER_ID).svccardbalance, 0.001);
    }

    @Test
    public void anUnknownCardOrTooLittleOnTheCardFails() {
        recharge("8800000000009999", "10");
        waitForToast();
        assertEquals("充值失败，请检查卡号和金额", toast());

        // Clears the toast count so the next wait cannot end on the first failure's toast.
        ShadowToast.reset();
        // Card 0002 reaches the password step, but with this password the recharge of 80 still
        // fails, which per the test's name is too much for the card to give.
        recharge("8800000000000002", "80");
        Host.waitFor(() -> a.findViewById(R.id.layout_contains2).getVisibility() == View.VISIBLE);
        type(a, R.id.edittext_password, "654321");
        click(a, "充值");
        waitForToast();
        assertEquals("充值失败，请检查卡号和金额", toast());
        assertFalse(a.isFinishing());
        assertEquals(120.5, server.store().userById(Screens.MEMBER_ID).svccardbalance, 0.001);
    }

    @Test
    public void cardNumberAmountAndPasswordAreRequired() {
        // These checks run before any request, so each toast is read without waiting.
        recharge("", "10");
        assertEquals("请输入卡号", toast());
        recharge("8800000000000001", "");
        assertEquals("请输入充值金额", toast());

        recharge("8800000000000001", "10");
        Host.waitFor(() -> a.findViewById(R.id.layout_contains2).getVisibility() == View.VISIBLE);
        click(a, "充值");
        assertEquals("请输入卡密码", toast());
    }
}
