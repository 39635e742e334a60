/*
 * Runs each member screen once against the test server. Where a test needs data, it seeds the
 * server's store, for example with an order through Checkout or by removing a favourites entry. It
 * logs in through Screens where the screen needs a member and waits for the server's answers to
 * show. It then checks the started intent, the result code, or what changed in the store. The
 * store is the server's own, so assertions read the same users, comments and balances the screens
 * changed.
 */
package com.privatia.mall.modules.member;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.privatia.mall.Checkout;
import com.privatia.mall.Host;
import com.privatia.mall.R;
import com.privatia.mall.Screens;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.app.UserSession;
import com.privatia.mall.goods.ui.GoodsActivity;
import com.privatia.mall.home.ui.WebActivity;
import com.privatia.mall.modules.goods.activity.GoodsInfoActivity;
import com.privatia.mall.modules.member.activity.AccountDetailActivity;
import com.privatia.mall.modules.member.activity.CardRechargeActivity;
import com.privatia.mall.modules.member.activity.CollectListActivity;
import com.privatia.mall.modules.member.activity.CommentListActivity;
import com.privatia.mall.modules.member.activity.MoreSettingsAboutActivity;
import com.privatia.mall.modules.member.activity.MoreSettingsActivity;
import com.privatia.mall.modules.member.activity.MyAccountActivity;
import com.privatia.mall.modules.member.activity.RegisterCommitActivity;
import com.privatia.mall.modules.member.activity.ResetPasswdActivity;
import com.privatia.mall.modules.member.activity.ResetPasswdCommitActivity;
import com.privatia.mall.modules.member.activity.SubmitCommentActivity;
import com.privatia.mall.modules.member.activity.SystemNoticeActivity;
import com.privatia.mall.modules.member.service.AccountServiceImpl;
import com.privatia.mall.modules.store.activity.StoreInfoActivity;
import com.privatia.mall.modules.web.activity.JxMallWebActivity;
import com.privatia.mall.utils.CacheUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import mallserver.Comment;
import mallserver.OrderLine;
import mallserver.Store;
import mallserver.User;

