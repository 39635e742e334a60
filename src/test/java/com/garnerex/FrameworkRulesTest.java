/*
 * Pins down rules shared across the app. It checks how ApiHttpClient joins paths to the two AppApi
 * base URLs and when a parsed Result counts as OK. It also checks that AppConfig values are read
 * back through separately fetched instances, that remove deletes only the named keys, and which
 * strings StringUtils.isPhone accepts.
 */
package com.garnerex;

import com.garnerex.api.ApiHttpClient;
import com.garnerex.bean.Result;
import com.garnerex.util.JsonUtils;
import com.garnerex.util.StringUtils;
import com.privatia.mall.app.AppApi;
import com.privatia.mall.app.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Rules of the framework that every job rests on: where requests go, when an answer counts as
 * success, what the settings store keeps, the phone number check.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameworkRulesTest {

    /**
     * These are the base URLs as they stood before the test. restoreUrls puts them back after each
     * test, because the URL test overwrites these static fields.
     */
    private final String apiUrl = AppApi.API_URL;
    private final String smallUrl = AppApi.API_SMALL_URL;

    @After
    public void restoreUrls() {
        AppApi.API_URL = apiUrl;
        AppApi.API_SMALL_URL = smallUrl;
    }

    @Test
    public void relativePathsGoUnderTheApiBasesAndFullUrlsPassThrough() {
        ApiHttpClient.setApiUrl("http://127.0.0.1:8080/phone%s");
        AppApi.API_SMALL_URL = "http://127.0.0.1:8080/small%s";

        assertEquals("http://127.0.0.1:8080/phone/cart/mcart/shopCart.jhtml",
                ApiHttpClient.getAbsoluteApiUrl(AppApi.CART_DETAIL));
        assertEquals("http://127.0.0.1:8080/small/cart/mcart/shopCart.jhtml",
                ApiHttpClient.getSmallApiUrl(AppApi.CART_DETAIL));
        assertEquals("https://other.example/a.jhtml", ApiHttpClient.getAbsoluteApiUrl("https://other.example/a.jhtml"));
        assertEquals("http://other.example/a.jhtml", ApiHttpClient.getSmallApiUrl("http://other.example/a.jhtml"));
    }

    @Test
    public void onlyCodeZeroIsSuccess() {
        Result ok = JsonUtils.getObject("{\"code\":0,\"message\":\"成功\",\"result\":{\"id\":\"7\"}}", Result.class);
        assertTrue(ok.isOK());

        Result failed = JsonUtils.getObject("{\"code\":1,\"message\":\"密码错误\"}", Result.class);
        assertFalse(failed.isOK());
        assertEquals("密码错误", failed.getMessage());

        // A reply with no code field is not OK, and text that is not JSON yields null rather than
        // an exception.
        assertFalse(JsonUtils.getObject("{\"message\":\"no code\"}", Result.class).isOK());
        assertNull(JsonUtils.getObject("not json", Result.class));
    }

    @Test
    public void settingsOutliveTheirStoreAndRemoveOnlyWhatIsNamed() {
        // Each step fetches AppConfig anew, so the assertions show that values written through one
        // instance are read through later ones.
        AppConfig.getAppConfig(RuntimeEnvironment.getApplication()).set("user.login", "13800138000");
        Properties props = new Properties();
        props.setProperty("user.pwd", "secret");
        props.setProperty("user.user", "{}");
        AppConfig.getAppConfig(RuntimeEnvironment.getApplication()).set(props);

        AppConfig config = AppConfig.getAppConfig(RuntimeEnvironment.getApplication());
        assertEquals("13800138000", config.get("user.login"));
        assertEquals("secret", config.get("user.pwd"));

        // remove takes several keys in one call, and user.login, which is not named, survives.
        config.remove("user.user", "user.pwd");
        AppConfig again = AppConfig.getAppConfig(RuntimeEnvironment.getApplication());
        assertEquals("13800138000", again.get("user.login"));
        assertNull(again.get("user.pwd"));
        assertNull(again.get("user.user"));
    }

    @Test
    public void phoneIsElevenDigitsStartingThirteenToNineteen() {
        assertTrue(StringUtils.isPhone("13800138000"));
        assertTrue(StringUtils.isPhone("19912345678"));
        // A second digit of 2 is outside 3 to 9, so this fails. Ten and twelve digits fail on
        // length, and null gives false instead of throwing.
        assertFalse(StringUtils.isPhone("12800138000"));
        assertFalse(StringUtils.isPhone("1380013800"));
        assertFalse(StringUtils.isPhone("138001380001"));
        assertFalse(StringUtils.isPhone(null));
    }
}
