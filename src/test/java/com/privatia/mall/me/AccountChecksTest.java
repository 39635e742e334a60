/*
 * Checks the toasts and button states that the login, password login, register, signup, forget and
 * reset screens show for missing or malformed input. It also checks that such input never reaches
 * the server's store. Each screen is started with an optional mobile extra, and expected texts are
 * read from the app's string resources. clickToast clears the recorded toasts before clicking, so
 * the text it returns comes from that click alone. The phone-state permission these screens ask
 * for is granted before each test.
 */
package com.privatia.mall.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.privatia.mall.Host;
import com.privatia.mall.R;
import com.privatia.mall.me.ui.ForgetActivity;
import com.privatia.mall.me.ui.LoginAccountActivity;
import com.privatia.mall.me.ui.LoginActivity;
import com.privatia.mall.me.ui.RegisterActivity;
import com.privatia.mall.me.ui.ResetActivity;
import com.privatia.mall.me.ui.SignupActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.privatia.mall.Screens.click;
import static com.privatia.mall.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The input checks of the account screens, made before anything goes to the server. */
@RunWith(RobolectricTestRunner.class)
public class AccountChecksTest {

    @Rule
    public final Host.Server server = new Host.Server();

    @Before
    public void setUp() {
        Account.grantPhoneState();
    }

    private static <T extends Activity> T start(Class<T> cls, String mobile) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        // Screens that work on a given number, such as signup and reset, receive it as the mobile
        // extra. A null mobile starts the screen without one.
        if (mobile != null) {
            intent.putExtra("mobile", mobile);
        }
        return Host.start(cls, intent);
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Clicks and returns the toast the click showed at once. */
    private static String clickToast(Activity a, int id) {
        // Without the reset, a click that shows no toast would return the toast of an earlier
        // click.
        ShadowToast.reset();
        click(a, id);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void codeLoginChecks() {
        LoginActivity login = start(LoginActivity.class, null);
        // The login button stays disabled until both mobile and code hold text, and it turns
        // disabled again when either is emptied.
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        type(login, R.id.et_login_mobile, "13800000001");
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        type(login, R.id.et_login_code, "123456");
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        type(login, R.id.et_login_code, "");
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());

        // The checks run in order. With a mobile but no code, the code hint shows; once the mobile
        // is emptied too, the mobile hint shows first.
        assertEquals(string(R.string.login_code_hint), clickToast(login, R.id.btn_login));
        type(login, R.id.et_login_mobile, "");
        assertEquals(string(R.string.login_mobile_hint), clickToast(login, R.id.btn_login));
        // Resending a code checks the mobile as well: empty gives the forget screen's mobile hint,
        // and 12345 is rejected as invalid. No SMS code is stored for 12345, so nothing was sent.
        assertEquals(string(R.string.forget_mobile_hint), clickToast(login, R.id.tv_login_code_resend));
        type(login, R.id.et_login_mobile, "12345");
        assertEquals(string(R.string.forget_mobile_hint_invalid), clickToast(login, R.id.tv_login_code_resend));
        assertNull(server.store().smsCode("12345"));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the no-internet toast wins even though the code is empty and the
        // mobile invalid, so connectivity is checked before the fields.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(string(R.string.tips_no_internet), clickToast(login, R.id.btn_login));
    }

    @Test
    public void passwordLoginChecks() {
        LoginAccountActivity account = start(LoginAccountActivity.class, null);
        // The password login checks the name first, then the password.
        assertEquals(string(R.string.login_name_hint), clickToast(account, R.id.btn_login));
        type(account, R.id.et_login_name, "13800000001");
        assertEquals(string(R.string.login_password_hint), clickToast(account, R.id.btn_login));
    }

    @Test
    public void registerChecks() {
        RegisterActivity register = start(RegisterActivity.class, null);
        assertEquals(string(R.string.register_mobile_hint), clickToast(register, R.id.btn_next));
        type(register, R.id.et_register_mobile, "2380000000");
        // A ten-digit number is rejected by the format check, not by the empty check.
        assertEquals(string(R.string.register_mobile_hint_invalid), clickToast(register, R.id.btn_next));

        SignupActivity signup = start(SignupActivity.class, "13712345678");
        type(signup, R.id.et_signup_password, "abc123");
        // Signup checks the code before the password. With a password but no code, the code hint
        // shows; with a code but no password, the password hint shows.
        assertEquals(string(R.string.signup_code_hint), clickToast(signup, R.id.btn_signup));
        type(signup, R.id.et_signup_password, "");
        type(signup, R.id.et_signup_code, "123456");
        assertEquals(string(R.string.signup_password_hint), clickToast(signup, R.id.btn_signup));
        // No user exists for the number afterwards, so neither failed signup reached the server.
        assertNull(server.store().userByLogin("13712345678"));
    }

    @Test
    public void forgetAndResetChecks() {
        ForgetActivity forget = start(ForgetActivity.class, null);
        // The forget screen checks the code before the mobile. With both empty, the code hint
        // shows, and only once a code is typed does the mobile hint appear.
        assertEquals(string(R.string.forget_code_hint), clickToast(forget, R.id.btn_next));
        type(forget, R.id.et_forget_code, "123456");
        assertEquals(string(R.string.forget_mobile_hint), clickToast(forget, R.id.btn_next));

        ResetActivity reset = start(ResetActivity.class, "13800000001");
        // The reset screen gets its number from the extra. Its only field left to check is the new
        // password, whose hint shows when it is empty.
        assertEquals(string(R.string.reset_password_hint), clickToast(reset, R.id.btn_commit));
    }
}
