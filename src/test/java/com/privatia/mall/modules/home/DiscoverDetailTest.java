/*
 * Tests the discover post screen, which takes its post from a "DiscoverDetail" extra and loads
 * comments and likes from the Host.Server rule. post builds that extra. send finds the keyboard
 * bar's EditText by a depth-first search, types into it and presses the send label. The tests
 * cover the text-and-picture and web layouts, liking through login, opening the post's shop, and
 * commenting, replying and deleting.
 */
package com.privatia.mall.modules.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.keyboard.XhsEmoticonsKeyBoardBar;
import com.privatia.mall.Host;
import com.privatia.mall.R;
import com.privatia.mall.Screens;
import com.privatia.mall.me.ui.LoginActivity;
import com.privatia.mall.modules.home.activity.DiscoverDetailActivity;
import com.privatia.mall.modules.store.activity.StoreInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static com.privatia.mall.Screens.click;
import static com.privatia.mall.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A discover post: shown as text and pictures or as a web page; liked, commented and replied to. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverDetailTest {

    @Rule
    public final Host.Server server = new Host.Server();

    /** The post as a list of posts would pass it ("DiscoverDetail"). */
    private Intent post(String id) {
        DiscoverDetail d = new DiscoverDetail();
        d.id = id;
        // Only id 901 gets content, three images and a like count, and so the picture layout.
        // Every other id gets a linkUrl on the server, and so the web layout.
        if ("901".equals(id)) {
            d.title = "当季水果怎么挑";
            d.content = "挑苹果看果蒂，挑橙子掂重量，挑西瓜听声音。";
            d.images = Arrays.asList(server.url("img/discover/901_1.png"), server.url("img/discover/901_2.png"),
                    server.url("img/discover/901_3.png"));
            d.likeCount = "12";
            d.storeId = "36";
        } else {
            d.title = "进口水果到货";
            d.linkUrl = server.url("/phone/kaka/discover/page?id=902");
            d.storeId = "52";
        }
        return Screens.intent(DiscoverDetailActivity.class)
                .putExtra("DiscoverDetail", d);
    }

    private static void send(Activity a, String text) {
        XhsEmoticonsKeyBoardBar bar = (XhsEmoticonsKeyBoardBar) a.findViewById(R.id.view_keyboard);
        editText(bar).setText(text);
        click(a, "发送");
    }

    private static EditText editText(View v) {
        // editText returns the first EditText found depth first, or null when the tree has none,
        // and send then fails on setText.
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = editText(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    @Test
    public void aPostShowsItsTextPicturesCommentsAndLikesAfterLogin() {
        DiscoverDetailActivity a = Host.start(DiscoverDetailActivity.class, post("901"));
        Host.waitFor(() -> shows(a, "学到了，谢谢分享"));
        assertTrue(shows(a, "挑苹果看果蒂，挑橙子掂重量，挑西瓜听声音。"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.row_three_image).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.web_help).getVisibility());
        assertTrue(shows(a, "赞 12"));

        // Liking while logged out starts LoginActivity for a result. After login and RESULT_OK the
        // like goes through and the count moves from 12 to 13, and a second like is refused with a
        // toast.
        click(a, "赞 12");
        ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        Screens.login();
        shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK, null);
        Host.waitFor(() -> shows(a, "赞 13"));
        click(a, "赞 13");
        Screens.waitToast("您已经赞过了");

        click(a, "进入店铺");
        Intent shop = shadowOf(a).getNextStartedActivity();
        assertEquals(StoreInfoActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("36", shop.getStringExtra("storeId"));
    }

    @Test
    public void aPostWithALinkShowsItsWebPage() {
        DiscoverDetailActivity a = Host.start(DiscoverDetailActivity.class, post("902"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.web_help).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.linearLayout1).getVisibility());
    }

    @Test
    public void commentsRepliesAndDeletingOnesOwn() {
        Screens.login();
        DiscoverDetailActivity a = Host.start(DiscoverDetailActivity.class, post("901"));
        Host.waitFor(() -> shows(a, "学到了，谢谢分享"));
        XhsEmoticonsKeyBoardBar bar = (XhsEmoticonsKeyBoardBar) a.findViewById(R.id.view_keyboard);
        assertFalse(bar.b());

        click(a, "评论");
        assertTrue(bar.b());
        // The comment button sets the plain comment hint. Once sent, the comment appears under the
        // logged-in member's name.
        assertEquals("发评论", editText(bar).getHint().toString());
        send(a, "好文章");
        Host.waitFor(() -> shows(a, "好文章"));
        assertFalse(bar.b());
        assertTrue(shows(a, "张三"));

        // Someone else's comment: a reply to them.
        ListView comments = (ListView) a.findViewById(R.id.lv_comments);
        // Row 1 starts as another member's comment, so clicking it puts that member's name in the
        // reply hint. After the reply, row 1 holds the member's own first comment, and the same
        // click opens the delete dialog.
        Screens.clickItem(comments, 1);
        assertEquals("回复厦门鹭江餐饮有限公司", editText(bar).getHint().toString());
        send(a, "不客气");
        Host.waitFor(() -> shows(a, "张三 回复 厦门鹭江餐饮有限公司"));

        // One's own comment: the delete dialog.
        Screens.clickItem(comments, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Deleting removes only that comment, and the reply stays shown.
        Screens.find(dialog.getWindow().getDecorView(), "删除").performClick();
        Host.waitFor(() -> !shows(a, "好文章"));
        assertTrue(shows(a, "不客气"));
    }
}