import static com.privatia.mall.Screens.click;
import static com.privatia.mall.Screens.shows;
import static com.privatia.mall.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older version's member screens, one job each, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest {

    @Rule
    public final Host.Server server = new Host.Server();
    /**
     * The server's store, read once per test and edited directly to seed or check data.
     */
    private final Store st = server.store();
    @Test
    public void accountDetailListsTheCardAccountWithBalances() {
        Screens.login();
        // AccountType 11 selects the card account. The list shows its recharge of 20.50 with the
        // balances after and before it, since 100.00 + 20.50 = 120.50.
        AccountDetailActivity a = Host.start(AccountDetailActivity.class,
                Screens.intent(AccountDetailActivity.class).putExtra("AccountType", "11"));
        Host.waitFor(() -> shows(a, "卡充值（尾号0010）"));
        assertTrue(shows(a, "卡账户明细"));
        assertTrue(shows(a, "+20.50"));
        assertTrue(shows(a, "余额：¥120.50"));
        assertTrue(shows(a, "余额：¥100.00"));
    }

    @Test
    public void cardRechargeWithOwnCardTopsUpTheCardAccount() {
        Screens.login();
        CardRechargeActivity a = Host.start(CardRechargeActivity.class);
        type(a, R.id.edittext_cardnumber, "8800000000000003");
        // The number is spaced into groups of four as it is typed. This card needs no password
        // step: the recharge finishes at once and adds the 30, taking the balance from 120.50 to
        // 150.50.
        assertEquals("8800 0000 0000 0003", ((android.widget.TextView) a.findViewById(R.id.edittext_cardnumber)).getText().toString());
        type(a, R.id.edittext_amount, "30");
        click(a, "充值");
        Host.waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(150.5, st.userById(Screens.MEMBER_ID).svccardbalance, 0.001);
    }

    @Test
    public void myAccountListsBoughtGoodsAndRecordsAndOpensTheGoods() {
        // Three of 10002 at 7.50 each give the line the screen shows as 7.50 × 3.
        Checkout.order(st, "4", "10002", 3);
        Screens.login();
        MyAccountActivity a = Host.start(MyAccountActivity.class);
        Host.waitFor(() -> shows(a, "库尔勒香梨"));
        assertTrue(shows(a, "¥7.50 × 3"));

        // The right title button opens a popup of two account records. Item 0 of the page's own
        // list then opens the goods screen with the bought goods' id.
        a.findViewById(R.id.title_btn_right).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView records = (ListView) popup.getContentView().findViewById(R.id.account_record_list);
        assertEquals(2, records.getAdapter().getCount());

        ListView items = (ListView) a.findViewById(R.id.record_list_view);
        shadowOf(items).performItemClick(0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10002", next.getStringExtra(GoodsActivity.GOODS_KEY_ID));
    }

    @Test
    public void systemNoticeListsNoticesAndOpensOneAsAWebPage() {
        SystemNoticeActivity a = Host.start(SystemNoticeActivity.class);
        Host.waitFor(() -> shows(a, "寒潮天气配送提示"));
        ListView list = (ListView) a.findViewById(android.R.id.list);
        // Ten notices are listed. The first opens as a web page whose link is the server's news
        // detail path followed by an id.
        assertEquals(10, list.getAdapter().getCount());

        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        String url = next.getStringExtra(WebActivity.WEB_LINK_URL);
        assertTrue(url, url.startsWith(server.baseUrl() + "/phone/index/mindex/newsDetail.jhtml?id="));
    }

    @Test
    public void commentListOpensTheFormWhichRatesTheGoodsAndTheListReloads() {
        // Ordering two of 10001 gives the member a line to rate. Its commented flag is read at the
        // end to prove that the form reached the server.
        OrderLine line = Checkout.order(st, "4", "10001", 2).lines.get(0);
        Screens.login();
        CommentListActivity list = Host.start(CommentListActivity.class);
        Host.waitFor(() -> shows(list, "红富士苹果"));
        click(list, "评价");
        // The form is started for a result so that its answer can be handed back to the list.
        ShadowActivity.IntentForResult form = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(SubmitCommentActivity.class.getName(), form.intent.getComponent().getClassName());

        SubmitCommentActivity a = Host.start(SubmitCommentActivity.class, form.intent);
        Host.waitFor(() -> shows(a, "¥6.80/斤"));
        // After these two star taps the shown rating is 4.0, the stored overall score is 4 and the
        // stored KPI scores are [5, 3, 5].
        a.findViewById(R.id.bppjenn_zhcqggh_h_xing4).performClick();
        a.findViewById(R.id.bzmianmi_sgssswqwe_h_xing8).performClick();
        assertTrue(shows(a, "4.0分"));
        type(a, R.id.bppjenn_zhcqggh_lpnm, "苹果很脆，甜度刚好，下次再买");
        click(a, "提交评价");
        Host.waitFor(a::isFinishing);
        assertTrue(line.commented);
        Comment c = st.commentsOf("10001").get(0);
        assertEquals("4", c.score);
        assertEquals("[5, 3, 5]", c.kpiScores.toString());

        // Handing the form's result code back to the list makes it reload. The rated line then
        // offers to view the comment instead of writing one.
        shadowOf(list).receiveResult(form.intent, shadowOf(a).getResultCode(), null);
        Host.waitFor(() -> shows(list, "查看评价"));

        // Tapping the rated line opens the goods detail for 10001.
        shadowOf((ListView) list.findViewById(android.R.id.list)).performItemClick(0);
        Intent goods = shadowOf(list).getNextStartedActivity();
        assertEquals(GoodsInfoActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("10001", goods.getStringExtra("proId"));
    }

    @Test
    public void collectListShowsFavouriteGoodsAndShopsAndOpensThem() {
        Screens.login();
        CollectListActivity a = Host.start(CollectListActivity.class);
        // Goods favourites show first, and the first of them opens the goods detail for 10010.
        Host.waitFor(() -> shows(a, "秘鲁蓝莓"));
        assertTrue(shows(a, "¥39.90/斤"));
        ListView goods = (ListView) a.findViewById(R.id.listview1).findViewById(android.R.id.list);
        shadowOf(goods).performItemClick(0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodsInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10010", next.getStringExtra("proId"));

        // The shop tab replaces the goods list, so the goods' name must be gone. Its first shop
        // opens the shop screen with storeId 52.
        click(a, "门店");
        Host.waitFor(() -> shows(a, "果园直供店"));
        assertFalse(shows(a, "秘鲁蓝莓"));
        ListView shops = (ListView) a.findViewById(R.id.listview2).findViewById(android.R.id.list);
        shadowOf(shops).performItemClick(0);
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(StoreInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("52", next.getStringExtra("storeId"));
    }

    @Test
    public void collectListShowsEachTabsEmptyTextOnlyOnThatTab() {
        // With the member's goods favourites removed, the goods tab is empty. The shop tab's empty
        // text must not show while the goods tab is open, and the goods' empty text must be gone
        // once the shop tab has loaded.
        st.goodsFavourites.remove(Screens.MEMBER_ID);
        Screens.login();
        CollectListActivity a = Host.start(CollectListActivity.class);
        assertTrue(shows(a, "暂无收藏的商品"));
        assertFalse(shows(a, "暂无收藏的门店"));

        click(a, "门店");
        Host.waitFor(() -> shows(a, "果园直供店"));
        assertFalse(shows(a, "暂无收藏的商品"));
    }

    @Test
    public void moreSettingsKeepsTheSwitchesClearsCachesDialsAndOpensAbout() throws Exception {
        MoreSettingsActivity a = Host.start(MoreSettingsActivity.class);
        // The image switch flips whatever the saved setting was, so the test compares with the
        // value read before the tap. The Wi-Fi switch is expected to end up on.
        boolean images = UserSession.getInstance().isImageDownloadEnabled();
        click(a, "下载图片");
        assertEquals(!images, UserSession.getInstance().isImageDownloadEnabled());
        click(a, "仅在Wi-Fi下更新");
        assertTrue(UserSession.getInstance().isUpdateOnlyWifi());

        // A 4096-byte file in the image cache directory gives the clear something to delete. Its
        // absence after the toast shows the cache was emptied.
        File cached = new File(new File(a.getExternalCacheDir(), CacheUtils.DIR_IMAGE), "picture");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[4096]);
        click(a, "清除缓存");
        Screens.clickInDialog("清除全部缓存");
        Screens.waitToast("缓存已清除");
        assertFalse(cached.exists());

        // The first item of the hotline dialog starts a dial intent for the hotline's number.
        // About then opens the about screen.
        click(a, "客服热线");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000-123-456", dial.getDataString());

        click(a, "关于我们");
        assertEquals(MoreSettingsAboutActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutShowsTheVersionOpensHelpAndChecksForUpdates() {
        // The app runs as version 1.0. Help opens the server's help page in the web screen.
        MoreSettingsAboutActivity a = Host.start(MoreSettingsAboutActivity.class);
        assertTrue(shows(a, "当前版本：1.0"));
        click(a, "帮助中心");
        Intent help = shadowOf(a).getNextStartedActivity();
        assertEquals(JxMallWebActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/phone/help/index.jhtml", help.getStringExtra("WebUrl"));

        click(a, "检查更新");                              // the server's data has versionCode 2, this app 1
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(Screens.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView())
                .containsAll(Arrays.asList("发现新版本 1.1.0", "1. 新增套餐配送日期设置\n2. 修复已知问题")));
        // Raising the installed versionCode to 2 matches the server's, so the same check now ends
        // with the up-to-date toast.
        shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).versionCode = 2;
        click(a, "检查更新");
        Screens.waitToast("已是最新版本");
    }

    @Test
    public void registerCommitMakesTheMemberAndLogsIn() throws Exception {
        String mobile = "13700000007";
        // Register step 1 sent the SMS code to the mobile.
        new AccountServiceImpl().register(mobile);
        RegisterCommitActivity a = Host.start(RegisterCommitActivity.class,
                Screens.intent(RegisterCommitActivity.class).putExtra("mobileNumber", mobile));
        // The code is read from the server's store, where register() above had it sent.
        type(a, R.id.register_sms_code_input, st.smsCode(mobile));
        type(a, R.id.register_pwd_input, "abc12345");
        type(a, R.id.user_confirm_pwd_input, "abc12345");
        click(a, "注册");
        Host.waitFor(a::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        User u = st.userByLogin(mobile);
        // The stored password equals Store.md5g of the typed one, and the new member is the app's
        // logged-in user.
        assertEquals(Store.md5g("abc12345"), u.pwd);
        assertTrue(AppContext.getInstance().isLogin());
        assertEquals(u.id, AppContext.getInstance().getLoginUser().getId());
    }

    @Test
    public void forgotPasswordChecksTheCodeThenSetsTheNewPassword() {
        ResetPasswdActivity a = Host.start(ResetPasswdActivity.class);
        type(a, R.id.reset_phnum_input, Screens.MEMBER);
        click(a, "获取验证码");
        // The wait ends only once the server holds a code and the send button is disabled, so the
        // code read next is the one just sent.
        Host.waitFor(() -> st.smsCode(Screens.MEMBER) != null && !a.findViewById(R.id.reset_send_sms_btn).isEnabled());
        type(a, R.id.reset_pwd_input, st.smsCode(Screens.MEMBER));
        click(a, "下一步");
        // The next screen starts only after the server has checked the code. The test waits for
        // it, then takes it as a start for a result.
        Host.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ResetPasswdCommitActivity.class.getName(), next.getComponent().getClassName());

        ResetPasswdCommitActivity c = Host.start(ResetPasswdCommitActivity.class, next);
        type(c, R.id.resetPasswd_passwd_input, "newpass88");
        type(c, R.id.resetPasswd_passwd_confirm_input, "newpass88");
        click(c, "确定");
        Host.waitFor(c::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        // Logging in with the Store.md5g value of the new password now succeeds.
        assertNotNull(st.login(Screens.MEMBER, Store.md5g("newpass88")));

        // Giving RESULT_OK back to the first screen finishes it too, and it returns the mobile
        // number in its result intent.
        shadowOf(a).receiveResult(next, Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());
        assertEquals(Screens.MEMBER, shadowOf(a).getResultIntent().getStringExtra("mobileNumber"));
    }
}
