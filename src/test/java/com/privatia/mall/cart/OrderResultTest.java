/*
 * Drives ChargesConfirmActivity, the order result screen, against the in-process server store.
 * placed() writes an order straight into that store, and result() opens the screen on the order's
 * number, then waits for the server's answers. The first test follows an order with pay mode "1":
 * the screen's pay request appears both as a Payment in the store and as -1 in the app-wide WeChat
 * result. A cancel sent through WXPayEntryActivity.onResp only reaches the screen on its next
 * resume. The second test uses pay mode "2" and checks where the detail and home rows lead.
 */
package com.privatia.mall.cart;

import android.content.Intent;
import android.view.View;

import com.privatia.mall.Host;
import com.privatia.mall.R;
import com.privatia.mall.Screens;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.charges.ui.ChargesConfirmActivity;
import com.privatia.mall.main.MainActivity;
import com.privatia.mall.order.ui.OrderDetailActivity;
import com.privatia.mall.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import mallserver.Order;
import mallserver.OrderLine;
import mallserver.Payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The result screen of a cabinet order, its WeChat pay and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class OrderResultTest {

    /**
     * JUnit makes a new test instance for every test, so each test gets its own logged-in
     * Host.Server.
     */
    @Rule
    public final Host.Server server = new Host.Server().loggedIn();

    /** An order of member 2001 in the server's store, as a submit leaves it. */
    private Order placed(String payMode) {
        // The order is built field by field rather than submitted through the UI, so the test owns
        // its id and number. It is added to the store before the screen opens, because result()
        // hands the screen only the order number.
        Order o = new Order();
        o.id = server.store().newId();
        o.orderNo = server.store().newOrderNo();
        o.userId = "2001";
        o.payMode = payMode;
        o.addressId = "C1";
        OrderLine l = new OrderLine();
        l.goodsId = "10001";
        l.price = 6.8;
        l.count = 2;
        o.lines.add(l);
        server.store().orders.add(o);
        return o;
    }

    private ActivityController<ChargesConfirmActivity> result(Order o) {
        Intent intent = Screens.intent(ChargesConfirmActivity.class)
                .putExtra("orderNo", o.orderNo);
        // setup() runs the activity through create, start and resume. waitAnswers then lets the
        // screen's server requests finish before anything is asserted.
        ActivityController<ChargesConfirmActivity> c = Robolectric.buildActivity(ChargesConfirmActivity.class, intent).setup();
        Host.waitAnswers();
        return c;
    }

    @Test
    public void anUnpaidOrderAsksForWeChatPayAndStaysUnpaid() {
        Order o = placed("1");
        ActivityController<ChargesConfirmActivity> c = result(o);
        ChargesConfirmActivity page = c.get();
        // A -1 result means the request went out and no answer has come back yet. Waiting for it
        // also makes sure the Payment read below already exists.
        Host.waitFor(() -> AppContext.getInstance().getWxPayResut() == -1);   // the pay request went to WeChat
        assertEquals("等待支付", Screens.text(page, R.id.tv_confirm_order_state));
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_confirm_pay).getVisibility());
        // get(0) relies on this being the only payment in this test's store.
        Payment pay = server.store().payments.get(0);
        assertEquals(o.orderNo, pay.orderNo);
        assertFalse(pay.paid);

        // WeChat answers the pay request through its callback screen: not paid
        WXPayEntryActivity callback = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // The cancel is given to the callback screen's onResp, which records it in AppContext, as
        // the next assertion shows, not on the result screen.
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        callback.onResp(resp);
        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, AppContext.getInstance().getWxPayResut());

        // The result screen reads the recorded code when it resumes, so pause then resume is what
        // turns the state text into the cancel text. The order's payState stays "0".
        c.pause().resume();
        assertEquals("支付取消", Screens.text(page, R.id.tv_confirm_order_state));
        assertEquals("0", o.payState);
    }

    @Test
    public void detailAndHomeButtons() {
        Order o = placed("2");                     // cash on delivery: nothing to pay online
        ChargesConfirmActivity page = result(o).get();
        // The state is polled because it is set from a server answer. Once it shows, the loading
        // dialog should be down as well.
        Host.waitFor(() -> "提交成功".equals(Screens.text(page, R.id.tv_confirm_order_state)));
        assertFalse("no loading dialog left up", org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

        // The detail row opens OrderDetailActivity with the store's order id, not with the order
        // number the screen was opened with.
        Screens.click(page, R.id.rl_confirm_order_detail);
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(o.id, detail.getStringExtra("orderId"));

        // Home opens MainActivity on tab 0 with CLEAR_TASK set, so going back does not return to
        // this result.
        Screens.click(page, R.id.rl_confirm_home);
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(0, home.getIntExtra("tab", -1));
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
