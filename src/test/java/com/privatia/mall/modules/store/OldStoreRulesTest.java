/*
 * Checks the rules under the shop and coupon screens in two ways: by driving the screens and then
 * inspecting the server's store directly, or by calling the service classes directly. st is that
 * store and is read after the screens act, so the assertions see what the server recorded. coupon
 * builds CartCoupon fixtures that OldStoreJobsTest also uses. The logged-out test logs in only
 * after the screen has asked for a login, then feeds the login result back.
 */
package com.privatia.mall.modules.store;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.privatia.mall.Host;
import com.privatia.mall.R;
import com.privatia.mall.Screens;
import com.privatia.mall.modules.cart.CartCoupon;
import com.privatia.mall.modules.common.service.CollectService;
import com.privatia.mall.modules.common.service.CollectServiceImpl;
import com.privatia.mall.modules.coupon.activity.CouponDeductActivity;
import com.privatia.mall.modules.coupon.activity.CouponInfoActivity;
import com.privatia.mall.modules.coupon.service.CouponRepositoryImpl;
import com.privatia.mall.modules.store.activity.StoreDiscoverActivity;
import com.privatia.mall.modules.store.activity.StoreInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import lib.kaka.android.rpc.RpcException;
import mallserver.Comment;
import mallserver.Store;

import static com.privatia.mall.Screens.click;
import static com.privatia.mall.Screens.intent;
import static com.privatia.mall.Screens.shows;
import static com.privatia.mall.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the shop and coupon screens rest on: claim once, follow / unfollow, the coupon split. */
@RunWith(RobolectricTestRunner.class)
public class OldStoreRulesTest {

    @Rule
    public final Host.Server server = new Host.Server();
    /**
     * Field initialisers run in order, so server already exists when store() is called here, and
     * st is that test's store.
     */
    private final Store st = server.store();

    /**
     * Package-private so the jobs test can reuse it. Every fixture has face value 10 and the name
     * 券 plus the id, and limitAmount is the spend the coupon is tested against.
     */
    static CartCoupon coupon(String id, String limitAmount) {
        CartCoupon c = new CartCoupon();
        c.id = id;
        c.name = "券" + id;
        c.faceValue = "10";
        c.limitAmount = limitAmount;
        c.useEndTime = "2027-12-31";
        return c;
    }

    @Test
    public void aMemberClaimsACouponOnce() {
        Screens.login();
        CouponInfoActivity a = Host.start(CouponInfoActivity.class,
                intent(CouponInfoActivity.class).putExtra("couponId", "801"));
        Host.waitFor(() -> shows(a, "自营生鲜馆10元代金券"));
        Screens.find(a.getWindow().getDecorView(), "立即领取").performClick();
        Screens.waitToast("领取成功");
        Screens.find(a.getWindow().getDecorView(), "立即领取").performClick();
        // The second tap is refused by the server, and the toast reports the earlier claim.
        Screens.waitToast("您已领取过该优惠券");

        // Two taps by one member leave exactly one claim.
        assertEquals(1, st.couponClaims.size());
        // Another member may still claim it; a wrong token may not.
        CouponRepositoryImpl coupons = new CouponRepositoryImpl();
        coupons.claimCoupon("801", "2002", Screens.PASSWORD);
        // A wrong password makes the server answer 请先登录 as the RpcException description. The claim
        // count shows nothing was added by it.
        assertEquals("请先登录", assertThrows(RpcException.class,
                () -> coupons.claimCoupon("802", Screens.MEMBER_ID, "wrong")).getDescription());
        // Two claims: the member's claim on 801 and member 2002's claim on 801.
        assertEquals(2, st.couponClaims.size());
        // A claim stores the coupon's short name, not the title shown on the detail page.
        assertEquals("满49元减10元", st.couponClaims.get(0).name);
    }

    @Test
    public void followingAShopTogglesAndIsTheMembersFavourite() {
        Screens.login();
        // The seeded member already follows shop 52.
        StoreInfoActivity a = Host.start(StoreInfoActivity.class,
                intent(StoreInfoActivity.class).putExtra("storeId", "52"));
        Host.waitFor(() -> !"店铺详情".equals(text(a, R.id.tv_top_title)));
        assertEquals("已收藏", text(a, R.id.collect_text));

        click(a, R.id.store_collect_button);
        // One tap unfollows: the label returns to 收藏 and shop 52 leaves the member's favourites.
        Host.waitFor(() -> "收藏".equals(text(a, R.id.collect_text)));
        assertFalse(st.shopFavourites.get(Screens.MEMBER_ID).contains("52"));

        click(a, R.id.store_collect_button);
        Host.waitFor(() -> "已收藏".equals(text(a, R.id.collect_text)));
        assertTrue(st.shopFavourites.get(Screens.MEMBER_ID).contains("52"));
        // Following a shop that is already followed fails with 店铺已关注 instead of adding it twice.
        assertEquals("店铺已关注", assertThrows(RpcException.class, () -> new CollectServiceImpl().collect(
                Screens.MEMBER_ID, Screens.PASSWORD, CollectService.TYPE_STORE, "52")).getDescription());

        // The coupon page of the same shop shows the follow made here.
        CouponInfoActivity c = Host.start(CouponInfoActivity.class,
                intent(CouponInfoActivity.class).putExtra("couponId", "803"));
        // Coupon 803 belongs to shop 52, so its page reads the follow made above.
        Host.waitFor(() -> "已收藏".equals(text(c, R.id.shop_collect_text)));
    }

