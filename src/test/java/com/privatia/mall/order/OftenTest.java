/*
 * Places orders for the member through the Checkout helper and marks one as cancelled in the
 * server's store. It then opens the often-bought screen and checks its rows in order. A second
 * test clears the login and checks that the screen settles and its pull-to-refresh stops.
 * emptyState reads the EmptyLayout's error state, which both tests wait on before asserting.
 */
package com.privatia.mall.order;

import android.view.View;
import android.widget.ListView;

import com.garnerex.widget.EmptyLayout;
import com.privatia.mall.Checkout;
import com.privatia.mall.Host;
import com.privatia.mall.R;
import com.privatia.mall.Screens;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.order.ui.OftenActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules of the often-bought list: the goods of a member's orders, most bought first, the cancelled ones left out;
 * none without a login. Buying one again runs from the app's start in OrdersFromTheStartTest.
 */
@RunWith(RobolectricTestRunner.class)
public class OftenTest {

    @Rule
    public final Host.Server server = new Host.Server();

    private static int emptyState(OftenActivity a) {
        return ((EmptyLayout) a.findViewById(R.id.view_often_empty)).getErrorState();
    }

    @Test
    public void listsTheGoodsOfTheOrdersMostBoughtFirst() throws Exception {
        // Worked count: goods 10008 is bought 1 + 2 = 3 times over two orders, and 10001 twice.
        // 10006 is only in the cancelled order. That gives two rows, with 智利车厘子 and 已购3盒 first.
        Checkout.place(server, "10008", "1");
        Checkout.place(server, "10001", "2", "10008", "2");
        String cancelled = Checkout.place(server, "10006", "3");
        // State "5" is the state the order list's cancel leaves, so this order counts as
        // cancelled.
        server.store().orderByNo(cancelled).state = "5";
        Screens.login();

        OftenActivity a = Host.start(OftenActivity.class);
        ListView list = (ListView) a.findViewById(R.id.lv_often);
        Host.waitFor(() -> emptyState(a) == 4);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getChildAt(0);
        assertTrue(Screens.texts(first).contains("智利车厘子"));
        assertTrue(Screens.texts(first).contains("已购3盒"));
        assertTrue(Screens.texts(list.getChildAt(1)).contains("红富士苹果"));
    }

    @Test
    public void loggedOutAsksForALoginAndStopsTheSpinner() {
        AppContext.getInstance().cleanLoginUser();
        OftenActivity a = Host.start(OftenActivity.class);
        Host.waitFor(() -> emptyState(a) == 6);
        Host.idleFor(1000);                                   // the spinner's shortest show
        // Once idle, the pull-to-refresh header must have stopped, so a logged-out load does not
        // leave it spinning.
        assertFalse(((PtrFrameLayout) a.findViewById(R.id.view_often_prt)).isRefreshing());
    }
}
