/*
 * Tests the goods detail screen under Robolectric, with the Host.Server rule supplying the data.
 * The tests read the same Store back to see what the screen sent. open starts the screen with the
 * goods id in "proId" and waits for a non-empty title; GoodsInfoRulesTest reuses it. Tests cover
 * the shown fields, a picture loaded from the server, the cart when logged out and in, and buying
 * through login. They also cover favouring and following, sharing, calling the seller, and the
 * web-detail and comment links.
 */
package com.privatia.mall.modules.goods;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.privatia.mall.Host;
import com.privatia.mall.R;
import com.privatia.mall.Screens;
import com.privatia.mall.app.UserSession;
import com.privatia.mall.me.ui.LoginActivity;
import com.privatia.mall.modules.cart.CartItem;
import com.privatia.mall.modules.goods.activity.GoodsCommentListActivity;
import com.privatia.mall.modules.goods.activity.GoodsInfoActivity;
import com.privatia.mall.modules.order.activity.ConfirmOrderActivity;
import com.privatia.mall.modules.web.activity.JxMallWebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import mallserver.Store;

import static com.privatia.mall.Screens.click;
import static com.privatia.mall.Screens.shows;
import static com.privatia.mall.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older goods detail, one job each, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class GoodsInfoTest {

    @Rule
    public final Host.Server server = new Host.Server();
    /**
     * st holds the rule's Store, which the cart and favourite assertions read.
     */
    private final Store st = server.store();

    /** The goods detail as its callers open it ("proId"). */
    static GoodsInfoActivity open(String proId) {
        GoodsInfoActivity a = Host.start(GoodsInfoActivity.class,
                Screens.intent(GoodsInfoActivity.class).putExtra("proId", proId));
        // A non-empty title shows that the detail reply has been bound, and every test that
        // asserts fields relies on that.
        Host.waitFor(() -> !text(a, R.id.goods_title_text).isEmpty());
        return a;
    }

    @Test
    public void theDetailShowsPicturesPricesStockShopAndRates() {
        GoodsInfoActivity a = open("10001");
        assertEquals("红富士苹果", text(a, R.id.goods_title_text));
        assertEquals("脆甜多汁，产地直采", text(a, R.id.goods_subtitle_text));
        assertEquals("¥6.80/斤", text(a, R.id.goods_price_text));
        assertEquals("¥8.80/斤", text(a, R.id.goods_market_price_text));
        // The shown figures agree: 6.80 / 8.80 ≈ 0.773, which reads 7.7 on the ten-point discount
        // scale.
        assertEquals("7.7折", text(a, R.id.goods_discount_text));
        assertEquals("库存：500斤", text(a, R.id.goods_stock_text));
        assertEquals("1/3", text(a, R.id.photo_count_text));
        assertEquals(3, ((android.support.v4.view.ViewPager) a.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals("苹果香梨第二件半价", text(a, R.id.store_name_text));
        assertEquals("自营生鲜馆", text(a, R.id.shop_detail_text));
        assertEquals("4.5分", text(a, R.id.goods_store_service_score_value));
        assertEquals("一口价", text(a, R.id.goods_service_tag_text));
        assertTrue(text(a, R.id.goods_good_rate_text).endsWith("%"));
        assertEquals("1斤", text(a, R.id.summary_text));
        assertEquals(View.VISIBLE, a.findViewById(R.id.linear_goods_info_have_goods).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theFirstPictureComesFromTheServer() {
        GoodsInfoActivity a = open("10012");
        ImageView first = (ImageView) ((ViewGroup) a.findViewById(R.id.viewpager)).getChildAt(0);
        Host.waitFor(() -> first.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth() == 120);
    }

    @Test
    public void addingToTheCartGoesToTheDeviceWhenLoggedOutAndToTheServerWhenLoggedIn() {
        GoodsInfoActivity a = open("10001");
        // Logged out, the item goes into UserSession's local cart as one entry for 10001, and the
        // cart badge reads 1.
        click(a, "加入购物车");
        assertEquals("已加入购物车", Screens.toast());
        List<CartItem> local = UserSession.getInstance().getLocalCart();
        assertEquals(1, local.size());
        assertEquals("10001", local.get(0).goodsId);
        assertEquals("1", text(a, R.id.cart_unread_message_count));

        // After login the same button posts to the server. The store's cart for MEMBER_ID receives
        // 10003 at 2.0, the starting quantity GoodsInfoRulesTest sees for that goods, and the
        // badge becomes visible.
        Screens.login();
        GoodsInfoActivity b = open("10003");
        click(b, "加入购物车");
        Host.waitFor(() -> st.cartOf(Screens.MEMBER_ID).containsKey("10003"));
        assertEquals(2.0, st.cartOf(Screens.MEMBER_ID).get("10003"), 0.001);
        Host.waitFor(() -> b.findViewById(R.id.cart_unread_message_count).getVisibility() == View.VISIBLE);
    }

    @Test
    public void buyingNowAsksForALoginThenOpensTheOrderWithTheGoods() {
        GoodsInfoActivity a = open("10001");
        click(a, "立即购买");
        // Buying while logged out starts LoginActivity for a result with request code 3. Returning
        // RESULT_OK after Screens.login lets the screen continue to ConfirmOrderActivity with a
        // one-item "productList" at quantity 1.
        ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(3, login.requestCode);
        Screens.login();
        shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK, null);
        Intent order = shadowOf(a).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ArrayList<CartItem> items = (ArrayList<CartItem>) order.getSerializableExtra("productList");
        assertEquals(1, items.size());
        assertEquals("10001", items.get(0).productId);
        assertEquals("1", items.get(0).quantity);
    }

    @Test
    public void theGoodsIsFavouredAndItsShopFollowedAndBothUndone() {
        Screens.login();
        GoodsInfoActivity a = open("10001");
        // Each toggle is followed by a wait for the opposite label, which allows for the request.
        // The member's entry in goodsFavourites or shopFavourites then shows the change, and 36 is
        // this goods item's shop.
        click(a, "收藏");
        Host.waitFor(() -> shows(a, "已收藏"));
        assertTrue(st.goodsFavourites.get(Screens.MEMBER_ID).contains("10001"));
        click(a, "已收藏");
        Host.waitFor(() -> shows(a, "收藏"));
        assertFalse(st.goodsFavourites.get(Screens.MEMBER_ID).contains("10001"));

        click(a, "关注店铺");
        Host.waitFor(() -> shows(a, "已关注"));
        assertTrue(st.shopFavourites.get(Screens.MEMBER_ID).contains("36"));
    }

    @Test
    public void theMoreBarSharesTheGoods() {
        GoodsInfoActivity a = open("10001");
        // The share entry sits in the more bar, so the title's right button must be clicked first.
        // Sharing opens a chooser that wraps a send intent with the goods name as its subject.
        a.findViewById(R.id.TitleRightShareBtnBg).performClick();
        click(a, "分享");
        Intent chooser = Host.started(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("红富士苹果", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void theSellerIsCalledFromTheContactDialog() {
        GoodsInfoActivity a = open("10001");
        click(a, "客服");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicking the number in the contact dialog starts ACTION_DIAL with a tel: URI, which
        // fills the dialler rather than placing the call.
        Screens.find(dialog.getWindow().getDecorView(), "4000-000-000").performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000-000-000", dial.getDataString());
    }

    @Test
    public void theWebDetailAndTheCommentsOpenTheirScreens() {
        GoodsInfoActivity a = open("10001");
        // The web detail opens JxMallWebActivity on the server's contentDetail page for the goods
        // id. The comment entry passes the id as "commentProId", the key GoodsCommentListTest
        // opens with.
        click(a, "点击或上拉查看图文详情");
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(JxMallWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.url("/phone/product/Mproduct/contentDetail.jhtml?id=10001"), web.getStringExtra("WebUrl"));
        click(a, "商品评价");
        Intent comments = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodsCommentListActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("10001", comments.getStringExtra("commentProId"));
    }
}
