package com.privatia.mall.app;

import com.privatia.mall.me.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The older screens' session is the main version's login. */
@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

    @Test
    public void oneLoggedInUserForBothVersions() {
        UserSession session = UserSession.getInstance();
        assertFalse(session.isLoggedIn());
        assertNull(session.getUser().id);

        User user = new User();
        user.setId("u7");
        user.setLoginname("13800000007");
        user.setLoginPwd("hash7");
        AppContext.getInstance().saveLoginUser(user);

        assertTrue(session.isLogin());
        assertEquals("u7", session.getCurrentUser().getId());
        assertEquals("13800000007", session.getLoginName());
        assertEquals("hash7", session.getLoginToken());

        session.setLoggedIn(false);
        assertFalse(AppContext.getInstance().isLogin());
        assertNull(session.getToken());
        session.setLoggedIn(true);
        assertFalse("a logout dropped the stored user", session.isLoggedIn());
    }
}
