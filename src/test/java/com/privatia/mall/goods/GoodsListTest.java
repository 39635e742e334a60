/*
 * Drives the search result list the way the search screen opens it, with a keyword and the search
 * flag, and checks its rows, its quantity stepper and the local cart that stepper writes. The
 * search helper starts the list and waits until it holds the expected number of rows with its
 * refresh over. Each test then taps a row's plus or minus. It reads the result back through
 * Views.cartCount, the latest toast, the row's own count and the header's cart badge.
 */
package com.privatia.mall.goods;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.privatia.mall.Host;
import com.privatia.mall.R;
import com.privatia.mall.Screens;
import com.privatia.mall.goods.bean.Goods;
import com.privatia.mall.goods.ui.GoodsListActivity;
import com.privatia.mall.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The goods list of a search, with its quantity steppers writing the local cart. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListTest {

    @Rule
    public final Host.Server server = new Host.Server();

    /** The list as the search screen opens it. */
    private GoodsListActivity search(String keyWord, int count) {
        // The keyword and the search flag are the pair of extras SearchTest sees the search screen
        // put on its intent, so the list runs its search path.
        Intent intent = Screens.intent(GoodsListActivity.class);
        intent.putExtra("keyWord", keyWord);
        intent.putExtra("search", true);
        GoodsListActivity list = Host.start(GoodsListActivity.class, intent);
        ListView lv = (ListView) list.findViewById(R.id.lv_goods);
        // Waiting for the exact count and a finished refresh keeps the later row lookups from
        // reading a list that is still filling.
        Views.waitListed(lv, count);
        return list;
    }

    private static String name(GoodsListActivity a, int position) {
        // Reads the adapter's item rather than a row view, so the name is found even for positions
        // that are not laid out.
        return ((Goods) ((ListView) a.findViewById(R.id.lv_goods)).getAdapter().getItem(position)).getProName();
    }

    @Test
    public void keywordListsTheMatchesAndTheStepperAddsToTheCart() {
        GoodsListActivity list = search("萝卜", 2);
        assertEquals("萝卜", Screens.text(list, R.id.et_common_header_search));
        assertEquals("白萝卜", name(list, 0));
        assertEquals("胡萝卜", name(list, 1));

        // One tap on the first row's plus puts the start quantity in the cart, not 1. Per the note
        // below, 白萝卜 starts at 2 斤, so the cart holds 2.
        Views.step(Views.shownRow((ListView) list.findViewById(R.id.lv_goods), 0), true);
        assertEquals(2f, Views.cartCount("10017"), 0.001f);         // 白萝卜 starts at 2 斤
        assertEquals("购物车已更新", ShadowToast.getTextOfLatestToast());
        // The badge counts distinct goods in the cart, so the 2 斤 of one item shows as 1.
        assertEquals("1", Screens.text(list, R.id.tv_common_header_topright_cart));

        list.findViewById(R.id.rl_common_header_topright_cart).performClick();
        Intent cart = Screens.next(list);
        assertEquals(MainActivity.class.getName(), cart.getComponent().getClassName());
        // The header cart leads to MainActivity with the tab extra 2, the index MainActivity uses
        // to pick its tab.
        assertEquals(2, cart.getIntExtra("tab", -1));
    }

    @Test
    public void maxBuyCapsTheCountWithAToast() {
        GoodsListActivity list = search("车厘子", 1);                // 智利车厘子: 限购 2 盒
        View row = Views.shownRow((ListView) list.findViewById(R.id.lv_goods), 0);
        // Each tap adds 1 here, as the next test sees after a single tap, so two taps reach the
        // cap of 2.
        Views.step(row, true);
        Views.step(row, true);
        assertEquals(2f, Views.cartCount("10008"), 0.001f);
        // A third tap past the cap is refused. The toast names the limit, the cart stays at 2, and
        // the row's count shows the cart's value rather than 3.
        Views.step(row, true);
        assertEquals("限购2盒", ShadowToast.getTextOfLatestToast());
        assertEquals(2f, Views.cartCount("10008"), 0.001f);
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_shopping_count_value)).getText().toString());   // as the cart holds
    }

    @Test
    public void aCountUnderTheStartQuantityTakesTheGoodsOutOfTheCart() {
        GoodsListActivity list = search("车厘子", 1);
        View row = Views.shownRow((ListView) list.findViewById(R.id.lv_goods), 0);
        Views.step(row, true);
        assertEquals(1f, Views.cartCount("10008"), 0.001f);
        // Stepping from 1 to 0 falls under the start quantity, so the entry is removed rather than
        // kept at 0. cartCount then returns null, and the header badge hides.
        Views.step(row, false);
        assertNull(Views.cartCount("10008"));
        assertEquals(View.INVISIBLE, list.findViewById(R.id.tv_common_header_topright_cart).getVisibility());
    }
}
