/*
 * Opens the order list the way the Me tab does, with a title and a type, and checks the rows
 * against orders placed through the Checkout helper. One test cancels through the confirm dialog
 * and checks both the row and the stored state. Another checks three types against one unpaid
 * order and one order set to state "4". A third checks the logged-out path and that
 * pull-to-refresh stops. emptyState reads the list's EmptyLayout state, which the tests wait on.
 */
package com.privatia.mall.order;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.garnerex.widget.EmptyLayout;
import com.privatia.mall.Checkout;
import com.privatia.mall.Host;
import com.privatia.mall.R;
import com.privatia.mall.Screens;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.charges.ui.ChargesConfirmActivity;
import com.privatia.mall.order.ui.OrderListActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The member's orders by state; cancel with a confirm, pay. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    @Rule
    public final Host.Server server = new Host.Server();

    /** As the Me tab opens it: a title and a type "0".."4". */
    private OrderListActivity open(String title, String type) {
        Intent intent = new Intent();
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        return Host.start(OrderListActivity.class, intent);
    }

    private static int emptyState(OrderListActivity a) {
        return ((EmptyLayout) a.findViewById(R.id.view_order_list_empty)).getErrorState();
    }

    @Test
    public void listsTheCheckedOutOrderAndCancelsItAfterTheConfirm() throws Exception {
        String orderNo = Checkout.place(server, "10001", "2", "10006", "1");
        Screens.login();
        OrderListActivity a = open("我的订单", "0");
        View list = a.findViewById(R.id.lv_order);
        Host.waitFor(() -> Screens.texts(list).contains("待付款"));
        assertTrue(Screens.texts(list).contains("红富士苹果"));
        // 共2种商品 counts the two goods lines, not their three units.
        assertTrue(Screens.texts(list).contains("共2种商品，合计：¥24.10"));

        Screens.click(Screens.find(list, "取消订单"));
        Screens.confirmDialog();
        Screens.waitToast("订单已取消");
        // Idling after the toast lets the row redraw with its cancelled text before the checks.
        Host.idle();
        assertTrue(Screens.texts(list).contains("订单已取消"));
        assertNull(Screens.find(list, "去支付"));
        // Cancelling sets the server's order state to "5".
        assertEquals("5", server.store().orderByNo(orderNo).state);
    }

    @Test
    public void eachTypeListsItsOrders() throws Exception {
        String toPay = Checkout.place(server, "10001", "1");
        String done = Checkout.place(server, "10008", "1");
        server.store().orderByNo(done).state = "4";          // the shop delivered it
        Screens.login();

        OrderListActivity pay = open("待付款", "1");
        ListView payList = (ListView) pay.findViewById(R.id.lv_order);
        Host.waitFor(() -> emptyState(pay) == 4);
        // Type "1" lists only the unpaid order, and its 去支付 starts payment with that order's
        // number.
        assertEquals(1, payList.getAdapter().getCount());
        Screens.click(Screens.find(payList, "去支付"));
        assertEquals(toPay, Host.started(pay, ChargesConfirmActivity.class).getStringExtra("orderNo"));

        // The rows of 待评价 open the comment and the detail screens: OrdersFromTheStartTest.
        OrderListActivity comment = open("待评价", "4");
        ListView commentList = (ListView) comment.findViewById(R.id.lv_order);
        Host.waitFor(() -> emptyState(comment) == 4);
        // Type "4" lists only the order set to state "4", whose row reads 订单已完成.
        assertEquals(1, commentList.getAdapter().getCount());
        assertTrue(Screens.texts(commentList).contains("订单已完成"));

        OrderListActivity receive = open("待收货", "3");
        // Neither order belongs to type "3", so its list settles on state 3 instead of the loaded
        // state 4.
        Host.waitFor(() -> emptyState(receive) == 3);
    }

    @Test
    public void loggedOutAsksForALoginAndStopsTheSpinner() {
        AppContext.getInstance().cleanLoginUser();
        OrderListActivity a = open("我的订单", "0");
        Host.waitFor(() -> emptyState(a) == 6);
        Host.idleFor(1000);                                   // the spinner's shortest show
        // The pull-to-refresh header must have stopped after the logged-out load.
        assertFalse(((PtrFrameLayout) a.findViewById(R.id.view_order_list_prt)).isRefreshing());
    }
}
