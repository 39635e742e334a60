/*
 * Part of the stand-in for the mall's server (see MallServer): log in by password or SMS code,
 * register (picture code, SMS code, save), forgot password (SMS code, check, update), and the
 * member object the app keeps. The SMS a real server would send stays in Store.smsCodes.
 */
package mallserver;

import com.google.gson.JsonObject;

import java.util.Locale;

import static mallserver.MallServer.fail;
import static mallserver.MallServer.money;
import static mallserver.MallServer.obj;
import static mallserver.MallServer.ok;

final class AccountEndpoints {

    static void register(MallServer s) {
        s.phone("/login/Mlogin/login.jhtml", AccountEndpoints::login);
        s.phone("/login/Mlogin/codeLogin.jhtml", AccountEndpoints::codeLogin);
        s.phone("/register/Mregister/getWebPageVerificationCode.jhtml", AccountEndpoints::webCode);
        s.phone("/register/Mregister/verifyWebPageCode.jhtml", AccountEndpoints::registerSms);
        s.phone("/register/Mregister/saveRegisterInfo.jhtml", AccountEndpoints::saveRegister);
        s.phone("/pwd/Mpwd/getMobileVerificationCode.jhtml", AccountEndpoints::sms);
        s.phone("/pwd/Mpwd/checkMobileVerificationCode.jhtml", AccountEndpoints::checkSms);
        s.phone("/pwd/Mpwd/updateLoginPwd.jhtml", AccountEndpoints::updatePwd);
    }

    private static JsonObject login(Req r) {
        String name = r.text("loginname");
        if (name.isEmpty()) {
            return fail("请输入账号");
        }
        User u = r.store.userByLogin(name);
        if (u == null) {
            return fail("该账号不存在");
        }
        if (r.store.login(name, r.text("loginpwd")) == null) {
            return fail("密码错误");
        }
        return ok("member", member(r.store, u));
    }

    /** Log in with the SMS code sent to the mobile; the reply's member carries the pKey. */
    private static JsonObject codeLogin(Req r) {
        String mobile = r.text("loginname");
        User u = r.store.userByLogin(mobile);
        if (u == null) {
            return fail("该手机号未注册");
        }
        if (!r.store.useSms(mobile, r.text("code"))) {
            return fail("验证码错误");
        }
        if (u.pKey == null) {
            u.pKey = r.store.randomToken();
        }
        JsonObject m = member(r.store, u);
        m.addProperty("pKey", u.pKey);
        return ok("member", m);
    }

    /** The picture code of the register page (the app reads its text). */
    private static JsonObject webCode(Req r) {
        String code = String.format(Locale.US, "%04d", Math.abs(r.store.randomToken().hashCode()) % 10000);
        r.store.webCodes.add(code);
        return ok("webPageVerificationCode", obj("webPageVerificationCode", code));
    }

    /** Checks the picture code and sends the register SMS code. */
    private static JsonObject registerSms(Req r) {
        String mobile = r.text("mobileNumber");
        if (!isMobile(mobile)) {
            return fail("请输入正确的手机号码");
        }
        if (r.store.userByLogin(mobile) != null) {
            return fail("该手机号已注册");
        }
        if (!r.store.webCodes.remove(r.text("webPageVerificationCode"))) {
            return fail("图形验证码错误");
        }
        r.store.issueSms(mobile);
        return ok();
    }

    private static JsonObject saveRegister(Req r) {
        Store st = r.store;
        String mobile = r.text("mobileNumber");
        String pwd = r.text("password");
        if (!isMobile(mobile)) {
            return fail("请输入正确的手机号码");
        }
        if (st.userByLogin(mobile) != null) {
            return fail("该手机号已注册");
        }
        if (pwd.isEmpty()) {
            return fail("请设置登录密码");
        }
        if (!st.useSms(mobile, r.text("mobileVerificationCode"))) {
            return fail("短信验证码错误");
        }
        User u = new User();
        u.id = st.newId();
        u.loginname = mobile;
        u.mobile = mobile;
        u.pwd = pwd;
        u.createdAt = Store.now();
        st.users.put(u.id, u);
        return ok("member", member(st, u));
    }

    /** Sends an SMS code to a member's mobile (SMS login and forgot password). */
    private static JsonObject sms(Req r) {
        String mobile = r.text("loginname");
        if (!isMobile(mobile)) {
            return fail("请输入正确的手机号码");
        }
        if (r.store.userByLogin(mobile) == null) {
            return fail("该手机号未注册");
        }
        r.store.issueSms(mobile);
        return ok();
    }

    /** Checks the forgot-password SMS code; result{sign} lets the new password be set. */
    private static JsonObject checkSms(Req r) {
        String mobile = r.text("loginname");
        if (r.store.userByLogin(mobile) == null) {
            return fail("该手机号未注册");
        }
        if (!r.store.useSms(mobile, r.text("mobileVerificationCode"))) {
            return fail("验证码错误");
        }
        String sign = r.store.randomToken();
        r.store.signs.put(mobile, sign);
        return ok("result", obj("sign", sign));
    }

    /** Sets the new password of a member whose SMS code was checked (the sign matches). */
    private static JsonObject updatePwd(Req r) {
        String mobile = r.text("loginname");
        User u = r.store.userByLogin(mobile);
        if (u == null) {
            return fail("该手机号未注册");
        }
        String sign = r.store.signs.get(mobile);
        if (sign == null || !sign.equals(r.text("sign"))) {
            return fail("验证已失效，请重新获取验证码");
        }
        String pwd = r.text("loginpwd");
        if (pwd.isEmpty()) {
            return fail("请输入新密码");
        }
        u.pwd = pwd;
        u.pKey = null;
        r.store.signs.remove(mobile);
        return ok();
    }

    /** A mobile number: 11 digits starting with 1. */
    static boolean isMobile(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    /**
     * The member object (com.privatia.mall.me.bean.User): who, grade, balances, credit line, and
     * the counters computed from the member's orders and invites.
     */
    static JsonObject member(Store st, User u) {
        int toPay = 0, toShip = 0, shipped = 0, invites = 0;
        for (Order o : st.ordersOf(u.id)) {
            if (OrderEndpoints.toPay(o)) {
                toPay++;
            } else if ("0".equals(o.state) || "1".equals(o.state) || "2".equals(o.state)) {
                toShip++;
            } else if ("3".equals(o.state)) {
                shipped++;
            }
        }
        for (Invite i : st.invites) {
            if (u.id.equals(i.userId) && "0".equals(i.used)) invites++;
        }
        return obj("id", u.id, "loginname", u.loginname, "name", u.name, "email", u.email, "sex", u.sex,
                "mobilebinded", u.mobile == null ? "0" : "1",
                "gradeid", u.gradeid, "gradeValue", u.gradeValue,
                "svccardbalance", money(u.svccardbalance),
                "creditFixedAmt", money(u.creditFixedAmt), "creditRemainingAmt", money(u.creditRemainingAmt),
                "nonPaymentOrderCount", String.valueOf(toPay), "unShippedOrderCount", String.valueOf(toShip),
                "shippedOrderCount", String.valueOf(shipped), "inviteCount", String.valueOf(invites));
    }
}
