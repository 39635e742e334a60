/*
 * Exercises the free-purchase list on the CATEGORY main tab, which shows 26 goods ten at a time
 * and asks for the next page when the outer scroll view reaches its bottom. Switching a category
 * tab reloads from page 1, and waiting for a known first name tells the new list from the old one.
 * A failed page leaves the count as it was and the empty layout hidden, and the same page is asked
 * for again once the API URL points back to the normal path. A step on a row writes to the local
 * cart and updates the cart tab's badge.
 */
package com.privatia.mall.goods;

import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.widget.ListView;
import android.widget.TextView;

import com.garnerex.api.ApiHttpClient;
import com.garnerex.widget.EmptyLayout;
import com.privatia.mall.Host;
import com.privatia.mall.R;
import com.privatia.mall.Screens;
import com.privatia.mall.goods.bean.Goods;
import com.privatia.mall.goods.ui.GoodsActivity;
import com.privatia.mall.main.MainActivity;
import com.privatia.mall.main.MainTab;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The free-purchase tab (MainTab 1) lists goods by its All / Fruit / Veg tabs. */
@RunWith(RobolectricTestRunner.class)
public class ChargesFreeTest {

    @Rule
    public final Host.Server server = new Host.Server();

    /**
     * Item 0's product name, used to tell which tab's list is showing.
     */
    private static String firstName(ListView list) {
        return ((Goods) list.getAdapter().getItem(0)).getProName();
    }

    @Test
    public void tabsListByCategoryPageOnScrollAndOpenTheGoods() {
        MainActivity main = Screens.tab(Host.main(), MainTab.CATEGORY);
        ListView list = (ListView) main.findViewById(R.id.lv_charges_goods);
        Views.waitListed(list, 10);                                 // All: page 1 of 26

        main.findViewById(R.id.ll_charges_vegetables).performClick();
        Host.waitRunning(() -> "上海青".equals(firstName(list)));
        Views.waitListed(list, 10);
        for (int i = 0; i < 10; i++) {
            // Goods ids are numeric strings in this data; 10011 to 10020 are the vegetable goods.
            int id = Integer.parseInt(((Goods) list.getAdapter().getItem(i)).getId());
            assertTrue(id >= 10011 && id <= 10020);                 // all under 蔬菜 (1722)
        }
        // The chosen tab's label takes colorPrimary, checked against the resource color.
        int focus = main.getResources().getColor(R.color.colorPrimary);
        assertEquals(focus, ((TextView) main.findViewById(R.id.tv_charges_vegetables)).getCurrentTextColor());

        main.findViewById(R.id.ll_charges_all).performClick();
        Host.waitRunning(() -> "红富士苹果".equals(firstName(list)));
        Views.waitListed(list, 10);
        NestedScrollView scroll = (NestedScrollView) main.findViewById(R.id.view_charges_scroll);
        // Scrolling to the inner child's full measured height reaches the bottom, which asks for
        // the next page.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight());
        Host.waitRunning(() -> list.getAdapter().getCount() == 20);     // page 2 appended at the bottom

        Views.step(Views.shownRow(list, 0), true);                  // 红富士苹果 +1 斤 into the local cart
        assertEquals(1f, Views.cartCount("10001"), 0.001f);
        assertTrue(Views.shownTexts(main, R.id.tv_main_tab_num).contains("1"));   // the cart tab's badge

        // Tapping row 0 records an intent for GoodsActivity with a goodsId extra; it is read here,
        // not started.
        Screens.clickItem(list, 0);
        Intent goods = Screens.next(main);
        assertEquals(GoodsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("10001", goods.getStringExtra("goodsId"));
    }

    /** A next page that fails is asked for again on the next scroll; the last row then says the list is over. */
    @Test
    public void aFailedNextPageIsAskedForAgainAndTheLastRowSaysTheEnd() {
        MainActivity main = Screens.tab(Host.main(), MainTab.CATEGORY);
        ListView list = (ListView) main.findViewById(R.id.lv_charges_goods);
        Views.waitListed(list, 10);
        NestedScrollView scroll = (NestedScrollView) main.findViewById(R.id.view_charges_scroll);
        // After Host.run(100), each run scrolls to the top and back to the bottom, so every call
        // is a new arrival at the bottom rather than a scroll that does not move; waitAnswers lets
        // the request finish.
        Runnable toTheBottom = () -> {
            Host.run(100);
            scroll.scrollTo(0, 0);
            scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight());
            Host.waitAnswers();
        };
        ApiHttpClient.setApiUrl(server.baseUrl() + "/down%s");          // the server answers 404
        toTheBottom.run();
        assertEquals(10, list.getAdapter().getCount());
        // A failed next page keeps the ten rows and does not put the empty layout over them.
        assertEquals(EmptyLayout.HIDE_LAYOUT, ((EmptyLayout) main.findViewById(R.id.view_charges_empty)).getErrorState());
        // Back to the working path, so the next scroll asks again for the page that failed.
        ApiHttpClient.setApiUrl(server.baseUrl() + "/phone%s");
        toTheBottom.run();
        Host.waitRunning(() -> list.getAdapter().getCount() == 20);    // page 2, not page 3
        // A third scroll fetches the last 6 goods, after which the end row is shown.
        toTheBottom.run();
        Host.waitRunning(() -> list.getAdapter().getCount() == 26);
        assertTrue(Views.shownTexts(main, R.id.text).contains("没有更多商品了！"));
    }
}
