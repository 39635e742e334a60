package com.privatia.mall.me;

import android.content.Intent;

import com.privatia.mall.Host;
import com.privatia.mall.R;
import com.privatia.mall.me.ui.LoginAccountActivity;
import com.privatia.mall.me.ui.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mallserver.MallServer;

import static com.privatia.mall.me.Account.app;
import static com.privatia.mall.me.Account.click;
import static com.privatia.mall.me.Account.toast;
import static com.privatia.mall.me.Account.type;
import static org.junit.Assert.assertFalse;

/** The server's refusals shown on the login screens: unknown user, wrong password, wrong SMS code. */
@RunWith(RobolectricTestRunner.class)
public class AccountRefusalsTest {

    private MallServer server;

    @Before
    public void setUp() {
        server = Host.server();
        Account.grantPhoneState();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void unknownUserAndWrongPasswordAreRefused() {
        LoginAccountActivity account = Host.start(LoginAccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginAccountActivity.class));
        type(account, R.id.et_login_name, "13712345678");
        type(account, R.id.et_login_password, "123456");
        click(account, R.id.btn_login);
        toast("该账号不存在");

        type(account, R.id.et_login_name, "13800000001");
        type(account, R.id.et_login_password, "654321");
        click(account, R.id.btn_login);
        toast("密码错误");

        assertFalse(account.isFinishing());
        assertFalse(app().isLogin());
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        LoginActivity login = Host.start(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, R.id.et_login_mobile, "13800000001");
        click(login, R.id.tv_login_code_resend);
        Host.waitFor(() -> server.store().smsCode("13800000001") != null);
        String wrong = "000000".equals(server.store().smsCode("13800000001")) ? "111111" : "000000";
        type(login, R.id.et_login_code, wrong);
        click(login, R.id.btn_login);
        toast("验证码错误");

        assertFalse(login.isFinishing());
        assertFalse(app().isLogin());
    }
}
