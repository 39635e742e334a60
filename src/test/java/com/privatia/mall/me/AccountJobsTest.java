/*
 * Drives the account screens end to end under Robolectric, against a server rule whose store both
 * answers the app and records what it did. Each test starts from the Me tab or a login screen and
 * types into fields and clicks by view id. It then checks the app's login state in AppContext and,
 * where it matters, the user record in the store. SMS codes are read back out of the store, so the
 * sign-up, code-login and reset flows need the code request to have reached the store before the
 * code is typed. Tests that need a member already in begin with Screens.login.
 */
package com.privatia.mall.me;

import android.content.Intent;
import android.view.View;

import com.garnerex.api.ApiHttpClient;
import com.privatia.mall.Host;
import com.privatia.mall.R;
import com.privatia.mall.Screens;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.charges.ui.ChargesCouponActivity;
import com.privatia.mall.charges.ui.ChargesMentionActivity;
import com.privatia.mall.main.MainActivity;
import com.privatia.mall.main.MainTab;
import com.privatia.mall.me.ui.ForgetActivity;
import com.privatia.mall.me.ui.LoginAccountActivity;
import com.privatia.mall.me.ui.LoginActivity;
import com.privatia.mall.me.ui.NewsListActivity;
import com.privatia.mall.me.ui.RegisterActivity;
import com.privatia.mall.me.ui.ResetActivity;
import com.privatia.mall.me.ui.SignupActivity;
import com.privatia.mall.order.ui.OftenActivity;
import com.privatia.mall.order.ui.OrderListActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;

import mallserver.Order;
import mallserver.Store;

