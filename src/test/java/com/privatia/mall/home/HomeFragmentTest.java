/*
 * Starts MainActivity, whose first tab is the home page, and checks the home page against the
 * server's own seed data read through server.store(). It covers the menu, news, banner and ad
 * cards, and the goods list, whose first page holds ten names and which loads more as the scroll
 * view reaches its end. It also covers which screen each card opens by its open type, with and
 * without a login, the member's package choices, the quick add to the local cart and the share
 * code request. The helpers split the children of ll_home_scroll at the visible goods title row.
 * Rows before that title belong to the home cards, rows after it belong to the goods list, and a
 * child holding a progressbar marks the load-more footer.
 */
package com.privatia.mall.home;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garnerex.widget.dialog.CommonDialog;
import com.google.gson.JsonArray;
import com.privatia.mall.Checkout;
import com.privatia.mall.Host;
import com.privatia.mall.R;
import com.privatia.mall.Screens;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.charges.bean.ChargesInfo;
import com.privatia.mall.charges.ui.ChargesBuyActivity;
import com.privatia.mall.charges.ui.ChargesGoodsActivity;
import com.privatia.mall.charges.ui.ChargesVegetablesActivity;
import com.privatia.mall.goods.ui.GoodsActivity;
import com.privatia.mall.goods.ui.GoodsListActivity;
import com.privatia.mall.home.ui.PromotionActivity;
import com.privatia.mall.main.MainActivity;
import com.privatia.mall.main.MainTab;
import com.privatia.mall.me.ui.LoginActivity;
import com.privatia.mall.me.ui.NewsListActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mallserver.Seed;
import mallserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The home tab (HomeFragment in MainActivity, as the start opens it) on the server's data.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Rule
    public final Host.Server server = new Host.Server();

    @Test
    public void browseShowsTheServersCardsAndItsGoodsByKind() {
        MainActivity activity = openHome();
        List<String> texts = Screens.texts(activity);
        // Card type 2 is the menu grid, the same card that clickMenu and the open-type test read.
        // Each of its titles must appear somewhere among the screen's texts.
        for (Seed.CardItem item : card(2).items) {
            assertTrue(item.title, texts.contains(item.title));
        }
        assertTrue(texts.contains(newestNews().title));
        assertNotNull(activity.findViewById(R.id.view_home_item_banner));
        assertNotNull(activity.findViewById(R.id.ll_home_ad));
        // The first page is the first ten of all goods, in the order the server holds them.
        assertEquals(goodsNames(null).subList(0, 10), rowNames(activity));

        // The fruit tab lists category 1677 together with the categories categoryTree returns for
        // it. The expectation is built the same way, and it is awaited because the list reloads
        // asynchronously.
        goodsTitle(activity).findViewById(R.id.ll_home_goods_fruit).performClick();
        final List<String> fruit = goodsNames("1677").subList(0, 10);
        Host.waitFor(() -> fruit.equals(rowNames(activity)));
    }

    @Test
    public void scrollingLoadsThePagesUntilTheLastAndThenStops() {
        final MainActivity activity = openHome();
        List<String> all = goodsNames(null);
        // At most five more pages are loaded, and the loop stops early once the footer is gone.
        // Each round waits for more rows than it started with, so a scroll that adds nothing
        // stalls the wait.
        for (int i = 0; i < 5 && hasFooter(activity); i++) {
            final int rows = rowNames(activity).size();
            scrollToEnd(activity);
            Host.waitFor(() -> rowNames(activity).size() > rows);
        }
        // After the last page, every goods name is shown in server order and the footer has been
        // removed.
        assertEquals(all, rowNames(activity));
        assertFalse(hasFooter(activity));

        // One more scroll past the end must not add anything once the last page is in.
        scrollToEnd(activity);
        Host.idle();
        assertEquals(all, rowNames(activity));
    }

    @Test
    public void cardsOpenTheirTargetsByOpenTypeWhenLoggedOut() throws Exception {
        MainActivity activity = openHome();
        // The screen each open type leads to when logged out. Types 7 to 11 need a member, so they
        // go to the login screen instead.
        Map<Integer, Class<?>> byType = new HashMap<>();
        byType.put(3, NewsListActivity.class);
        byType.put(4, GoodsListActivity.class);
        byType.put(6, ChargesBuyActivity.class);
        for (int type : new int[]{7, 8, 9, 10, 11}) {
            byType.put(type, LoginActivity.class);
        }

        GridView menu = (GridView) ((ViewGroup) activity.findViewById(R.id.view_home_item_menu)).getChildAt(0);
        List<Seed.CardItem> items = card(2).items;
        for (int i = 0; i < items.size(); i++) {
            // Each grid item is tapped with its position as the id. Host.started then yields the
            // intent that tap launched.
            menu.performItemClick(menu.getChildAt(i), i, i);
            Intent intent = Host.started(activity);
            assertEquals(items.get(i).title, byType.get(items.get(i).openType).getName(), intent.getComponent().getClassName());
            // Type 4 items carry JSON in openNo. Its catId is handed on under the different key
            // cateId.
            if (items.get(i).openType == 4) {
                assertEquals(new JSONObject(items.get(i).openNo).getString("catId"), intent.getStringExtra("cateId"));
            }
        }

        activity.findViewById(R.id.ll_home_ad).performClick();
        assertEquals(LoginActivity.class.getName(), Host.started(activity).getComponent().getClassName());
        activity.findViewById(R.id.rl_home_news).performClick();
        assertEquals(NewsListActivity.class.getName(), Host.started(activity).getComponent().getClassName());

        // The banner pages are keyed by the class they open. The goods page opens goods 10008, and
        // the promotion page opens the server's page link.
        Map<String, Intent> banner = clickBanner(activity);
        assertEquals("10008", banner.get(GoodsActivity.class.getName()).getStringExtra("goodsId"));
        String url = banner.get(PromotionActivity.class.getName()).getStringExtra("LinkUrl");
        assertEquals(server.url("/phone/page.jhtml?id=1"), url);
    }

    @Test
    public void loggedInCardsGoOnToTheirScreens() {
        MainActivity activity = openHomeLoggedIn();

        Map<String, Intent> banner = clickBanner(activity);
        String url = banner.get(PromotionActivity.class.getName()).getStringExtra("LinkUrl");
        // Logged in, the promotion link gets &uid= with the member's id appended. 2001 is the same
        // member whose share code the share test reads from the store.
        assertEquals(server.url("/phone/page.jhtml?id=1") + "&uid=2001", url);

        activity.findViewById(R.id.ll_home_ad).performClick();
        // Card type 4 is the ad. Logged in, it opens the vegetables package screen with the card's
        // openNo as chargesPromotion and an amount of 9.9.
        Intent vegetables = Host.started(activity, ChargesVegetablesActivity.class);
        assertEquals(card(4).items.get(0).openNo, vegetables.getStringExtra("chargesPromotion"));
        assertEquals("9.9", vegetables.getStringExtra("chargesAmount"));
        // A member with no package left: PackagesFromTheStartTest.
    }

    @Test
    public void packageOptionsFollowTheMembersPackages() throws Exception {
        // Buying package type 1 through Checkout and marking its order paid gives the member a
        // package before the home screen starts and logs in.
        server.store().orderByNo(Checkout.buyPackage(server, "1")).payState = "1";
        MainActivity activity = openHomeLoggedIn();

        // One package: the goods option opens its goods (the date and delivery options: PackagesFromTheStartTest).
        clickMenu(activity, 7);
        assertEquals("1", Host.started(activity, ChargesGoodsActivity.class).getStringExtra("chargesType"));

        // Two packages: the member picks one; the vegetables package (type 3) has its own screen.
        server.store().orderByNo(Checkout.buyPackage(server, "3")).payState = "1";
        // The type 3 package is bought after the screen is open, yet the next tap shows both in a
        // CommonDialog instead of opening a screen. So each tap on this item asks for the member's
        // packages again.
        clickMenu(activity, 7);
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        // The dialog's list is found by a depth-first walk of its window's views.
        ListView choices = (ListView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        assertEquals(2, choices.getAdapter().getCount());
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            // The row to pick is chosen by the package type its adapter item holds, not by
            // position, so the order the packages arrive in does not matter.
            if ("3".equals(((ChargesInfo) choices.getAdapter().getItem(i)).getType())) {
                choices.performItemClick(choices.getChildAt(i), i, i);
            }
        }
        assertEquals("3", Host.started(activity, ChargesVegetablesActivity.class).getStringExtra("chargesType"));
    }

    @Test
    public void quickAddPutsTheStartQuantityInTheLocalCartAndOnTheCartTab() {
        MainActivity activity = openHome();
        // The first card row comes before the goods title. Its left quick-add belongs to the first
        // goods id of card type 5.
        View firstRow = goodsRowsOf(activity, true).get(0);
        String goodsId = card(5).goods.get(0);
        Seed.Goods goods = server.store().goods(goodsId);

        firstRow.findViewById(R.id.iv_home_goods_item_cart_left).performClick();

        // The toast shows the goods' start quantity, formatted by Store.num, followed by its unit.
        // The cart stores that same quantity under the goods id.
        assertEquals("成功添加" + Store.num(goods.startQuantity) + goods.unit, ShadowToast.getTextOfLatestToast());
        JsonArray cart = AppContext.getInstance().getChargesCart();
        assertEquals(1, cart.size());
        assertEquals(goods.startQuantity, cart.get(0).getAsJsonObject().get(goodsId).getAsDouble(), 0.001);
        View cartTab = ((ViewGroup) activity.findViewById(R.id.ll_main_tabs)).getChildAt(MainTab.CART.getIdx());
        // The cart tab's badge counts entries: one goods item shows 1.
        assertEquals("1", ((TextView) cartTab.findViewById(R.id.tv_main_tab_num)).getText().toString());
    }

    @Test
    public void sharingAPackageInviteAsksTheServerForTheMembersCode() {
        final MainActivity activity = openHomeLoggedIn();
        clickMenu(activity, 10);
        // Menu type 10 makes the app request a share code. The test passes once the store has
        // recorded one for member 2001.
        Host.waitFor(() -> server.store().users.get("2001").shareCode != null);
    }

    // ------------------------------------------------------------------ helpers

    /** MainActivity as the start opens it, once the home tab shows its first page of goods. */
    private MainActivity openHome() {
        final MainActivity activity = Host.start(MainActivity.class, new Intent());
        final List<String> firstPage = goodsNames(null).subList(0, 10);
        // Done only when the shown names equal the first ten goods, so each test starts from a
        // loaded home tab.
        Host.waitFor(() -> firstPage.equals(rowNames(activity)));
        return activity;
    }

    /** The member's credentials as a login stores them; the home tab logs in with them on start. */
    private MainActivity openHomeLoggedIn() {
        // The credentials are stored before the start, so the home tab's login on start signs the
        // member in.
        Screens.login();
        MainActivity activity = openHome();
        assertEquals("张三", AppContext.getInstance().getLoginUser().getName());   // from the login's answer
        return activity;
    }

    /**
     * Returns the view itself if it is of the type, else the first match among its descendants in
     * child order, or null.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Seed.Card card(int type) {
        // Returns the first seed card with that type, or null when the seed has none.
        for (Seed.Card card : server.store().data.homeCards) {
            if (card.type == type) {
                return card;
            }
        }
        return null;
    }

    private Seed.News newestNews() {
        Seed.News newest = null;
        for (Seed.News news : server.store().data.news) {
            // Among type 12 news, a later item replaces the current pick only when its date
            // compares strictly greater. On equal dates the earliest one in the list wins, and the
            // result is null when there is no type 12 news.
            if ("12".equals(news.type) && (newest == null || news.date.compareTo(newest.date) > 0)) {
                newest = news;
            }
        }
        return newest;
    }

    /** The server's goods in its order, all or of one category tree. */
    private List<String> goodsNames(String catId) {
        // A null catId means all goods; otherwise only goods whose catId is in the set
        // categoryTree returns.
        Set<String> cats = catId == null ? null : server.store().categoryTree(catId);
        List<String> names = new ArrayList<>();
        for (Seed.Goods goods : server.store().data.goods) {
            if (cats == null || cats.contains(goods.catId)) {
                names.add(goods.name);
            }
        }
        return names;
    }

    private void clickMenu(MainActivity activity, int openType) {
        GridView menu = (GridView) ((ViewGroup) activity.findViewById(R.id.view_home_item_menu)).getChildAt(0);
        List<Seed.CardItem> items = card(2).items;
        // Only the first item with that open type is tapped; if none has it, nothing happens.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).openType == openType) {
                menu.performItemClick(menu.getChildAt(i), i, i);
                return;
            }
        }
    }

    /** Taps each banner page the pager holds (all three here), by the class each one opens. */
    private static Map<String, Intent> clickBanner(MainActivity activity) {
        ViewGroup banner = (ViewGroup) activity.findViewById(R.id.view_home_item_banner);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        Map<String, Intent> opened = new HashMap<>();
        // Only the pages the ViewPager currently holds as children are tapped. Each page's intent
        // is collected before the next click.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
            Intent intent = Host.started(activity);
            opened.put(intent.getComponent().getClassName(), intent);
        }
        return opened;
    }

    private static void scrollToEnd(MainActivity activity) {
        NestedScrollView scroll = (NestedScrollView) activity.findViewById(R.id.view_home_scroll);
        // Scrolling by the content's full height brings its bottom into view, which is how the
        // test reaches the load-more point.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
    }

    /** The goods title row (the one with the All/Fruit/Veg tabs). */
    private static View goodsTitle(MainActivity activity) {
        LinearLayout scroll = (LinearLayout) activity.findViewById(R.id.ll_home_scroll);
        for (int i = 0; i < scroll.getChildCount(); i++) {
            View title = scroll.getChildAt(i).findViewById(R.id.rl_home_goods_title);
            // Only a visible title counts, so a child holding a hidden copy of that view is passed
            // over.
            if (title != null && title.getVisibility() == View.VISIBLE) {
                return scroll.getChildAt(i);
            }
        }
        return null;
    }

    /** The goods rows of the home cards (before the goods title) or of the goods list (after it). */
    private static List<View> goodsRowsOf(MainActivity activity, boolean cards) {
        LinearLayout scroll = (LinearLayout) activity.findViewById(R.id.ll_home_scroll);
        View title = goodsTitle(activity);
        List<View> rows = new ArrayList<>();
        boolean afterTitle = false;
        for (int i = 0; i < scroll.getChildCount(); i++) {
            View child = scroll.getChildAt(i);
            if (child == title) {
                afterTitle = true;
            } else if (child.getId() == R.id.ll_home_goods && afterTitle != cards) {
                rows.add(child);
            }
        }
        return rows;
    }

    /** The names shown in the goods list, row by row, left then right. */
    private static List<String> rowNames(MainActivity activity) {
        List<String> names = new ArrayList<>();
        // Until the goods title is laid out there is no list, so the result is empty rather than
        // every ll_home_goods row.
        if (goodsTitle(activity) == null) {
            return names;
        }
        for (View row : goodsRowsOf(activity, false)) {
            for (int id : new int[]{R.id.tv_home_goods_item_name_left, R.id.tv_home_goods_item_name_right}) {
                TextView name = (TextView) row.findViewById(id);
                // A name is taken only when its parent cell is visible, so a row with one filled
                // slot adds one name, not two.
                if (((View) name.getParent()).getVisibility() == View.VISIBLE) {
                    names.add(name.getText().toString());
                }
            }
        }
        return names;
    }

    /** The "loading more" footer under the goods list. */
    private static boolean hasFooter(MainActivity activity) {
        LinearLayout scroll = (LinearLayout) activity.findViewById(R.id.ll_home_scroll);
        for (int i = 0; i < scroll.getChildCount(); i++) {
            // Any child holding a progressbar counts as the footer, wherever it sits.
            if (scroll.getChildAt(i).findViewById(R.id.progressbar) != null) {
                return true;
            }
        }
        return false;
    }
}
