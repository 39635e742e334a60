/*
 * Tests MainActivity's cart tab against the test server. Goods added to AppContext's local cart
 * show at the server's prices, counts are held within each goods' limits, and the ticked lines go
 * on to checkout. The static helpers open the tab, read the total view, read the local cart back
 * as a map and click a row's buttons by its goods name; CabinetCheckoutTest reuses cartTab and
 * total. Totals are compared as the formatted text the tab shows, so each wait on a total is also
 * a wait for the prices to load.
 */
package com.privatia.mall.cart;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.privatia.mall.Host;
import com.privatia.mall.R;
import com.privatia.mall.Screens;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.cart.bean.CartDetail;
import com.privatia.mall.cart.ui.CartFragment;
import com.privatia.mall.charges.ui.ChargesOrderActivity;
import com.privatia.mall.main.MainActivity;
import com.privatia.mall.main.MainTab;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart tab shows the local cart at the server's prices and checks out the ticked lines. */
@RunWith(RobolectricTestRunner.class)
public class CartTabTest {

    @Rule
    public final Host.Server server = new Host.Server();

    /** The cart tab as GoodsActivity's cart button opens it. */
    static MainActivity cartTab() {
        // The tab extra selects the cart tab when the activity starts.
        Intent intent = Screens.intent(MainActivity.class);
        intent.putExtra("tab", MainTab.CART.getIdx());
        return Host.start(MainActivity.class, intent);
    }

    static TextView total(MainActivity main) {
        return (TextView) main.findViewById(R.id.tv_cart_total_price);
    }

    /** The local cart as goodsId → count. */
    static Map<String, Float> localCart() {
        // Each element of the local cart is an object mapping goodsId to count; all of them are
        // merged, and a later duplicate id overwrites an earlier one.
        Map<String, Float> map = new HashMap<>();
        JsonArray cart = AppContext.getInstance().getChargesCart();
        for (JsonElement e : cart) {
            for (Map.Entry<String, JsonElement> g : e.getAsJsonObject().entrySet()) {
                map.put(g.getKey(), g.getValue().getAsFloat());
            }
        }
        return map;
    }

    /** Clicks the + or - of the goods line showing this name. */
    static void step(MainActivity main, String goodsName, int buttonId) {
        // Screens.find returns the view showing the name; climbing parents until one holds the
        // count widget reaches that line's own row, so the button clicked belongs to that goods.
        View v = Screens.find(main.findViewById(R.id.lv_cart), goodsName);
        while (v.findViewById(R.id.view_cart_goods_item_shopping) == null) {
            v = (View) v.getParent();
        }
        Screens.click(v.findViewById(buttonId));
    }

    @Test
    public void goodsAddedOnHomeShowAtServerPricesAndCheckOut() {
        AppContext.getInstance().addChargesCart("10001", 2f);   // Home's quick add: 红富士苹果 6.80/斤
        AppContext.getInstance().addChargesCart("10008", 1f);   // 智利车厘子 89.00/盒
        MainActivity main = cartTab();

        // 6.80 × 2 + 89.00 × 1 = 13.60 + 89.00 = 102.60.
        Host.waitFor(() -> "102.60".equals(total(main).getText().toString()));
        View list = main.findViewById(R.id.lv_cart);
        assertTrue(Screens.texts(list).contains("自营生鲜馆"));
        assertTrue(Screens.texts(list).contains("红富士苹果"));
        assertTrue(Screens.texts(list).contains("智利车厘子"));
        assertTrue(Screens.texts(list).contains("当日达"));
        assertTrue(Screens.texts(list).contains("次日达"));

        Screens.click(main, R.id.btn_cart_submit);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ChargesOrderActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<CartDetail.CartStore.CartGoods> lines =
                (ArrayList<CartDetail.CartStore.CartGoods>) next.getSerializableExtra("goodsList");
        // Both ticked lines go to checkout; the first is 10001 with count 2.
        assertEquals(2, lines.size());
        assertEquals("10001", lines.get(0).getGoodsInfo().getId());
        assertEquals(2.0, lines.get(0).getShoppingCount(), 0.001);
    }

