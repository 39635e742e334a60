package com.privatia.mall.comment;

import com.garnerex.widget.EmptyLayout;
import com.privatia.mall.Checkout;
import com.privatia.mall.Host;
import com.privatia.mall.R;
import com.privatia.mall.Screens;
import com.privatia.mall.comment.ui.CommentGoodsActivity;
import com.privatia.mall.comment.ui.CommentGoodsListActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mallserver.Order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The checks on the comment text. The job itself (comment on a goods item of a completed
 * order, then shown under the goods' comments) runs from the app's start in OrdersFromTheStartTest.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentGoodsTest {

    @Rule
    public final Host.Server server = new Host.Server().loggedIn();

    private Order order;

    @Before
    public void setUp() throws Exception {
        order = server.store().orderByNo(Checkout.place(server, "10001", "2"));
        order.state = "4";                                   // the shop delivered it
    }

    private CommentGoodsListActivity openList() {
        CommentGoodsListActivity a = Host.start(CommentGoodsListActivity.class);
        EmptyLayout empty = (EmptyLayout) a.findViewById(R.id.view_comment_goods_list_empty);
        Host.waitFor(() -> empty.getErrorState() == 4);
        return a;
    }

    /** Opens the comment screen from the list's button, as the list starts it. */
    private CommentGoodsActivity openComment(CommentGoodsListActivity list) {
        Screens.click(Screens.find(list.findViewById(R.id.lv_comment_goods), "评价"));
        return Host.follow(list, CommentGoodsActivity.class);
    }

    @Test
    public void theTextMustBeThereAndAtLeastEightCharacters() {
        CommentGoodsActivity c = openComment(openList());
        Screens.click(c, R.id.ll_common_header_topright);
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) c.findViewById(R.id.et_comment_goods_content)).setText("苹果很新鲜好吃");
        Screens.click(c, R.id.ll_common_header_topright);
        assertEquals("评论字数不能少于8个", ShadowToast.getTextOfLatestToast());
        Host.idle();
        assertTrue(server.store().commentsOf("10001").stream().noneMatch(x -> Screens.MEMBER_ID.equals(x.userId)));
    }
}
