/*
 * Drives the whole order flow through the app's screens under Robolectric, against a server whose
 * member is already logged in. checkOut places two orders. The test then reads and changes them
 * straight in the server's store, and follows the Me tab through the unpaid list, the order
 * detail, the often-bought list, the to-comment list and the goods comment screens. Each screen
 * change is picked up with Host.follow, and each asynchronous load is awaited with Host.waitFor
 * before any assertion. The steps must keep their order: the cancel acts on the first order, and
 * the rebuy and the comment need the second order in state "4".
 */
package com.privatia.mall.order;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.privatia.mall.Host;
import com.privatia.mall.R;
import com.privatia.mall.Screens;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.charges.ui.ChargesConfirmActivity;
import com.privatia.mall.charges.ui.ChargesMentionActivity;
import com.privatia.mall.charges.ui.ChargesOrderActivity;
import com.privatia.mall.charges.ui.ChargesOrderAddressActivity;
import com.privatia.mall.comment.ui.CommentGoodsActivity;
import com.privatia.mall.comment.ui.CommentGoodsListActivity;
import com.privatia.mall.goods.ui.GoodsActivity;
import com.privatia.mall.goods.ui.GoodsCommentActivity;
import com.privatia.mall.main.MainActivity;
import com.privatia.mall.main.MainTab;
import com.privatia.mall.order.ui.OftenActivity;
import com.privatia.mall.order.ui.OrderDetailActivity;
import com.privatia.mall.order.ui.OrderListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mallserver.Order;

