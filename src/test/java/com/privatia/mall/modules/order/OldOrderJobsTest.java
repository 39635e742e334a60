/*
 * Drives each older shopping screen through one user task inside Robolectric, against the
 * replacement server that the Host.Server rule provides, and checks both what the screen shows and
 * what the server's Store records. Each test seeds the Store or the local session, starts an
 * activity with Host.start, then waits with Host.waitFor or Host.waitAnswers for the asynchronous
 * answers before it clicks on. Screens finds views by their visible text, so a changed label
 * breaks a test as surely as changed behaviour. Intents a screen fires are taken with next and
 * either inspected or used to start the next screen, which chains cart, confirm, submit, result
 * and order centre in one test.
 */
package com.privatia.mall.modules.order;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.privatia.mall.Checkout;
import com.privatia.mall.Host;
import com.privatia.mall.R;
import com.privatia.mall.Screens;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.app.UserSession;
import com.privatia.mall.modules.cart.CartItem;
import com.privatia.mall.modules.cart.activity.CartActivity;
import com.privatia.mall.modules.order.activity.ConfirmOrderActivity;
import com.privatia.mall.modules.order.activity.OrderCenterActivity;
import com.privatia.mall.modules.order.activity.OrderConfirmActivity;
import com.privatia.mall.modules.order.activity.OrderFreeActivity;
import com.privatia.mall.modules.order.activity.OrderInvoiceActivity;
import com.privatia.mall.modules.order.activity.SubmitOrderActivity;
import com.privatia.mall.modules.pay.activity.PayCenterActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import lib.kaka.android.widgets.pulltorefresh.PullToRefreshListView;

import mallserver.CouponClaim;
import mallserver.Order;
import mallserver.Store;