    @Test
    public void followingWhileLoggedOutFollowsAfterTheLogin() {
        StoreInfoActivity a = Host.start(StoreInfoActivity.class,
                intent(StoreInfoActivity.class).putExtra("storeId", "36"));
        Host.waitFor(() -> !"店铺详情".equals(text(a, R.id.tv_top_title)));
        click(a, R.id.store_collect_button);
        // Logged out, the collect tap starts the login for a result. The intent is kept so the
        // result can be sent back for it.
        Intent login = shadowOf(a).getNextStartedActivityForResult().intent;

        Screens.login();
        // Logging in and then handing RESULT_OK back for that intent makes the screen carry out
        // the follow it was asked for.
        shadowOf(a).receiveResult(login, Activity.RESULT_OK, null);
        Host.waitFor(() -> "已收藏".equals(text(a, R.id.collect_text)));
        assertTrue(st.shopFavourites.get(Screens.MEMBER_ID).contains("36"));
    }

    @Test
    public void couponsSplitByTheStoreTotalAgainstTheirLimit() {
        ArrayList<CartCoupon> coupons = new ArrayList<>();
        coupons.add(coupon("1", "80"));
        coupons.add(coupon("2", "100"));
        coupons.add(coupon("3", "120"));
        coupons.add(coupon("4", ""));
        CouponDeductActivity a = Host.start(CouponDeductActivity.class, intent(CouponDeductActivity.class)
                .putExtra("storeId", "36").putExtra("storeValue", "100").putExtra("CouponDeductId", "2")
                .putExtra("CouponList", coupons));
        assertEquals("可用优惠券(2)", text(a, R.id.coupons_available));
        assertEquals("不可用优惠券(2)", text(a, R.id.coupons_unavailable));
        ListView available = (ListView) a.findViewById(R.id.coupons_available_list);
        assertEquals("2", ((CartCoupon) available.getAdapter().getItem(1)).id);
        assertTrue(((CartCoupon) available.getAdapter().getItem(1)).selected);

        // Tapping the unavailable heading hides the usable list and shows the unusable one, in
        // input order: 3, then 4.
        click(a, R.id.coupons_unavailable);
        assertEquals(View.GONE, available.getVisibility());
        ListView unavailable = (ListView) a.findViewById(R.id.coupons_unavailable_list);
        assertEquals(View.VISIBLE, unavailable.getVisibility());
        assertEquals("3", ((CartCoupon) unavailable.getAdapter().getItem(0)).id);
        assertEquals("4", ((CartCoupon) unavailable.getAdapter().getItem(1)).id);
    }

    @Test
    public void withNoUsableCouponOnlyTheEmptyTextShows() {
        // One coupon with limit 120 against a total of 100 leaves nothing usable. The coupon
        // layout is then gone and only the empty text shows.
        ArrayList<CartCoupon> coupons = new ArrayList<>();
        coupons.add(coupon("3", "120"));
        CouponDeductActivity a = Host.start(CouponDeductActivity.class, intent(CouponDeductActivity.class)
                .putExtra("storeId", "36").putExtra("storeValue", "100").putExtra("CouponList", coupons));
        assertEquals(View.GONE, a.findViewById(R.id.coupons_layout).getVisibility());
        assertTrue(shows(a, "暂无可用优惠券"));
    }

    @Test
    public void aHalfShopRatingShowsAHalfStarOnTheShopAndItsDiscoverPage() {
        // Scores alternate across all of shop 36's comments, so with an even count half are 4 and
        // half are 5.
        int i = 0; // shop 36's comments scored 4, 5, 4, 5...: its rating is 4_5
        for (Comment c : st.comments) {
            if ("36".equals(st.goods(c.goodsId).storeId)) c.score = i++ % 2 == 0 ? "4" : "5";
        }
        StoreInfoActivity a = Host.start(StoreInfoActivity.class,
                intent(StoreInfoActivity.class).putExtra("storeId", "36"));
        Host.waitFor(() -> "4.5分".equals(text(a, R.id.rating_score_text)));
        LinearLayout stars = (LinearLayout) a.findViewById(R.id.rating_stars_layout);
        // On the shop home, stars at indexes 0 to 3 are full and index 4 is a half star for 4.5.
        // The discover page draws the same rule with its own drawables.
        assertEquals(R.drawable.color_star_icon, shadowOf(((ImageView) stars.getChildAt(3)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.color_star_half, shadowOf(((ImageView) stars.getChildAt(4)).getDrawable()).getCreatedFromResId());

        a.onDiscoverClick(null);
        // Starts the discover screen from the intent the shop screen started, then waits for it to
        // load the rating.
        StoreDiscoverActivity d = Host.start(StoreDiscoverActivity.class, shadowOf(a).getNextStartedActivity());
        Host.waitFor(() -> "4.5分".equals(text(d, R.id.ratingScore)));
        stars = (LinearLayout) d.findViewById(R.id.ratingStars);
        assertEquals(R.drawable.good_star, shadowOf(((ImageView) stars.getChildAt(3)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.good_star_0_5, shadowOf(((ImageView) stars.getChildAt(4)).getDrawable()).getCreatedFromResId());
    }
}
