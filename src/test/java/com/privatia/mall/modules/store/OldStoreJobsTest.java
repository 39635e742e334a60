/*
 * Drives the shop, discount, coupon and checkout-coupon screens under Robolectric against the
 * server replacement held by the rule below. Most tests start an activity with an intent carrying
 * an id extra and wait until loaded text appears. They then assert on the views, click something
 * and read back the intent that click started. Tests that need a member call Screens.login before
 * starting a screen. The coupon list test seeds a claim through CouponRepositoryImpl first, so the
 * list has known content.
 */
package com.privatia.mall.modules.store;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

import com.garnerex.widget.photopicker.PhotoPagerActivity;
import com.garnerex.widget.photopicker.fragment.ImagePagerFragment;
import com.privatia.mall.Host;
import com.privatia.mall.R;
import com.privatia.mall.Screens;
import com.privatia.mall.app.UserSession;
import com.privatia.mall.main.MainActivity;
import com.privatia.mall.me.ui.LoginActivity;
import com.privatia.mall.modules.cart.CartCoupon;
import com.privatia.mall.modules.coupon.activity.CouponDeductActivity;
import com.privatia.mall.modules.coupon.activity.CouponInfoActivity;
import com.privatia.mall.modules.coupon.activity.CouponListActivity;
import com.privatia.mall.modules.coupon.service.CouponRepositoryImpl;
import com.privatia.mall.modules.discount.activity.DiscountInfoActivity;
import com.privatia.mall.modules.goods.activity.GoodsCommentListActivity;
import com.privatia.mall.modules.goods.activity.GoodsInfoActivity;
import com.privatia.mall.modules.store.activity.PhotoShowActivity;
import com.privatia.mall.modules.store.activity.StoreDiscoverActivity;
import com.privatia.mall.modules.store.activity.StoreInfoActivity;
import com.privatia.mall.modules.web.activity.JxMallWebActivity;
import com.privatia.mall.widgets.LinearLayoutForListView;
import com.privatia.mall.widgets.PagerGallery;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static com.privatia.mall.Screens.click;
import static com.privatia.mall.Screens.intent;
import static com.privatia.mall.Screens.shows;
import static com.privatia.mall.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older version's shop, discount and coupon screens, one job each, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class OldStoreJobsTest {

    /**
     * JUnit builds a new test object, and so a new Server rule, for every test method. server.url,
     * server.baseUrl and server.store in the tests below all read from this instance.
     */
    @Rule
    public final Host.Server server = new Host.Server();

    /**
     * Starts the shop screen for the given id and returns once the title no longer reads 店铺详情. The
     * tests treat that change as the shop's data having arrived, so callers can assert on loaded
     * text straight away.
     */
    private static StoreInfoActivity shop(String storeId) {
        StoreInfoActivity a = Host.start(StoreInfoActivity.class,
                intent(StoreInfoActivity.class).putExtra("storeId", storeId));
        Host.waitFor(() -> !"店铺详情".equals(text(a, R.id.tv_top_title)));
        return a;
    }

    @Test
    public void shopHomeShowsTheShopItsGoodsRatingAndComments() {
        StoreInfoActivity a = shop("36");
        assertEquals("自营生鲜馆", text(a, R.id.tv_top_title));
        assertEquals("当日采摘，新鲜直达", text(a, R.id.store_profile));
        assertEquals("08:00-21:00", text(a, R.id.business_hours));
        assertEquals("赞 128", text(a, R.id.like_number));
        assertEquals("30", text(a, R.id.rating_count_text));
        assertTrue(shows(a, "果园直供店"));
        // Shop 36 has six entries in its discount grid. Clicking grid position 0 further down
        // opens goods 10003, which is not the goods behind the first comment (10001).
        assertEquals(6, ((android.widget.GridView) a.findViewById(R.id.store_discount_list)).getAdapter().getCount());
        LinearLayoutForListView comments = (LinearLayoutForListView) a.findViewById(R.id.comment_list_view);
        assertEquals(3, comments.getChildCount());

        // A comment row opens the comment list of its goods and passes the goods id under
        // commentProId. Host.started is asked for that activity class and returns the intent that
        // was started.
        comments.getChildAt(0).performClick();
        assertEquals("10001", Host.started(a, GoodsCommentListActivity.class).getStringExtra("commentProId"));
        ((android.widget.GridView) a.findViewById(R.id.store_discount_list)).performItemClick(null, 0, 0);
        assertEquals("10003", Host.started(a, GoodsInfoActivity.class).getStringExtra("proId"));
    }

    @Test
    public void shopPhotosOpenInThePhotoPager() {
        StoreInfoActivity a = shop("36");
        click(a, R.id.store_images_panel);
        PhotoShowActivity p = Host.follow(a, PhotoShowActivity.class);
        // The counter is one-based and uses a full-width slash. Index 0 reads 1／3, and after
        // setCurrentItem(2) it reads 3／3.
        assertEquals("1／3", text(p, R.id.pageNumber));
        assertEquals("店面", text(p, R.id.pictureTitle));

        ((ViewPager) p.findViewById(R.id.pager)).setCurrentItem(2);
        // Idling lets the page change be handled before the counter and the title are read again.
        Host.idle();
        assertEquals("3／3", text(p, R.id.pageNumber));
        assertEquals("蔬菜区", text(p, R.id.pictureTitle));

        // The app's other photo pager, registered, pages the photos it is given from the one asked for.
        Intent photos = intent(PhotoPagerActivity.class).putExtra(PhotoPagerActivity.EXTRA_CURRENT_ITEM, 1)
                .putStringArrayListExtra(PhotoPagerActivity.EXTRA_PHOTOS, new ArrayList<>(Arrays.asList(
                        server.url("img/store/36.png"), server.url("img/store/52.png"))));
        // Checks that the photo intent resolves to an activity before the test starts that
        // activity directly.
        assertTrue(p.getPackageManager().resolveActivity(photos, 0) != null);
        ViewPager pager = ((ImagePagerFragment) Host.start(PhotoPagerActivity.class, photos).getSupportFragmentManager()
                .findFragmentById(R.id.photoPagerFragment)).getViewPager();
        // Two photos with EXTRA_CURRENT_ITEM 1 must give an adapter of two pages that is showing
        // the second one, index 1.
        assertTrue(pager.getAdapter().getCount() == 2 && pager.getCurrentItem() == 1);
    }

    @Test
    public void shopBannersOpenTheirTargets() {
        StoreInfoActivity a = shop("36");
        PagerGallery gallery = (PagerGallery) a.findViewById(R.id.gallery_view);
        // Four banners: position 0 leads to discount 701, and position 3 is the type 20 banner
        // that leads to coupon 801.
        assertEquals(4, gallery.getAdapter().getCount());

        gallery.performItemClick(null, 0, 0);
        assertEquals("701", Host.started(a, DiscountInfoActivity.class).getStringExtra("discountId"));
        // Type "20" first fetches the banner it points at (a coupon banner).
        gallery.performItemClick(null, 3, 0);
        assertEquals("801", Host.started(a, CouponInfoActivity.class).getStringExtra("couponId"));
    }

    @Test
    public void likingAShopCountsOnceAndIsRemembered() {
        // Liking needs a member, so the login comes before the screen opens.
        Screens.login();
        StoreInfoActivity a = shop("36");
        click(a, R.id.store_like_button);
        // One like raises 赞 128 to 已赞 129: both the count and the prefix change.
        Host.waitFor(() -> "已赞 129".equals(text(a, R.id.like_number)));
        click(a, R.id.store_like_button);
        // A second click is refused with a toast; the count is not raised again.
        assertEquals("您已赞过该店铺", ShadowToast.getTextOfLatestToast());

        // A freshly started screen for the same shop already reads 已赞 129. The like therefore
        // outlives the first screen's views.
        StoreInfoActivity again = shop("36");
        assertEquals("已赞 129", text(again, R.id.like_number));
    }

    @Test
    public void shopLocationOpensTheMainScreenOnTheShop() {
        StoreInfoActivity a = shop("36");
        ((android.view.View) a.findViewById(R.id.business_hours).getParent()).performClick();
        Intent main = Host.started(a, MainActivity.class);
        // The main screen receives the nearby tab's view id under mainPageid, and the shop as a
        // serializable StoreItem under searchStoreInfo, latitude included.
        assertEquals(R.id.nearby_page, main.getIntExtra("mainPageid", 0));
        StoreItem store = (StoreItem) main.getSerializableExtra("searchStoreInfo");
        assertEquals("36", store.id);
        assertEquals("24.479833", store.latitude);
    }

    @Test
    public void contactingTheSellerDialsThePickedNumber() {
        StoreInfoActivity a = shop("36");
        click(a, R.id.store_contact_button);
        // The contact button opens a dialog with the shop's numbers. The test reads the shown
        // phone number and then taps the mobile row.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("4000-000-000",
                ((android.widget.TextView) dialog.findViewById(R.id.contact_dialog_phone)).getText().toString());
        dialog.findViewById(R.id.contact_dialog_mobile).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with tel: and the mobile number filled in. The dialog must
        // be closed after the pick.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000036", dial.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void discoverPageShowsTheShopAndLoadsCommentsFiveAtATime() {
        StoreInfoActivity shop = shop("36");
        // Calls the handler directly with a null view instead of clicking a button, then follows
        // the activity it started.
        shop.onDiscoverClick(null);
        StoreDiscoverActivity a = Host.follow(shop, StoreDiscoverActivity.class);
        LinearLayoutForListView comments = (LinearLayoutForListView) a.findViewById(R.id.commentContent);
        // Comments arrive five at a time, so the first page gives five rows.
        Host.waitFor(() -> comments.getChildCount() == 5);
        assertEquals("发现～自营生鲜馆", text(a, R.id.headerCenterText));
        assertEquals("返回", text(a, R.id.headerLeftText));
        assertEquals("厦门市思明区湖滨南路100号", text(a, R.id.storeAddress));
        assertEquals("30条评论", text(a, R.id.ratingCount));

        ScrollView scroll = (ScrollView) a.findViewById(R.id.scrollForm);
        // Scrolling to the bottom of the scroll content and then sending an ACTION_UP loads the
        // next page, after which the list holds ten rows. The obtain arguments are down time,
        // event time, action, x, y and meta state, all zero apart from the action.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Host.waitFor(() -> comments.getChildCount() == 10);

        // The shop image on the discover page opens the same photo pager as the shop home,
        // starting at photo 1 of 3.
        click(a, R.id.storeImage);
        PhotoShowActivity p = Host.follow(a, PhotoShowActivity.class);
        assertEquals("1／3", text(p, R.id.pageNumber));
    }

    @Test
    public void discountShowsThePromotionAndBuysItsGoods() {
        DiscountInfoActivity a = Host.start(DiscountInfoActivity.class,
                intent(DiscountInfoActivity.class).putExtra("discountId", "701"));
        Host.waitFor(() -> shows(a, "苹果香梨第二件半价"));
        assertEquals("¥6.80～¥7.50", text(a, R.id.tv_discount_price));
        assertEquals("已售326", text(a, R.id.tv_discount_source));
        assertEquals("自营生鲜馆", text(a, R.id.tv_discount_name));
        assertTrue(shows(a, "满49元减10元"));
        // Two banner pages give a counter of 1/2 with a plain slash, unlike the photo pager's
        // full-width slash.
        assertEquals(2, ((ViewPager) a.findViewById(R.id.pager_discount_banner)).getAdapter().getCount());
        assertEquals("1/2", text(a, R.id.tv_discount_page));
        assertTrue(a.findViewById(R.id.btn_buy_now).isEnabled());

        // Buy now is enabled for discount 701 and opens goods 10001 as proId.
        click(a, R.id.btn_buy_now);
        assertEquals("10001", Host.started(a, GoodsInfoActivity.class).getStringExtra("proId"));
    }

    @Test
    public void discountFollowsItsShopAndOpensItsWebDetail() {
        // Following a shop needs a member, so this test logs in first.
        Screens.login();
        DiscountInfoActivity a = Host.start(DiscountInfoActivity.class,
                intent(DiscountInfoActivity.class).putExtra("discountId", "701"));
        Host.waitFor(() -> shows(a, "苹果香梨第二件半价"));
        ((android.view.View) a.findViewById(R.id.tv_discount_collect).getParent()).performClick();
        Host.waitFor(() -> "已收藏".equals(text(a, R.id.tv_discount_collect)));
        // A follow made on the discount page is stored as a favourite of the logged-in member for
        // shop 36, the shop that owns the discount.
        assertTrue(server.store().shopFavourites.get(Screens.MEMBER_ID).contains("36"));

        Screens.find(a.getWindow().getDecorView(), "图文详情").performClick();
        Intent web = Host.started(a, JxMallWebActivity.class);
        // The detail URL is the server's base URL, then the discount page path, then the discount
        // id as a query value.
        assertEquals(server.baseUrl() + "/phone/kaka/discount/page.jhtml?id=701", web.getStringExtra("WebUrl"));
    }

    @Test
    public void likingADiscountIsRemembered() {
        // No login in this test: liking a discount works without a member, and the liked id is
        // kept in UserSession.
        DiscountInfoActivity a = Host.start(DiscountInfoActivity.class,
                intent(DiscountInfoActivity.class).putExtra("discountId", "701"));
        Host.waitFor(() -> shows(a, "苹果香梨第二件半价"));
        click(a, R.id.iv_discount_thumb);
        // The success toast carries the new total of people who liked the discount.
        Screens.waitToast("点赞成功，共13人赞过");
        assertTrue(UserSession.getInstance().getLikedDiscountIds().contains("701"));

        // A repeat tap is refused with 您已赞过 instead of counting again.
        click(a, R.id.iv_discount_thumb);
        assertEquals("您已赞过", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharingADiscountOpensTheShareMenu() {
        DiscountInfoActivity a = Host.start(DiscountInfoActivity.class,
                intent(DiscountInfoActivity.class).putExtra("discountId", "701"));
        Host.waitFor(() -> shows(a, "苹果香梨第二件半价"));
        click(a, R.id.layout_title_right);
        assertTrue(shows(a, "分享"));
        Screens.find(a.getWindow().getDecorView(), "分享").performClick();
        // With no class given, Host.started returns the next started intent, here a chooser. The
        // chooser wraps the share intent under EXTRA_INTENT, and that inner intent carries the
        // subject and text.
        Intent chooser = Host.started(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("苹果香梨第二件半价", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only the tail of the shared link is checked, since the part before it comes from the
        // server.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/phone/kaka/share/page.jhtml?type=70&id=701"));
    }

    @Test
    public void couponDetailShowsTheCouponAndOpensItsShop() {
        CouponInfoActivity a = Host.start(CouponInfoActivity.class,
                intent(CouponInfoActivity.class).putExtra("couponId", "801"));
        Host.waitFor(() -> shows(a, "自营生鲜馆10元代金券"));
        assertEquals("满49元可用", text(a, R.id.min_spend));
        assertEquals("使用范围：自营生鲜馆全部商品", text(a, R.id.coupon_usage_range));
        assertEquals("08:00-21:00", text(a, R.id.shop_work_text));
        assertTrue(shows(a, "活动期限：2026-01-01 至 2027-12-31"));

        ((android.view.View) a.findViewById(R.id.store_name).getParent().getParent()).performClick();
        assertEquals("36", Host.started(a, StoreInfoActivity.class).getStringExtra("storeId"));
    }

    @Test
    public void claimingWhileLoggedOutAsksForTheLogin() {
        CouponInfoActivity a = Host.start(CouponInfoActivity.class,
                intent(CouponInfoActivity.class).putExtra("couponId", "801"));
        Host.waitFor(() -> shows(a, "自营生鲜馆10元代金券"));
        // Without a member, 立即领取 starts the login screen for a result instead of claiming.
        Screens.find(a.getWindow().getDecorView(), "立即领取").performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void myCouponsListTheClaimedCouponsAndOpenOneWithItsCode() throws Exception {
        Screens.login();
        // Claims coupon 803 straight through the repository with the member's id and password, so
        // the list holds exactly one coupon without driving the claim screen.
        new CouponRepositoryImpl().claimCoupon("803", Screens.MEMBER_ID, Screens.PASSWORD);
        CouponListActivity a = Host.start(CouponListActivity.class);
        ListView list = (ListView) a.findViewById(R.id.coupon_listview);
        Host.waitFor(() -> list.getAdapter().getCount() == 1);
        assertTrue(shows(a, "赠秘鲁蓝莓一盒"));

        // A tap on a coupon of one's own marks couponMine as "1" and passes its couponCode, which
        // the detail screen started next uses.
        shadowOf(list).performItemClick(0);
        Intent mine = Host.started(a, CouponInfoActivity.class);
        assertEquals("1", mine.getStringExtra("couponMine"));
        CouponInfoActivity info = Host.start(CouponInfoActivity.class, mine);
        Host.waitFor(() -> info.findViewById(R.id.coupon_detail_view).getVisibility() == android.view.View.VISIBLE);
        String code = mine.getStringExtra("couponCode");
        // The code is shown in groups split after its 4th and 8th characters. A 12-character code
        // abcdefghijkl reads as abcd efgh ijkl, and anything past the 8th character stays in the
        // third group.
        assertEquals(code.substring(0, 4) + " " + code.substring(4, 8) + " " + code.substring(8),
                text(info, R.id.coupon_code_text));
        // For a coupon the member already owns, the claim controls are not on screen.
        assertFalse(info.findViewById(R.id.coupon_control_bar).isShown());
    }

    @Test
    public void myCouponsNeedALogin() {
        // No Screens.login here, so opening the list starts the login screen for a result.
        CouponListActivity a = Host.start(CouponListActivity.class);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void checkoutCouponPickReturnsTheChosenCoupon() {
        // Against a store total of 120.00, only coupon 801 (limit 49) is usable and coupon 802
        // (limit 199) is not. Position 0 of the available list is therefore 801.
        ArrayList<CartCoupon> coupons = new ArrayList<>();
        coupons.add(OldStoreRulesTest.coupon("801", "49"));
        coupons.add(OldStoreRulesTest.coupon("802", "199"));
        CouponDeductActivity a = Host.start(CouponDeductActivity.class, intent(CouponDeductActivity.class)
                .putExtra("storeId", "36").putExtra("storeValue", "120.00").putExtra("CouponList", coupons));
        ListView available = (ListView) a.findViewById(R.id.coupons_available_list);
        shadowOf(available).performItemClick(0);
        Screens.find(a.getWindow().getDecorView(), "确定").performClick();

        // Confirming finishes with RESULT_OK and returns the store id plus the picked coupon id
        // under CouponDeductId, the same key the screen reads on entry to preselect a coupon.
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("36", shadowOf(a).getResultIntent().getStringExtra("storeId"));
        assertEquals("801", shadowOf(a).getResultIntent().getStringExtra("CouponDeductId"));
    }
}
