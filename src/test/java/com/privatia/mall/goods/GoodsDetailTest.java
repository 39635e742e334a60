/*
 * Covers the goods detail screen against the server rule, with no login at the start. Most tests
 * open it through open, which starts GoodsActivity with a goodsId extra and waits for the name,
 * since the view is filled from the server's answer. Intents the screen starts are read with
 * Screens.next and started by hand when the next screen matters. stars turns the store score row
 * into a letter string so one assert covers every star. The buy-now test goes through login first,
 * then checks that the count chosen on the page reaches order confirmation as a serialized goods
 * list.
 */
package com.privatia.mall.goods;

import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.garnerex.api.ApiHttpClient;
import com.garnerex.widget.EmptyLayout;
import com.privatia.mall.Host;
import com.privatia.mall.R;
import com.privatia.mall.Screens;
import com.privatia.mall.cart.bean.CartDetail;
import com.privatia.mall.cart.ui.CartConfirmActivity;
import com.privatia.mall.goods.ui.GoodsActivity;
import com.privatia.mall.goods.ui.GoodsCommentActivity;
import com.privatia.mall.main.MainActivity;
import com.privatia.mall.main.MainTab;
import com.privatia.mall.me.ui.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The goods detail page, add to cart, buy now, all comments. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

    /**
     * No login on this rule, so buy now first asks the member to log in.
     */
    @Rule
    public final Host.Server server = new Host.Server();

    /** The detail page as a goods list opens it. */
    private GoodsActivity open(String goodsId) {
        Intent intent = Screens.intent(GoodsActivity.class);
        intent.putExtra("goodsId", goodsId);
        GoodsActivity goods = Host.start(GoodsActivity.class, intent);
        // The name stays empty until the detail answer arrives.
        Host.waitRunning(() -> Screens.text(goods, R.id.tv_goods_name).length() > 0);
        return goods;
    }

    /** The stars shown: F full, H half, E empty. */
    private static String stars(GoodsActivity goods) {
        ViewGroup row = (ViewGroup) goods.findViewById(R.id.ll_goods_store_stars);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            // Each star is told apart by the drawable resource id Robolectric recorded for it;
            // anything neither full nor half is written as E.
            int res = shadowOf(((ImageView) row.getChildAt(i)).getDrawable()).getCreatedFromResId();
            s.append(res == R.drawable.ic_store_star_full ? "F" : res == R.drawable.ic_store_star_half ? "H" : "E");
        }
        return s.toString();
    }

    @Test
    public void detailFromTheFreeTabShowsGoodsStoreCommentAndPage() {
        // The free tab's first row opens the page here, so the test checks the intent that list
        // builds rather than one made by open.
        MainActivity main = Screens.tab(Host.main(), MainTab.CATEGORY);
        ListView list = (ListView) main.findViewById(R.id.lv_charges_goods);
        Host.waitRunning(() -> list.getAdapter().getCount() > 0);
        Screens.clickItem(list, 0);
        GoodsActivity goods = Host.start(GoodsActivity.class, Screens.next(main));
        Host.waitRunning(() -> "红富士苹果".equals(Screens.text(goods, R.id.tv_goods_name)));

        // Prices and counts are formatted with ¥ and the 斤 unit from the store data for goods
        // 10001.
        assertEquals("¥6.80/斤", Screens.text(goods, R.id.tv_goods_sale_price));
        assertEquals("¥8.80/斤", Screens.text(goods, R.id.tv_goods_market_price));
        assertEquals("已售：1260斤", Screens.text(goods, R.id.tv_goods_sale_count));
        assertEquals("1.0斤", Screens.text(goods, R.id.tv_goods_count));
        assertEquals("当日达", Screens.text(goods, R.id.tv_goods_delivery_flag));
        // 23 is the goods' comment total; the one comment shown on the page is the newest.
        assertEquals("商品评价（23）", Screens.text(goods, R.id.tv_goods_comment));
        assertEquals("甜度刚好，推荐购买", Screens.text(goods, R.id.tv_goods_comment_content));
        assertEquals("自营生鲜馆", Screens.text(goods, R.id.tv_goods_store_name));
        assertEquals("4.5分", Screens.text(goods, R.id.tv_goods_store_stars));
        assertEquals(View.VISIBLE, goods.findViewById(R.id.ll_goods_normal).getVisibility());
        // The detail body is a web page loaded by goods id; only the path end is checked, since
        // the base URL is the server rule's.
        String page = shadowOf((WebView) goods.findViewById(R.id.view_goods_detail_web)).getLastLoadedUrl();
        assertTrue(page.endsWith("/phone/product/Mproduct/contentDetail.jhtml?id=10001"));

        // The service row starts a dial intent with the shop's number, which only fills the
        // dialer.
        goods.findViewById(R.id.ll_goods_service).performClick();
        Intent call = Screens.next(goods);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:4000-000-000", call.getDataString());
    }

    /** A detail that fails to load shows the error layout, and a tap on it loads the goods. */
    @Test
    public void aFailedLoadShowsTheErrorLayoutThatRetries() {
        ApiHttpClient.setApiUrl(server.baseUrl() + "/down%s");          // the server answers 404
        GoodsActivity goods = Host.start(GoodsActivity.class,
                Screens.intent(GoodsActivity.class).putExtra("goodsId", "10001"));
        EmptyLayout empty = (EmptyLayout) goods.findViewById(R.id.view_goods_empty);
        // The wait ends on NETWORK_ERROR; the URL is then switched back, so the tap on the layout
        // loads the goods.
        Host.waitFor(() -> empty.getErrorState() == EmptyLayout.NETWORK_ERROR);
        ApiHttpClient.setApiUrl(server.baseUrl() + "/phone%s");
        empty.performClick();
        Host.waitRunning(() -> Screens.text(goods, R.id.tv_goods_name).length() > 0);
    }

    /**
     * A score of "4_5" gives four full stars and one half of five; "4" gives four full and one
     * empty.
     */
    @Test
    public void storeScoreShowsFullHalfAndEmptyStars() {
        assertEquals("FFFFH", stars(open("10001")));                // 自营生鲜馆 "4_5"
        GoodsActivity other = open("10007");                        // 果园直供店 "4"
        assertEquals("FFFFE", stars(other));
        assertEquals("4分", Screens.text(other, R.id.tv_goods_store_stars));
    }

    @Test
    public void outOfStockGoodsShowsTheStockBarInsteadOfAddAndBuy() {
        GoodsActivity goods = open("10005");                        // 麒麟西瓜: 2 斤 left, sold from 5
        // The add-and-buy bar is hidden and the stock bar shown in its place.
        assertEquals(View.GONE, goods.findViewById(R.id.ll_goods_normal).getVisibility());
        assertEquals(View.VISIBLE, goods.findViewById(R.id.tv_goods_stock).getVisibility());
    }

    @Test
    public void addToCartPutsTheChosenCountInTheLocalCart() {
        GoodsActivity goods = open("10001");
        goods.findViewById(R.id.tv_shopping_count_add).performClick();   // 1 -> 1.5 斤
        assertEquals("1.5斤", Screens.text(goods, R.id.tv_goods_count));
        goods.findViewById(R.id.tv_goods_add).performClick();
        // The toast reports the chosen count and the local cart holds it as a float; the cart
        // badge counts goods lines, 1 here, not weight.
        assertEquals("成功添加1.5斤", ShadowToast.getTextOfLatestToast());
        assertEquals(1.5f, Views.cartCount("10001"), 0.001f);
        assertEquals("1", Screens.text(goods, R.id.tv_goods_cart));
    }

    @Test
    public void buyNowAsksForLoginThenSendsTheChosenCount() {
        GoodsActivity goods = open("10001");
        goods.findViewById(R.id.tv_goods_buy).performClick();
        // Buy now while logged out starts login for result with request code 103; after
        // Screens.login the same button goes on to confirmation.
        assertEquals(103, shadowOf(goods).getNextStartedActivityForResult().requestCode);
        assertEquals(LoginActivity.class.getName(), Screens.next(goods).getComponent().getClassName());

        Screens.login();
        Host.idle();                                                // the button takes a click per looper turn
        goods.findViewById(R.id.tv_shopping_count_add).performClick();   // 1.5 斤
        goods.findViewById(R.id.tv_goods_buy).performClick();
        Intent confirm = Screens.next(goods);
        assertEquals(CartConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        // The goods list travels as a serialized ArrayList, so the cast is unchecked.
        @SuppressWarnings("unchecked")
        List<CartDetail.CartStore.CartGoods> lines =
                (ArrayList<CartDetail.CartStore.CartGoods>) confirm.getSerializableExtra("goodsList");
        assertEquals(1, lines.size());
        assertEquals("10001", lines.get(0).getGoodsInfo().getId());
        assertEquals(1.5, lines.get(0).getShoppingCount(), 0.001);     // what confirm and submit send

        // Starting confirmation with the same intent must show the line as x1.5斤.
        CartConfirmActivity order = Host.start(CartConfirmActivity.class, confirm);
        Host.waitRunning(() -> Screens.texts(order.getWindow().getDecorView()).contains("x1.5斤"));
    }

    @Test
    public void allCommentsOpenFromTheDetailPageOnePageAtATime() {
        GoodsActivity goods = open("10001");
        goods.findViewById(R.id.btn_goods_comment_more).performClick();
        Intent intent = Screens.next(goods);
        assertEquals(GoodsCommentActivity.class.getName(), intent.getComponent().getClassName());
        GoodsCommentActivity comments = Host.start(GoodsCommentActivity.class, intent);
        ListView list = (ListView) comments.findViewById(R.id.lv_goods_comment);
        Views.waitListed(list, 20);                                 // page 1 of 23
        // Row 0 is built from the adapter: the masked phone, time and text of the newest comment.
        assertEquals(Arrays.asList("138****0001", "2024-06-20 18:30:00", "甜度刚好，推荐购买"),
                Screens.texts(list.getAdapter().getView(0, null, list)));                    // newest first

        NestedScrollView scroll = (NestedScrollView) comments.findViewById(R.id.view_goods_comment_scroll);
        // Scrolling to the bottom loads page 2, the last 3 comments, for 23 in all, after which
        // the end row appears.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight());
        Host.waitRunning(() -> list.getAdapter().getCount() == 23);
        Host.waitRunning(() -> Views.shownTexts(comments, R.id.text).contains("没有更多评论了！"));
    }
}