    @Test
    public void countsAreCappedFlooredAndSyncedToTheLocalCart() {
        AppContext.getInstance().addChargesCart("10008", 2f);   // 智利车厘子: at most 2
        AppContext.getInstance().addChargesCart("10003", 2f);   // 赣南脐橙: from 2
        AppContext.getInstance().addChargesCart("99999", 1f);   // unknown to the server
        MainActivity main = cartTab();
        // 10008 at 89.00 × 2 = 178.00, plus 10003 at 5.98 × 2 = 11.96, gives 189.96; the unknown
        // 99999 adds nothing.
        Host.waitFor(() -> "189.96".equals(total(main).getText().toString()));
        assertFalse("what the server leaves out drops from the local cart", localCart().containsKey("99999"));

        // A third 10008 goes past its limit of 2, so a toast shows and the local count stays at 2.
        step(main, "智利车厘子", R.id.tv_shopping_count_add);          // 3 > maxBuy 2
        assertEquals("限购2盒", ShadowToast.getTextOfLatestToast());
        assertEquals(2f, localCart().get("10008"), 0.001);

        // Minus below the starting count of 2 leaves the count at 2.
        step(main, "赣南脐橙", R.id.tv_shopping_count_minus);          // below the start: back to 2
        assertEquals(2f, localCart().get("10003"), 0.001);

        step(main, "赣南脐橙", R.id.tv_shopping_count_add);
        assertEquals(3f, localCart().get("10003"), 0.001);
        // With 3 oranges: 178.00 + 5.98 × 3 = 178.00 + 17.94 = 195.94.
        assertEquals("195.94", total(main).getText().toString());

        // unticking a line leaves it out of the total
        View orange = Screens.find(main.findViewById(R.id.lv_cart), "赣南脐橙");
        while (orange.findViewById(R.id.ll_cart_goods_item_check) == null) {
            orange = (View) orange.getParent();
        }
        // Unticking the oranges brings the total down to 178.00 and clears the select-all box.
        Screens.click(orange.findViewById(R.id.ll_cart_goods_item_check));
        assertEquals("178.00", total(main).getText().toString());
        CheckBox all = (CheckBox) main.findViewById(R.id.checkbox_cart_total);
        assertFalse(all.isChecked());

        // Deleting the unticked line leaves only ticked ones, so the select-all box is ticked
        // again.
        Screens.click(orange.findViewById(R.id.rl_cart_goods_item_delete));   // only ticked goods are left
        assertTrue(all.isChecked());
    }

    @Test
    public void cartFragmentSyncsItsCountsToTheSavedCart() {
        // Logged in, the count change must reach this member's cart saved on the server.
        Screens.login();
        server.store().cartOf(Screens.MEMBER_ID).put("10003", 2.0);     // 赣南脐橙, saved on the server
        MainActivity main = cartTab();
        CartFragment cart = new CartFragment();
        // A separate CartFragment is added over the activity's content and committed at once, so
        // its view exists before the wait.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, cart).commitNow();
        Host.waitRunning(() -> Screens.find(cart.getView(), "赣南脐橙") != null);
        View row = Screens.find(cart.getView(), "赣南脐橙");
        while (row.findViewById(R.id.view_cart_goods_item_shopping) == null) {
            row = (View) row.getParent();
        }
        Screens.click(row.findViewById(R.id.tv_shopping_count_add));
        // waitAnswers lets the server handle the count change before its stored count is read: 2 +
        // 1 = 3.
        Host.waitAnswers();
        assertEquals(3.0, server.store().cartOf(Screens.MEMBER_ID).get("10003"), 0.001);
    }

    @Test
    public void aFailedLoadStopsTheSpinnerWithTheRetryState() {
        AppContext.getInstance().addChargesCart("10001", 1f);
        // Stopping the server before the tab opens makes the cart load fail.
        server.stop();
        MainActivity main = cartTab();
        com.garnerex.widget.EmptyLayout empty = (com.garnerex.widget.EmptyLayout) main.findViewById(R.id.view_cart_empty);
        // State 5 is what the empty layout shows after that failed load.
        Host.waitFor(() -> empty.getErrorState() == 5);
        Host.idleFor(1000);   // the pull header's closing delay
        // Once the header's closing delay has passed, pull-to-refresh must no longer be
        // refreshing.
        assertFalse(((in.srain.cube.views.ptr.PtrFrameLayout) main.findViewById(R.id.view_cart_prt)).isRefreshing());
    }
}
