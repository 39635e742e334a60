/*
 * Places a two-line order in setUp with the rule already logged in, then opens its detail screen
 * by order id and waits for it to load. The cancel test changes the stored order's state after the
 * screen has loaded, so the server refuses a cancel that the screen still offers. The pay test
 * checks which screen starts and which number it gets.
 */
package com.privatia.mall.order;

import android.content.Intent;

import com.garnerex.widget.EmptyLayout;
import com.privatia.mall.Checkout;
import com.privatia.mall.Host;
import com.privatia.mall.R;
import com.privatia.mall.Screens;
import com.privatia.mall.charges.ui.ChargesConfirmActivity;
import com.privatia.mall.order.ui.OrderDetailActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mallserver.Order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The order detail's branches: a cancel the server refuses, pay. Showing an order's detail and cancelling it
 * run from the app's start in OrdersFromTheStartTest.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    /**
     * loggedIn() makes every test here run with a member, so setUp can place orders for that
     * member.
     */
    @Rule
    public final Host.Server server = new Host.Server().loggedIn();

    private Order order;

    @Before
    public void setUp() throws Exception {
        // Keeps the store's own Order object, so a test can change its state and read it back
        // after the screen acts.
        order = server.store().orderByNo(Checkout.place(server, "10001", "2", "10006", "1"));
    }

    private OrderDetailActivity open() {
        Intent intent = new Intent();
        intent.putExtra("orderId", order.id);
        OrderDetailActivity a = Host.start(OrderDetailActivity.class, intent);
        EmptyLayout empty = (EmptyLayout) a.findViewById(R.id.view_order_detail_empty);
        // The screen is ready once the empty layout reaches state 4; open() returns only then.
        Host.waitFor(() -> empty.getErrorState() == 4);
        return a;
    }

    @Test
    public void aCancelTheServerRefusesLeavesTheOrderAsItIs() {
        OrderDetailActivity a = open();
        order.state = "1";                                   // the shop checked it meanwhile
        Screens.click(a, R.id.tv_order_detail_cancel);
        Screens.confirmDialog();
        Screens.waitToast("订单已审核，不能取消");
        // The refusal leaves the status text from the first load, and the store keeps state "1".
        assertEquals("待付款", Screens.text(a, R.id.tv_order_detail_status));
        assertEquals("1", order.state);
    }

    @Test
    public void payOpensThePaymentScreen() {
        OrderDetailActivity a = open();
        Screens.click(a, R.id.btn_order_detail_pay);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ChargesConfirmActivity.class.getName(), next.getComponent().getClassName());
        // Payment is keyed by the order number, not by the id used to open the detail screen.
        assertEquals(order.orderNo, next.getStringExtra("orderNo"));
    }
}
