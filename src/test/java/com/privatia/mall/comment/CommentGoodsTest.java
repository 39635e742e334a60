package com.privatia.mall.comment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.garnerex.widget.EmptyLayout;
import com.privatia.mall.Host;
import com.privatia.mall.R;
import com.privatia.mall.cart.Screens;
import com.privatia.mall.comment.ui.CommentGoodsActivity;
import com.privatia.mall.comment.ui.CommentGoodsListActivity;
import com.privatia.mall.goods.ui.GoodsCommentActivity;
import com.privatia.mall.order.Checkout;
import com.privatia.mall.order.Clicks;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mallserver.MallServer;
import mallserver.Order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 28: comment on a goods item of a completed order; it then shows under the goods' comments. */
@RunWith(RobolectricTestRunner.class)
public class CommentGoodsTest {

    private static final String TEXT = "苹果很新鲜，又脆又甜，下次还买";

    private MallServer server;
    private Order order;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
        order = server.store().orderByNo(Checkout.place(server, "10001", "2"));
        order.state = "4";                                   // the shop delivered it
        Screens.login(Checkout.USER_ID, Checkout.LOGIN);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private CommentGoodsListActivity openList() {
        CommentGoodsListActivity a = Host.start(CommentGoodsListActivity.class);
        EmptyLayout empty = (EmptyLayout) a.findViewById(R.id.view_comment_goods_list_empty);
        Host.waitFor(() -> empty.getErrorState() == 4);
        return a;
    }

    /** Opens the comment screen from the list's button, as the list starts it. */
    private CommentGoodsActivity openComment(CommentGoodsListActivity list) {
        Clicks.click(Screens.find(list.findViewById(R.id.lv_comment_goods), "评价"));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(CommentGoodsActivity.class.getName(), next.getComponent().getClassName());
        return Host.start(CommentGoodsActivity.class, next);
    }

    @Test
    public void commentsOnAGoodsItemWhichThenShowsUnderTheGoodsComments() {
        CommentGoodsListActivity list = openList();
        View row = ((ListView) list.findViewById(R.id.lv_comment_goods)).getChildAt(0);
        assertTrue(Screens.texts(row).contains("红富士苹果"));

        CommentGoodsActivity c = openComment(list);
        assertEquals("红富士苹果", Screens.text(c, R.id.tv_comment_goods_name));
        Clicks.click(c, R.id.iv_comment_goods_q_star2);
        assertEquals("2.0分", Screens.text(c, R.id.tv_comment_goods_q_score));
        ((android.widget.EditText) c.findViewById(R.id.et_comment_goods_content)).setText(TEXT);
        Clicks.click(c, R.id.ll_common_header_topright);
        Host.waitFor(c::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        assertEquals("4", server.store().commentsOf("10001").get(0).score);   // the mean of 2, 5, 5

        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        Host.waitFor(() -> Screens.find(list.findViewById(R.id.lv_comment_goods), "红富士苹果") != null
                && Screens.find(list.findViewById(R.id.lv_comment_goods), "评价") == null);

        Intent goods = new Intent();
        goods.putExtra("goodsId", "10001");
        GoodsCommentActivity g = Host.start(GoodsCommentActivity.class, goods);
        Host.waitFor(() -> Screens.texts(g.findViewById(R.id.lv_goods_comment)).contains(TEXT));
    }

    @Test
    public void theTextMustBeThereAndAtLeastEightCharacters() {
        CommentGoodsActivity c = openComment(openList());
        Clicks.click(c, R.id.ll_common_header_topright);
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) c.findViewById(R.id.et_comment_goods_content)).setText("苹果很新鲜好吃");
        Clicks.click(c, R.id.ll_common_header_topright);
        assertEquals("评论字数不能少于8个", ShadowToast.getTextOfLatestToast());
        Host.idle();
        assertTrue(server.store().commentsOf("10001").stream().noneMatch(x -> Checkout.USER_ID.equals(x.userId)));
    }
}