import static com.privatia.mall.Screens.click;
import static com.privatia.mall.Screens.clickInDialog;
import static com.privatia.mall.Screens.intent;
import static com.privatia.mall.Screens.next;
import static com.privatia.mall.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older cart, checkout, order and pay screens, one job each, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class OldOrderJobsTest {

    /**
     * JUnit makes a new test instance for each test, so every test gets a fresh rule, and st below
     * is read from that same rule when the instance is built.
     */
    @Rule
    public final Host.Server server = new Host.Server();
    private final Store st = server.store();

    /**
     * Builds a line for the device cart; type is always "0" and the quantity stays a string, as
     * CartItem holds it.
     */
    private static CartItem item(String goodsId, String quantity) {
        CartItem item = new CartItem();
        item.productId = goodsId;
        item.type = "0";
        item.quantity = quantity;
        return item;
    }

    @Test
    public void cartShowsTheDeviceCartByStoreWithTheTotalOfTheTicked() {
        // Prices here follow from the other tests: 10001 costs 6.80, so two make 13.60, and the
        // remaining 39.90 of the 53.50 total is the single 10007 line.
        UserSession.getInstance().addToLocalCart(item("10001", "2"), "1");
        UserSession.getInstance().addToLocalCart(item("10007", "1"), "1");
        CartActivity a = Host.start(CartActivity.class, intent(CartActivity.class));
        // The total is awaited because the cart fills in asynchronously; nobody is logged in yet,
        // hence the prompt to log in and sync.
        Host.waitFor(() -> shows(a, "合计：¥53.50"));
        assertTrue(shows(a, "自营生鲜馆"));
        assertTrue(shows(a, "登录后可同步购物车中的商品"));

        // Tapping the second shop's name unticks its goods, leaving only the two 10001 at 13.60.
        click(a, "果园直供店");
        assertTrue(shows(a, "合计：¥13.60"));
    }

    @Test
    public void cartTakesTheDeviceCartIntoTheMembersAtLoginAndChecksOut() {
        UserSession.getInstance().addToLocalCart(item("10001", "2"), "1");
        // Logging in after the local add brings the device line into the member's server cart;
        // 10002 is then added on the server side as well.
        Screens.login();
        st.cartOf(Screens.MEMBER_ID).put("10002", 1.0);
        CartActivity a = Host.start(CartActivity.class, intent(CartActivity.class));
        // 21.10 is 13.60 for the two 10001 plus 7.50 for one 10002, so both sources show in one
        // cart.
        Host.waitFor(() -> shows(a, "合计：¥21.10"));
        // The device line is moved, not copied: the server holds its quantity of 2 and the local
        // cart ends empty.
        assertEquals(2.0, st.cartOf(Screens.MEMBER_ID).get("10001"), 0.001);
        assertTrue(UserSession.getInstance().getLocalCartItems().isEmpty());

        click(a, "去结算");
        Intent sent = next(a);
        assertEquals(ConfirmOrderActivity.class.getName(), sent.getComponent().getClassName());
        // Both ticked lines travel to the confirm screen in the productList extra.
        assertEquals(2, ((ArrayList<?>) sent.getSerializableExtra("productList")).size());
    }

    @Test
    public void cartEditModeFavouritesAndDeletesTheTickedGoods() {
        Screens.login();
        st.cartOf(Screens.MEMBER_ID).put("10001", 2.0);
        st.cartOf(Screens.MEMBER_ID).put("10002", 1.0);
        CartActivity a = Host.start(CartActivity.class, intent(CartActivity.class));
        Host.waitFor(() -> shows(a, "合计：¥21.10"));
        // Edit mode is entered through the button's id, since it is clicked here by view rather
        // than by label.
        a.findViewById(R.id.btn_edit).performClick();
        click(a, "全选");
        Host.idle();
        // After 全选 and the tap on the pear line, only 10002 is ticked, as the favourite and delete
        // checks below show.
        click(a, "库尔勒香梨");
        click(a, "移入收藏");
        Host.waitAnswers();                                  // the move, and the cart loaded again
        assertEquals("已移入收藏", Screens.toast());
        assertTrue(st.goodsFavourites.get(Screens.MEMBER_ID).contains("10002"));

        click(a, "删除");
        // Deletion is seen only in the server cart, so the test waits on that; the unticked 10001
        // line keeps its quantity of 2.
        Host.waitFor(() -> !st.cartOf(Screens.MEMBER_ID).containsKey("10002"));
        assertEquals(2.0, st.cartOf(Screens.MEMBER_ID).get("10001"), 0.001);
    }

    /** The cart checked out into an order (paid on delivery) that the order centre lists. */
    @Test
    public void cartChecksOutIntoAnOrderTheOrderCentreLists() {
        Screens.login();
        st.cartOf(Screens.MEMBER_ID).put("10001", 10.0);
        CartActivity cart = Host.start(CartActivity.class, intent(CartActivity.class));
        // Ten at 6.80 make 68.00, and the confirm and submit screens must show the same sum, with
        // no carriage added at this size.
        Host.waitFor(() -> shows(cart, "合计：¥68.00"));
        click(cart, "去结算");

        // The intent the cart fired starts the confirm screen, so the extras under test are the
        // ones the app really sent.
        ConfirmOrderActivity confirm = Host.start(ConfirmOrderActivity.class, next(cart));
        Host.waitFor(() -> shows(confirm, "实付款：¥68.00"));
        assertTrue(shows(confirm, "收货人：张三"));
        click(confirm, "提交订单");

        SubmitOrderActivity submit = Host.start(SubmitOrderActivity.class, next(confirm));
        Host.waitFor(() -> shows(submit, "应付总额：¥68.00"));
        // Choosing pay on delivery before submitting is what stores the order with payMode "2" and
        // makes the result screen ask for payment at receipt.
        click(submit, "货到付款");
        click(submit, "提交订单");
        Host.waitFor(() -> !st.orders.isEmpty());
        Order o = st.orders.get(0);
        assertEquals("2", o.payMode);
        assertEquals(68.0, o.totalAmount(), 0.001);
        // A successful submit also empties the member's server cart.
        assertTrue(st.cartOf(Screens.MEMBER_ID).isEmpty());

        // Host.follow starts the activity that the submit screen launched.
        OrderConfirmActivity result = Host.follow(submit, OrderConfirmActivity.class);
        Host.waitFor(() -> shows(result, "订单已提交，请在收货时付款"));

        OrderCenterActivity center = Host.start(OrderCenterActivity.class, intent(OrderCenterActivity.class));
        // The new order, found by its number, appears in the order centre's default list.
        Host.waitFor(() -> shows(center, "订单号：" + o.orderNo));
    }

    /**
     * Coupon dropped, shop paid from the card, invoice chosen: nothing left to pay, so the order goes
     * in at once.
     */
    @Test
    public void confirmOrderRepricesForTheCouponAndCardAndSubmitsAZeroPayOrder() {
        // Coupon 801 for shop 36 takes 10 off once the shop's goods reach 49.
        Screens.login();
        CouponClaim k = new CouponClaim();
        k.couponId = "801";
        k.userId = Screens.MEMBER_ID;
        k.storeId = "36";
        k.gearType = "10";
        k.faceValue = "10";
        k.thresholdMoney = "49";
        st.couponClaims.add(k);
        ArrayList<CartItem> products = new ArrayList<>();
        products.add(item("10001", "8"));
        ConfirmOrderActivity a = Host.start(ConfirmOrderActivity.class,
                intent(ConfirmOrderActivity.class).putExtra("productList", products));
        // Eight at 6.80 make 54.40, which clears the 49 threshold, so the preview applies the
        // coupon: 54.40 − 10.00 = 44.40.
        Host.waitFor(() -> shows(a, "实付款：¥44.40"));
        assertTrue(shows(a, "优惠券：-¥10.00"));

        click(a, "优惠券：-¥10.00");
        Intent picker = next(a);
        // The coupon picker receives the shop's sum before any coupon is taken off.
        assertEquals("54.40", picker.getStringExtra("storeValue"));
        // An empty CouponDeductId in the picker's result drops the coupon, so the price goes back
        // to 54.40.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("storeId", "36").putExtra("CouponDeductId", ""));
        Host.waitFor(() -> shows(a, "实付款：¥54.40"));

        // The card balance of 120.50 covers all of 54.40, leaving 0.00 to pay.
        click(a, "使用储值卡余额");
        Host.waitFor(() -> shows(a, "实付款：¥0.00"));
        click(a, "不开发票");
        Intent invoice = next(a);
        assertEquals(OrderInvoiceActivity.class.getName(), invoice.getComponent().getClassName());
        // OrderInvoiceActivity is not run here: the session is set as that screen leaves it and
        // its result is delivered by hand, and the confirm screen reads the session to show the
        // invoice line.
        UserSession.getInstance().setInvoiceType(0);
        UserSession.getInstance().setInvoiceTitleType(1);
        UserSession.getInstance().setInvoiceTitle("张三");
        shadowOf(a).receiveResult(invoice, Activity.RESULT_OK, new Intent());
        Host.idle();
        assertTrue(shows(a, "发票：张三"));
        click(a, "提交订单");
        Host.waitFor(() -> !st.orders.isEmpty());
        // With nothing left to pay, the order is stored as paid, the invoice name joins title type
        // and title, and the card loses 54.40: 120.50 − 54.40 = 66.10.
        assertEquals("1", st.orders.get(0).payState);
        assertEquals("个人，张三", st.orders.get(0).invoiceName);
        assertEquals(66.1, st.userById(Screens.MEMBER_ID).svccardbalance, 0.001);
        // The result screen is started only after the submit answer arrives, so the test waits for
        // it.
        Host.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(OrderConfirmActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void orderResultOfAnOrderToPayOnlineGoesToPayment() {
        Screens.login();
        // The order is made straight in the store, four of 10002; the result screen looks it up by
        // its number only.
        Order o = Checkout.order(st, "0", "10002", 4);
        OrderConfirmActivity a = Host.start(OrderConfirmActivity.class,
                intent(OrderConfirmActivity.class).putExtra("OrderConfirmOrderNo", o.orderNo));
        Host.waitFor(() -> shows(a, "订单已提交，请尽快完成支付"));

        // Confirming an online-pay order leads to the pay centre carrying the same order number.
        click(a, "确定");
        Intent sent = next(a);
        assertEquals(PayCenterActivity.class.getName(), sent.getComponent().getClassName());
        assertEquals(o.orderNo, sent.getStringExtra("OrderPayOrderNo"));
    }

    @Test
    public void orderCentreListsByStatusAndOpensPayment() {
        Screens.login();
        // One unpaid order, and one at state "3" that is switched to pay on delivery.
        Order toPay = Checkout.order(st, "0", "10002", 4);
        Order shipping = Checkout.order(st, "3", "10004", 1);
        shipping.payMode = "2";
        OrderCenterActivity a = Host.start(OrderCenterActivity.class, intent(OrderCenterActivity.class));
        Host.waitFor(() -> shows(a, "订单号：" + toPay.orderNo) && shows(a, "订单号：" + shipping.orderNo));

        // The 待收货 tab must drop the unpaid order and keep the one at state "3".
        click(a, "待收货");
        Host.waitAnswers();                                         // the tab's list is emptied, then reloaded
        Host.waitFor(() -> !shows(a, "订单号：" + toPay.orderNo));
        assertTrue(shows(a, "订单号：" + shipping.orderNo));

        click(a, "待付款");
        Host.waitFor(() -> shows(a, "订单号：" + toPay.orderNo));
        // Only the unpaid order is listed now, so 付款 is its pay button; the intent carries the
        // order's id and its sum, 4 × 7.50 = 30.00.
        click(a, "付款");
        Intent sent = next(a);
        assertEquals(PayCenterActivity.class.getName(), sent.getComponent().getClassName());
        assertEquals(toPay.id, sent.getStringExtra("OrderPayOrderId"));
        assertEquals("30.00", sent.getStringExtra("OrderPayPayValue"));
    }

    /** The list let go just after a tab is tapped: the tab lists its orders from their first page. */
    @Test
    public void orderCentreTabTappedAsTheListIsLetGoListsItsOrders() {
        Screens.login();
        Order shipped = Checkout.order(st, "3", "10004", 1);
        // The shipped order is marked paid before the order centre opens.
        shipped.payState = "1";
        OrderCenterActivity a = Host.start(OrderCenterActivity.class, intent(OrderCenterActivity.class));
        // The raw touches go to the inner ListView, which the pull-to-refresh wrapper holds.
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.order_list)).getRefreshableView();
        long t = SystemClock.uptimeMillis();
        // A press at y 60 is dragged up to y 0, and the tab is switched before the finger lifts;
        // afterwards the tab must show its order from the first page, with no load-more footer.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 60, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 0, 0));
        a.findViewById(R.id.receiving_radio).performClick();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 0, 0));
        Host.waitAnswers();
        assertTrue(shows(a, "订单号：" + shipped.orderNo) && !shows(a, "上拉加载更多"));
    }

    @Test
    public void orderCentreCancelsAndConfirmsReceipt() {
        Screens.login();
        Order pending = Checkout.order(st, "0", "10002", 4);
        Order shipping = Checkout.order(st, "3", "10004", 1);
        OrderCenterActivity a = Host.start(OrderCenterActivity.class, intent(OrderCenterActivity.class));
        Host.waitFor(() -> shows(a, "订单号：" + pending.orderNo));

        // 更多 opens the row's menu, and cancelling there puts the pending order at state "5".
        click(a, "更多");
        clickInDialog("取消订单");
        Host.waitFor(() -> "5".equals(pending.state));

        // Waiting for the cancelled label lets the list settle before the shipping order's receipt
        // is confirmed, which moves it to state "4".
        Host.waitFor(() -> shows(a, "已取消"));
        click(a, "确认收货");
        clickInDialog("确认收货");
        Host.waitFor(() -> "4".equals(shipping.state));
    }

    @Test
    public void cardOrdersListTheOrdersTheCardPaidAndLookUpTheCard() {
        Screens.login();
        // The card payment of 20 is written straight onto the stored order.
        Order o = Checkout.order(st, "1", "10004", 2);
        o.svcDeductAmt = 20;
        OrderFreeActivity a = Host.start(OrderFreeActivity.class, intent(OrderFreeActivity.class));
        Host.waitFor(() -> shows(a, "卡支付：¥20.00"));

        // The card lookup shows a dialog summing the card-paid orders and the balance; it is
        // polled because the dialog appears only after the server answers.
        click(a, "查询卡");
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && Screens.find(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView(), "卡号13800000001：共1笔卡支付订单，累计¥20.00，余额¥120.50") != null);
    }

    @Test
    public void invoiceChoiceIsKeptInTheSession() {
        // No login is needed, since the invoice choice lives only in the local session.
        OrderInvoiceActivity a = Host.start(OrderInvoiceActivity.class, intent(OrderInvoiceActivity.class));
        // 电子发票 and 个人 end up as invoice type 1 and title type 1 in the session, as the asserts
        // below check.
        click(a, "电子发票");
        click(a, "个人");
        Screens.type(a, R.id.invoice_title, "张三");
        click(a, "确定");

        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(1, UserSession.getInstance().getInvoiceType());
        assertEquals(1, UserSession.getInstance().getInvoiceTitleType());
        assertEquals("张三", UserSession.getInstance().getInvoiceTitle());
    }

    @Test
    public void payCentrePaysFromTheCardBalance() {
        Screens.login();
        Order o = Checkout.order(st, "0", "10002", 4);
        PayCenterActivity a = Host.start(PayCenterActivity.class, intent(PayCenterActivity.class)
                .putExtra("OrderPayOrderNo", o.orderNo).putExtra("OrderPayPayValue", "30.00"));
        // The card option's label carries the 120.50 balance, so the test waits until the server's
        // answer has filled it in.
        Host.waitFor(() -> shows(a, "储值卡余额支付（余额¥120.50）"));
        assertTrue(shows(a, "应付金额：¥30.00"));

        // Paying from the card finishes the screen with RESULT_OK, marks the order paid and takes
        // 30.00: 120.50 − 30.00 = 90.50.
        click(a, "储值卡余额支付（余额¥120.50）");
        Host.waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("1", o.payState);
        assertEquals(90.5, st.userById(Screens.MEMBER_ID).svccardbalance, 0.001);
        OrderCenterActivity center = Host.start(OrderCenterActivity.class, intent(OrderCenterActivity.class));
        // The order centre then shows the order's item count and its sum.
        Host.waitFor(() -> shows(center, "共1件商品　合计：¥30.00"));
    }

    @Test
    public void payCentreWeChatLeavesTheOrderUnpaid() {
        Screens.login();
        Order o = Checkout.order(st, "0", "10002", 4);
        // Built through an ActivityController rather than Host.start, so the test can pause and
        // resume the screen.
        ActivityController<PayCenterActivity> c = Robolectric.buildActivity(PayCenterActivity.class,
                intent(PayCenterActivity.class).putExtra("OrderPayOrderNo", o.orderNo)).setup();
        PayCenterActivity a = c.get();
        Host.waitFor(() -> shows(a, "微信支付"));

        click(a, "微信支付");
        // The test waits for the recorded WeChat result to reach -1; the pause and resume then
        // lead the screen to report the order still unpaid, as the store also shows.
        Host.waitFor(() -> AppContext.getInstance().getWxPayResut() == -1);
        c.pause().resume();
        assertFalse(st.payments.get(0).paid);
        assertEquals("0", o.payState);
        assertTrue(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "订单尚未支付成功，您可以稍后在我的订单中继续支付") != null);
    }
}