import static android.app.Activity.RESULT_OK;
import static com.privatia.mall.Host.follow;
import static com.privatia.mall.Screens.MEMBER;
import static com.privatia.mall.Screens.click;
import static com.privatia.mall.Screens.text;
import static com.privatia.mall.Screens.type;
import static com.privatia.mall.me.Account.finished;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, log in by password and by SMS code, reset the password, the Me tab, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /** A key account of the seed (data.json), password 123456. */
    private static final String KEY_ACCOUNT = "13900000002";

    /**
     * A new server per test, because the rule is an instance field; its store supplies the SMS
     * codes and user records the assertions read.
     */
    @Rule
    public final Host.Server server = new Host.Server();

    @Before
    public void setUp() {
        // Runs before each test, so every screen the test opens starts with the permission already
        // granted.
        Account.grantPhoneState();
    }

    /** The login screen as the Me tab opens it for a visitor. */
    private LoginActivity loginScreen() {
        // As a visitor, a tap on the Me header starts LoginActivity. follow takes the main screen
        // and the expected class, and hands back that screen for the test to drive.
        MainActivity main = Account.meTab();
        click(main, R.id.ll_me_info);
        return follow(main, LoginActivity.class);
    }

    @Test
    public void newUserRegisters() {
        String mobile = "13712345678";
        LoginActivity login = loginScreen();
        click(login, R.id.tv_login_register);
        RegisterActivity register = follow(login, RegisterActivity.class);
        type(register, R.id.et_register_mobile, mobile);
        click(register, R.id.btn_next);
        SignupActivity signup = follow(register, SignupActivity.class);
        assertEquals(mobile, text(signup, R.id.tv_signup_mobile));

        // The code is read from the store for this mobile, so the steps above must already have
        // asked for one.
        type(signup, R.id.et_signup_code, server.store().smsCode(mobile));
        type(signup, R.id.et_signup_password, "abc123");
        click(signup, R.id.btn_signup);

        assertEquals(RESULT_OK, finished(signup));
        assertTrue(AppContext.getInstance().isLogin());
        assertEquals(mobile, AppContext.getInstance().getLoginUser().getLoginname());
        // The store keeps the md5g digest of the password, so digests are compared, not the typed
        // text.
        assertEquals(Store.md5g("abc123"), server.store().userByLogin(mobile).pwd);
    }

    @Test
    public void logInByPassword() {
        LoginActivity login = loginScreen();
        click(login, R.id.tv_login_account);
        LoginAccountActivity account = follow(login, LoginAccountActivity.class);
        type(account, R.id.et_login_name, MEMBER);
        type(account, R.id.et_login_password, "123456");
        click(account, R.id.btn_login);

        assertEquals(RESULT_OK, finished(account));
        assertTrue(AppContext.getInstance().isLogin());
        assertEquals("张三", AppContext.getInstance().getLoginUser().getName());
        // After a password login the stored login password is the plain typed one; compare the SMS
        // login below, where it is the store user's pKey.
        assertEquals("123456", AppContext.getInstance().getLoginPwd());
    }

    @Test
    public void logInBySmsCode() {
        LoginActivity login = loginScreen();
        type(login, R.id.et_login_mobile, MEMBER);
        click(login, R.id.tv_login_code_resend);
        // Waits until the resend label shows its countdown, meaning the request went through; only
        // then is the issued code read from the store.
        Host.waitFor(() -> text(login, R.id.tv_login_code_resend).endsWith("秒后重新获取"));
        String code = server.store().smsCode(MEMBER);
        click(login, R.id.tv_login_code_resend);        // the resend wait: no second code
        // The stored code is unchanged, which shows the click during the countdown issued nothing
        // new.
        assertEquals(code, server.store().smsCode(MEMBER));

        type(login, R.id.et_login_code, code);
        click(login, R.id.btn_login);

        assertEquals(RESULT_OK, finished(login));
        assertTrue(AppContext.getInstance().isLogin());
        // After a code login, the app's login password slot holds the store user's pKey rather
        // than anything typed.
        assertEquals(server.store().userByLogin(MEMBER).pKey, AppContext.getInstance().getLoginPwd());
    }

    @Test
    public void resetPasswordThenLoggedInWithTheNewOne() {
        Screens.login();
        MainActivity main = Account.meTab();
        click(main, R.id.rl_me_password);
        ForgetActivity forget = follow(main, ForgetActivity.class);
        // The reset flow opens with the logged-in member's mobile already filled in.
        assertEquals(MEMBER, text(forget, R.id.et_forget_mobile));
        click(forget, R.id.tv_forget_code_resend);
        // The code request completes asynchronously; polling for a non-null code keeps the next
        // line from typing null.
        Host.waitFor(() -> server.store().smsCode(MEMBER) != null);
        type(forget, R.id.et_forget_code, server.store().smsCode(MEMBER));
        click(forget, R.id.btn_next);
        ResetActivity reset = follow(forget, ResetActivity.class);

        type(reset, R.id.et_reset_password, "654321");
        click(reset, R.id.btn_commit);

        assertEquals(RESULT_OK, finished(reset));
        assertTrue(AppContext.getInstance().isLogin());
        // Reset keeps the member logged in with the new password, plain in the app and as a digest
        // in the store.
        assertEquals("654321", AppContext.getInstance().getLoginPwd());
        assertEquals(Store.md5g("654321"), server.store().userByLogin(MEMBER).pwd);
    }

    @Test
    public void meTabShowsTheMember() {
        // A bare order for user 2002, added before the Me tab loads, is what makes the to-pay
        // badge read 1 below.
        Order unpaid = new Order();
        unpaid.id = "1";
        unpaid.orderNo = "1";
        unpaid.userId = "2002";
        server.store().orders.add(unpaid);
        // Logs in as the key account with user id 2002; for this account the labels show credit
        // figures.
        Screens.login("2002", KEY_ACCOUNT);
        MainActivity main = Account.meTab();

        assertEquals(KEY_ACCOUNT + " 大客户", text(main, R.id.tv_me_login_name));
        // For this account the balance sits on the level line and the credit line on the value
        // line; an ordinary member shows the balance on the value line, as in logoutSticks.
        assertEquals("余额：0.00元", text(main, R.id.tv_me_login_level));
        assertEquals("授信额度：5000.00元 剩余额度：3260.50元", text(main, R.id.tv_me_login_value));
        assertEquals("1", text(main, R.id.tv_me_order_topay_count));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_me_order_topay_count).getVisibility());

        click(main, R.id.rl_me_order_topay);
        Intent orders = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), orders.getComponent().getClassName());
        // The to-pay entry opens the order list with type "1".
        assertEquals("1", orders.getStringExtra("type"));
        // Each row pairs a Me-tab entry's view id with the activity class it must start; the loop
        // clicks each in turn and checks the next started intent.
        Object[][] entries = {{R.id.rl_me_often, OftenActivity.class}, {R.id.rl_me_coupon, ChargesCouponActivity.class},
                {R.id.rl_me_cabinet, ChargesMentionActivity.class}, {R.id.rl_me_notice, NewsListActivity.class},
                {R.id.rl_me_password, ForgetActivity.class}};
        for (Object[] e : entries) {
            click(main, (Integer) e[0]);
            assertEquals(((Class<?>) e[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // The hotline entry starts a dial intent, not one of the app's screens, so its action and
        // tel: data are checked instead of a class.
        click(main, R.id.rl_me_400);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000-123-456", dial.getDataString());
    }

    /** The Me tab's login reply that comes after the screen has gone saves the member. */
    @Test
    public void aLoginReplyAfterTheScreenHasGoneIsSaved() {
        Screens.login();
        // Released only once the main screen is destroyed, so the Me tab's login reply is handled
        // after its screen has gone.
        CountDownLatch held = new CountDownLatch(1);
        ApiHttpClient.getHttpClient().getThreadPool().execute(() -> {   // the requests wait behind this
            try {
                held.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the pool thread still sees the interruption.
                Thread.currentThread().interrupt();
            }
        });
        // The Me tab is opened through the tab extra, then taken through pause, stop and destroy
        // while its request is still held.
        Robolectric.buildActivity(MainActivity.class, Screens.intent(MainActivity.class)
                .putExtra("tab", MainTab.ME.getIdx())).setup().pause().stop().destroy();
        held.countDown();
        // Lets the held request finish and its answer be handled before the saved user is checked.
        Host.waitAnswers();
        assertEquals("张三", AppContext.getInstance().getLoginUser().getName());
    }

    @Test
    public void logoutSticks() {
        Screens.login();
        MainActivity main = Account.meTab();
        assertEquals("张三", text(main, R.id.tv_me_login_name));
        assertEquals("余额：120.50元", text(main, R.id.tv_me_login_value));

        // The top login label logs the member out. It then reads as the login prompt, and the
        // visitor login row shows.
        click(main, R.id.tv_me_top_login);
        assertEquals("登录", text(main, R.id.tv_me_top_login));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_me_login).getVisibility());

        // The app is opened again: neither the Home nor the Me tab logs back in.
        MainActivity again = Account.meTab();
        // A fresh MainActivity must not restore the session: the login flag and the stored
        // password both stay cleared.
        assertFalse(AppContext.getInstance().isLogin());
        assertNull(AppContext.getInstance().getLoginPwd());
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_me_login).getVisibility());
    }
}