import static com.privatia.mall.Host.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * From the app's start: a member checks out two orders through the cart tab; from the Me
 * tab's counters lists the unpaid one, opens it and cancels it; buys the delivered one's goods
 * again from the often-bought list; comments on them and finds the comment under the goods.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersFromTheStartTest {

    /**
     * The comment text is typed into the comment form and later searched for in the goods' comment
     * list, so both ends share this one constant.
     */
    private static final String TEXT = "香蕉熟得正好，又香又糯，下次还买";

    /**
     * A rule that runs a server for each test with a member logged in; its store is read and
     * changed directly further down.
     */
    @Rule
    public final Host.Server server = new Host.Server().loggedIn();

    @Test
    public void ordersPlacedThroughTheCartAreCancelledBoughtAgainAndCommented() {
        MainActivity main = Host.main();
        // The left quick-add makes the first order, which is later cancelled. The confirm screen's
        // home button leads back to main, and checkOut needs main to start the second order.
        ChargesConfirmActivity toCancel = checkOut(main, R.id.iv_home_goods_item_cart_left, "红富士苹果");
        main = follow(Screens.click(toCancel, R.id.rl_confirm_home), MainActivity.class);
        ChargesConfirmActivity toComment = checkOut(main, R.id.iv_home_goods_item_cart_right, "海南香蕉");
        main = follow(Screens.click(toComment, R.id.rl_confirm_home), MainActivity.class);
        // The order number is read from the result screen's intent extra. The same store object
        // shows state "5" after the cancel, so it reflects the server's later changes.
        Order cancelled = server.store().orderByNo(toCancel.getIntent().getStringExtra("orderNo"));
        assertEquals("C1", cancelled.addressId);                 // the cabinet picked on the map
        // Setting the state directly in the store marks the second order delivered. That is what
        // puts its goods in the often-bought list and gives the order a comment button.
        server.store().orderByNo(toComment.getIntent().getStringExtra("orderNo")).state = "4";   // the shop delivered it

        Screens.tab(main, MainTab.ME);
        // The to-pay counter opens the list of unpaid orders; only the first order is unpaid,
        // hence the count of 1.
        OrderListActivity toPay = follow(Screens.click(main, R.id.rl_me_order_topay), OrderListActivity.class);
        ListView orders = (ListView) toPay.findViewById(R.id.lv_order);
        Host.waitFor(() -> Screens.texts(orders).contains("红富士苹果"));
        assertEquals(1, orders.getAdapter().getCount());
        orders.performItemClick(orders.getChildAt(0), 0, 0);
        OrderDetailActivity detail = follow(toPay, OrderDetailActivity.class);
        // The detail loads asynchronously, so the test waits on the status text before the other
        // fields are asserted.
        Host.waitFor(() -> "待付款".equals(Screens.text(detail, R.id.tv_order_detail_status)));
        assertEquals("订单号：" + cancelled.orderNo, Screens.text(detail, R.id.tv_order_detail_no));
        assertEquals("自提", Screens.text(detail, R.id.tv_order_detail_send));
        assertEquals("在线支付", Screens.text(detail, R.id.tv_order_detail_pay));
        assertEquals("¥6.80", Screens.text(detail, R.id.tv_order_detail_value));
        assertEquals("¥12.80", Screens.text(detail, R.id.tv_order_detail_amount));
        assertTrue(Screens.texts(detail.findViewById(R.id.lv_order_detail_goods)).contains("红富士苹果"));
        Screens.click(detail, R.id.tv_order_detail_cancel);
        // Cancelling asks for confirmation, and only confirming the dialog sends the cancel.
        Screens.confirmDialog();
        Host.waitFor(() -> "订单已取消".equals(Screens.text(detail, R.id.tv_order_detail_status)));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_order_detail_pay).getVisibility());
        assertEquals("5", cancelled.state);

        OftenActivity often = follow(Screens.click(main, R.id.rl_me_often), OftenActivity.class);
        ListView oftenList = (ListView) often.findViewById(R.id.lv_often);
        // Only the delivered order's goods count as often bought; the cancelled order adds
        // nothing, so exactly one row is awaited.
        Host.waitFor(() -> oftenList.getAdapter().getCount() == 1);                   // not the cancelled goods
        assertTrue(Screens.texts(oftenList).contains("海南香蕉"));
        // The row's buy button adds one unit of goods 10006 to the member's server-side cart, and
        // the header cart badge then reads 1.
        Screens.click(Screens.find(oftenList, "购买"));
        Host.waitFor(() -> "1".equals(Screens.text(often, R.id.tv_common_header_topright_cart)));
        assertEquals(1.0, server.store().cartOf(Screens.MEMBER_ID).get("10006"), 0.001);

        OrderListActivity toRate = follow(Screens.click(main, R.id.rl_me_order_tocom), OrderListActivity.class);
        // The list loads asynchronously, and only the delivered order carries the comment button,
        // so the test waits for that button before clicking it.
        Host.waitFor(() -> Screens.find(toRate.findViewById(R.id.lv_order), "去评价") != null);
        Screens.click(Screens.find(toRate.findViewById(R.id.lv_order), "去评价"));
        CommentGoodsListActivity goods = follow(toRate, CommentGoodsListActivity.class);
        ListView goodsList = (ListView) goods.findViewById(R.id.lv_comment_goods);
        Host.waitFor(() -> Screens.find(goodsList, "评价") != null);
        Screens.click(Screens.find(goodsList, "评价"));
        CommentGoodsActivity comment = follow(goods, CommentGoodsActivity.class);
        assertEquals("海南香蕉", Screens.text(comment, R.id.tv_comment_goods_name));
        // Tapping the second quality star sets that score to 2.0.
        Screens.click(comment, R.id.iv_comment_goods_q_star2);
        assertEquals("2.0分", Screens.text(comment, R.id.tv_comment_goods_q_score));
        ((EditText) comment.findViewById(R.id.et_comment_goods_content)).setText(TEXT);
        // The header's top-right button submits the comment, and the screen finishes once the
        // submission has gone through.
        Screens.click(comment, R.id.ll_common_header_topright);
        Host.waitFor(comment::isFinishing);
        // The stored score is the mean of three ratings: the quality score of 2 and two others
        // left at 5, so (2 + 5 + 5) / 3 = 4.
        assertEquals("4", server.store().commentsOf("10006").get(0).score);   // the mean of 2, 5, 5
        Host.back(comment, goods);
        // After the comment, the goods row no longer has a comment button, which shows that the
        // list reloaded on return.
        Host.waitFor(() -> Screens.find(goodsList, "评价") == null);                  // commented: no button

        // The goods row opens the goods page; its more-comments button leads to the list where the
        // new text must appear.
        goodsList.performItemClick(goodsList.getChildAt(0), 0, 0);
        GoodsActivity page = follow(goods, GoodsActivity.class);
        GoodsCommentActivity comments = follow(Screens.click(page, R.id.btn_goods_comment_more), GoodsCommentActivity.class);
        Host.waitFor(() -> Screens.texts(comments.findViewById(R.id.lv_goods_comment)).contains(TEXT));
    }

    /**
     * A quick add of the first home goods row's goods (left or right), the cart tab's checkout to a
     * cabinet picked on the map, and the submit: the result screen of the order.
     */
    private static ChargesConfirmActivity checkOut(MainActivity main, int quickAdd, String goodsName) {
        // The home goods list loads asynchronously, so the quick-add button may not exist yet.
        Host.waitFor(() -> main.findViewById(quickAdd) != null);
        main.findViewById(quickAdd).performClick();
        Screens.tab(main, MainTab.CART);
        Host.waitFor(() -> Screens.find(main.findViewById(R.id.lv_cart), goodsName) != null);
        ChargesOrderActivity order = follow(Screens.click(main, R.id.btn_cart_submit), ChargesOrderActivity.class);
        // The price text stays empty until the server has priced the order, and submitting before
        // that would race it.
        Host.waitFor(() -> !Screens.text(order, R.id.tv_cart_confirm_price).isEmpty());   // priced by the server

        ChargesOrderAddressActivity address = follow(Screens.click(order, R.id.rl_cart_confirm_address),
                ChargesOrderAddressActivity.class);
        ChargesMentionActivity map = follow(Screens.click(address, R.id.ll_charges_address), ChargesMentionActivity.class);
        // Picking the first cabinet on the map sets the pick-up address; the test later checks it
        // as address id "C1".
        Screens.pickCabinet(map, 0);
        Host.back(map, address);
        // The map and then the address screen are closed in turn, so the order screen resumes with
        // the cabinet that was picked.
        address.onBackPressed();
        Host.back(address, order);
        ChargesConfirmActivity placed = follow(Screens.click(order, R.id.btn_cart_confirm_submit), ChargesConfirmActivity.class);
        // Placing the order empties the app-side cart, so the next checkOut lists only its own
        // goods.
        assertEquals(0, AppContext.getInstance().getChargesCart().size());   // the cart is left empty
        return placed;
    }
}
