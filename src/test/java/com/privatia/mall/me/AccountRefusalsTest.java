/*
 * Checks that the login screens show each server refusal as a toast and keep the user logged out.
 * Each screen is started on its own, and the failed attempt must leave it open. Phone-state
 * permission is granted before every test.
 */
package com.privatia.mall.me;

import com.privatia.mall.Host;
import com.privatia.mall.R;
import com.privatia.mall.Screens;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.me.ui.LoginAccountActivity;
import com.privatia.mall.me.ui.LoginActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.privatia.mall.Screens.click;
import static com.privatia.mall.Screens.type;
import static com.privatia.mall.Screens.waitToast;
import static org.junit.Assert.assertFalse;

/** The server's refusals shown on the login screens: unknown user, wrong password, wrong SMS code. */
@RunWith(RobolectricTestRunner.class)
public class AccountRefusalsTest {

    /**
     * A new server per test; its store issues the SMS code that the wrong-code test must avoid.
     */
    @Rule
    public final Host.Server server = new Host.Server();

    @Before
    public void setUp() {
        Account.grantPhoneState();
    }

    @Test
    public void unknownUserAndWrongPasswordAreRefused() {
        // Started directly with Screens.intent, not through the Me tab.
        LoginAccountActivity account = Host.start(LoginAccountActivity.class,
                Screens.intent(LoginAccountActivity.class));
        type(account, R.id.et_login_name, "13712345678");
        type(account, R.id.et_login_password, "123456");
        click(account, R.id.btn_login);
        waitToast("该账号不存在");

        // A known mobile with a wrong password gets a different message from an unknown mobile.
        type(account, R.id.et_login_name, "13800000001");
        type(account, R.id.et_login_password, "654321");
        click(account, R.id.btn_login);
        waitToast("密码错误");

        // Neither refusal finishes the screen or logs anyone in.
        assertFalse(account.isFinishing());
        assertFalse(AppContext.getInstance().isLogin());
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        LoginActivity login = Host.start(LoginActivity.class,
                Screens.intent(LoginActivity.class));
        type(login, R.id.et_login_mobile, "13800000001");
        click(login, R.id.tv_login_code_resend);
        // Waits for the issued code to exist in the store, so the wrong code can be chosen against
        // it.
        Host.waitFor(() -> server.store().smsCode("13800000001") != null);
        // Picks whichever of two fixed codes differs from the issued one, so the typed code is
        // wrong whatever was issued; if the store issued 000000, then 111111 is typed.
        String wrong = "000000".equals(server.store().smsCode("13800000001")) ? "111111" : "000000";
        type(login, R.id.et_login_code, wrong);
        click(login, R.id.btn_login);
        waitToast("验证码错误");

        assertFalse(login.isFinishing());
        assertFalse(AppContext.getInstance().isLogin());
    }
}
