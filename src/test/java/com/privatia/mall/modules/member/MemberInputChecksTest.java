/*
 * Checks the input validation of the register, reset-password and comment screens. The tests tap
 * each button with fields missing or wrong and read the toasts in turn, then send one wrong SMS
 * code to see the server's refusal. Each tap stops at the first failing check, so the fields are
 * filled one at a time in the order the screen tests them.
 */
package com.privatia.mall.modules.member;

import com.privatia.mall.Checkout;
import com.privatia.mall.Host;
import com.privatia.mall.R;
import com.privatia.mall.Screens;
import com.privatia.mall.modules.member.activity.RegisterCommitActivity;
import com.privatia.mall.modules.member.activity.ResetPasswdActivity;
import com.privatia.mall.modules.member.activity.ResetPasswdCommitActivity;
import com.privatia.mall.modules.member.activity.SubmitCommentActivity;
import com.privatia.mall.modules.member.service.AccountServiceImpl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.privatia.mall.Screens.click;
import static com.privatia.mall.Screens.toast;
import static com.privatia.mall.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** What the member screens check before (and after) they ask the server. */
@RunWith(RobolectricTestRunner.class)
public class MemberInputChecksTest {

    @Rule
    public final Host.Server server = new Host.Server();

    @Test
    public void registerCommitNeedsTheCodeAndTwoEqualPasswordsOfSixToTwenty() {
        String mobile = "13700000008";
        // Register step one, called directly through the service so the server holds an SMS code
        // for this mobile.
        new AccountServiceImpl().register(mobile);
        RegisterCommitActivity a = Host.start(RegisterCommitActivity.class,
                Screens.intent(RegisterCommitActivity.class).putExtra("mobileNumber", mobile));
        // The order of the toasts follows the order of the checks: the code, a password of 6 to 20
        // characters (5 fails), a confirmation that is present, and a confirmation that is equal.
        click(a, "注册");
        assertEquals("请输入短信验证码", toast());
        type(a, R.id.register_sms_code_input, "000000");
        type(a, R.id.register_pwd_input, "12345");
        click(a, "注册");
        assertEquals("密码长度为6-20位", toast());
        type(a, R.id.register_pwd_input, "123456");
        click(a, "注册");
        assertEquals("请输入确认密码", toast());
        type(a, R.id.user_confirm_pwd_input, "123457");
        click(a, "注册");
        assertEquals("两次输入的密码不一致", toast());

        type(a, R.id.user_confirm_pwd_input, "123456");
        // With all fields valid the request goes out. 000000 is not the code the server sent, so
        // the screen stays open and no member exists for this mobile.
        click(a, "注册");
        Screens.waitToast("验证码错误，注册失败");
        assertFalse(a.isFinishing());
        assertNull(server.store().userByLogin(mobile));
    }

    @Test
    public void forgotPasswordNeedsAMobileAndTheRightCode() {
        ResetPasswdActivity a = Host.start(ResetPasswdActivity.class);
        // Seven digits fail the mobile check before any code is requested.
        type(a, R.id.reset_phnum_input, "1380000");
        click(a, "获取验证码");
        assertEquals("请输入正确的手机号码", toast());
        type(a, R.id.reset_phnum_input, Screens.MEMBER);
        click(a, "下一步");
        assertEquals("请输入短信验证码", toast());

        type(a, R.id.reset_pwd_input, "000000");
        click(a, "下一步");
        // The server refuses the wrong code, and no next screen is started.
        Screens.waitToast("验证码错误，请重新输入");
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void resetPasswdCommitNeedsTwoEqualPasswordsOfSixToTwenty() {
        ResetPasswdCommitActivity a = Host.start(ResetPasswdCommitActivity.class,
                Screens.intent(ResetPasswdCommitActivity.class)
                        .putExtra("mobileNumber", Screens.MEMBER));
        click(a, "确定");
        assertEquals("请输入新密码", toast());
        // 21 characters is one over the limit. The 8-character password that follows passes, so
        // the empty confirmation is checked next.
        type(a, R.id.resetPasswd_passwd_input, "123456789012345678901");
        click(a, "确定");
        assertEquals("新密码长度为6-20位", toast());
        type(a, R.id.resetPasswd_passwd_input, "12345678");
        click(a, "确定");
        assertEquals("请再次输入新密码", toast());
        type(a, R.id.resetPasswd_passwd_confirm_input, "12345679");
        click(a, "确定");
        assertEquals("两次输入的新密码不一致", toast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void aCommentNeedsEightCharacters() {
        // Orders one of 10001 in shop 4 so the member has a goods line to comment on. The comment
        // info for it is then fetched through the service with the login's user id.
        Checkout.order(server.store(), "4", "10001", 1);
        Screens.login();
        CommentRequest request = new CommentRequest();
        request.userId = Screens.MEMBER_ID;
        request.token = "123456";
        CommentInfo info = new AccountServiceImpl().listPageProductCommentInfo(request, true).get(0);
        SubmitCommentActivity a = Host.start(SubmitCommentActivity.class,
                Screens.intent(SubmitCommentActivity.class).putExtra("CommentInfo", info));
        Host.waitFor(() -> Screens.shows(a, "红富士苹果"));
        // Six characters is two short of the minimum of eight, so the form refuses and stays open.
        type(a, R.id.bppjenn_zhcqggh_lpnm, "很好吃的苹果");
        click(a, "提交评价");
        assertEquals("评论字数不能少于8个字！", toast());
        assertFalse(a.isFinishing());
    }
}
