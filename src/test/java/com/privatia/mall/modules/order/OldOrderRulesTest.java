/*
 * Calls the older cart, order and pay services directly, without screens, against a replacement
 * server with a member logged in, and checks the prices and refusals they return. Helpers build
 * the requests the screens would send: goods makes cart lines, order wraps them for a first
 * preview, picks turns a preview's shops into ticked selections, and submit adds the previewed
 * coupons, the first address and the pay type. A priced CartInfo from previewOrder feeds later
 * previews and submitOrder, so a test always previews before it submits. Refusals come back as
 * RpcException, whose description refused compares with the expected message.
 */
package com.privatia.mall.modules.order;

import com.privatia.mall.Checkout;
import com.privatia.mall.Host;
import com.privatia.mall.Screens;
import com.privatia.mall.app.UserSession;
import com.privatia.mall.modules.cart.CartInfo;
import com.privatia.mall.modules.cart.CartItem2;
import com.privatia.mall.modules.cart.CartItem;
import com.privatia.mall.modules.cart.CartStore;
import com.privatia.mall.modules.cart.StoreSelection;
import com.privatia.mall.modules.cart.service.CartService;
import com.privatia.mall.modules.cart.service.CartServiceImpl;
import com.privatia.mall.modules.cart.service.OrderInfo;
import com.privatia.mall.modules.cart.service.SubmitOrderParam;
import com.privatia.mall.modules.order.activity.OrderInvoiceActivity;
import com.privatia.mall.modules.order.api.OrderApi;
import com.privatia.mall.modules.order.api.OrderApiImpl;
import com.privatia.mall.modules.pay.api.PayApi;
import com.privatia.mall.modules.pay.api.PayApiImpl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.kaka.android.rpc.RpcException;
import mallserver.CouponClaim;
import mallserver.Order;
import mallserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * The rules the older checkout rests on: how an order is priced (carriage, coupons, card balance,
 * unticked shops), which orders each status tab lists, and when an order may be cancelled,
 * received or paid from the card.
 */
@RunWith(RobolectricTestRunner.class)
public class OldOrderRulesTest {

    /**
     * The rule is set loggedIn and no test here calls Screens.login; the helpers read the member's
     * id, name and token from UserSession.
     */
    @Rule
    public final Host.Server server = new Host.Server().loggedIn();
    private final Store st = server.store();
    private final CartService carts = new CartServiceImpl();
    private final OrderApi orders = new OrderApiImpl();
    private final PayApi pay = new PayApiImpl();

    /**
     * Takes ids and amounts in pairs, so goods("10001", "5", "10008", "1") makes five of 10001 and
     * one of 10008; every argument must be a String or the cast throws.
     */
    private static List<CartItem> goods(Object... idsAndAmounts) {
        List<CartItem> list = new ArrayList<>();
        for (int i = 0; i < idsAndAmounts.length; i += 2) {
            CartItem item = new CartItem();
            item.goodsId = (String) idsAndAmounts[i];
            item.type = "0";
            item.amount = (String) idsAndAmounts[i + 1];
            list.add(item);
        }
        return list;
    }

    /**
     * firstPreview "true" prices the goods with no shop selections; the card test later turns it
     * to "false" and adds them.
     */
    private static OrderInfo order(List<CartItem> products) {
        UserSession session = UserSession.getInstance();
        OrderInfo info = new OrderInfo();
        info.memberId = session.getUserId();
        info.loginName = session.getLoginName();
        info.loginToken = session.getLoginToken();
        info.products = products;
        info.firstPreview = "true";
        return info;
    }

    /** The shops as the screen sends them after a preview (ticked, card as given). */
    private static List<StoreSelection> picks(CartInfo priced, boolean useCard, String... unticked) {
        List<StoreSelection> list = new ArrayList<>();
        for (CartStore s : priced.stores) {
            StoreSelection p = new StoreSelection();
            p.storeId = s.storeId;
            // optionFlag carries the same card choice for every shop, and a shop counts as
            // unticked only when its id is listed.
            p.optionFlag = String.valueOf(useCard);
            p.checked = String.valueOf(!Arrays.asList(unticked).contains(s.storeId));
            list.add(p);
        }
        return list;
    }

    /**
     * Finds a shop in a preview by id; a shop that is not there fails the test instead of
     * returning null.
     */
    private static CartStore store(CartInfo info, String storeId) {
        for (CartStore s : info.stores) {
            if (s.storeId.equals(storeId)) return s;
        }
        throw new AssertionError("no store " + storeId);
    }

    /**
     * Gives the member a claimed coupon for one shop, worth face once the shop's sum reaches
     * threshold.
     */
    private void claim(String couponId, String storeId, String face, String threshold) {
        CouponClaim k = new CouponClaim();
        k.couponId = couponId;
        k.userId = Screens.MEMBER_ID;
        k.storeId = storeId;
        k.gearType = "10";
        k.faceValue = face;
        k.thresholdMoney = threshold;
        k.useEndTime = "2099-12-31";
        st.couponClaims.add(k);
    }

    /**
     * All shops are ticked with the given card choice, and each shop the preview gave a coupon
     * sends that coupon, so submitOrder prices what the preview priced.
     */
    private SubmitOrderParam submit(List<CartItem> products, CartInfo priced, boolean useCard, String payType) {
        UserSession session = UserSession.getInstance();
        SubmitOrderParam p = new SubmitOrderParam();
        p.memberId = session.getUserId();
        p.loginName = session.getLoginName();
        p.loginToken = session.getLoginToken();
        p.products = products;
        p.stores = picks(priced, useCard);
        p.coupons = new ArrayList<>();
        for (CartStore s : priced.stores) {
            if (s.couponId != null) {
                CartItem2 c = new CartItem2();
                c.storeId = s.storeId;
                c.couponId = s.couponId;
                p.coupons.add(c);
            }
        }
        // The first stored address is always used.
        p.addressId = st.addresses.get(0).id;
        p.shippingMode = "2";
        p.needInvoice = "2";
        p.payType = payType;
        return p;
    }

    private static void refused(ThrowingRunnable call, String message) {
        assertEquals(message, assertThrows(RpcException.class, call).getDescription());
    }

    @Test
    public void shopsPayCarriageBelowTheirFreeSumAndTheBestCouponTheyReach() {
        claim("801", "36", "10", "49");
        // Five 10001 give shop 36 only 34.00, below its free-carriage sum and the 49 threshold, so
        // it pays 6.00 carriage and no coupon is chosen, though one is offered; shop 52's 89.00
        // ships free: 34.00 + 6.00 + 89.00 = 129.00.
        CartInfo below = carts.previewOrder(order(goods("10001", "5", "10008", "1"))).result;
        assertEquals("6.00", store(below, "36").shippingFee);
        assertEquals("0.00", store(below, "52").shippingFee);
        assertNull(store(below, "36").couponId);
        assertEquals(1, store(below, "36").coupons.size());
        assertEquals("129.00", below.toPayValue);

        // Eight make 54.40, clearing both: no carriage, coupon 801 chosen, 54.40 − 10.00 = 44.40.
        CartInfo reached = carts.previewOrder(order(goods("10001", "8"))).result;
        assertEquals("801", store(reached, "36").couponId);
        assertEquals("0.00", store(reached, "36").shippingFee);
        assertEquals("44.40", reached.toPayValue);
    }

    @Test
    public void theCardPaysShopAfterShopAsFarAsItGoesAndUntickedShopsAreLeftOut() {
        List<CartItem> products = goods("10001", "10", "10008", "1");
        OrderInfo info = order(products);
        // Ten 10001 for 68.00 plus one 10008 for 89.00 give 157.00.
        CartInfo first = carts.previewOrder(info).result;
        assertEquals("157.00", first.toPayValue);

        info.firstPreview = "false";
        // With the card on for both shops, the 120.50 balance is spent shop after shop, leaving
        // 157.00 − 120.50 = 36.50.
        info.stores = picks(first, true);
        assertEquals("36.50", carts.previewOrder(info).result.toPayValue);

        // Without the card and with shop 52 unticked, only shop 36's 68.00 is priced.
        info.stores = picks(first, false, "52");
        assertEquals("68.00", carts.previewOrder(info).result.toPayValue);
    }

    @Test
    public void anOrderTheCardCoversIsPaidAndCancellingGivesBackCardAndCoupon() {
        claim("801", "36", "10", "49");
        List<CartItem> products = goods("10001", "8");
        CartInfo priced = carts.previewOrder(order(products)).result;
        // The card covers all of 44.40, so the order is stored with payMode "3" and payState "1",
        // the balance drops to 120.50 − 44.40 = 76.10, and the claim is tied to the new order
        // number.
        String orderNo = carts.submitOrder(submit(products, priced, true, "0")).result;
        Order o = st.orderByNo(orderNo);
        assertEquals("3", o.payMode);
        assertEquals("1", o.payState);
        assertEquals(76.1, st.userById(Screens.MEMBER_ID).svccardbalance, 0.001);
        assertEquals(orderNo, st.couponClaims.get(0).orderNo);
        assertEquals("2", carts.loadOrder(orderNo).result.payStatus);

        // Cancelling restores the whole balance and frees the coupon; a second cancel is refused
        // as already cancelled.
        orders.cancelOrder(o.id);
        assertEquals("5", o.state);
        assertEquals(120.5, st.userById(Screens.MEMBER_ID).svccardbalance, 0.001);
        assertNull(st.couponClaims.get(0).orderNo);
        refused(() -> orders.cancelOrder(o.id), "订单已取消");
    }

    @Test
    public void eachStatusTabListsItsOrders() {
        // Five orders are made in the store, at states "0", "0", "3", "4" and "5"; the second one
        // at "0" is switched to pay on delivery.
        Order toPay = Checkout.order(st, "0", "10002", 1);
        Order onDelivery = Checkout.order(st, "0", "10002", 1);
        onDelivery.payMode = "2";
        Order onTheWay = Checkout.order(st, "3", "10002", 1);
        Order done = Checkout.order(st, "4", "10002", 1);
        Order cancelled = Checkout.order(st, "5", "10002", 1);
        // Status "0" lists all five, newest first; "1" keeps only the state "0" order not paid on
        // delivery, "2" the one that is, and "3" and "4" their own states, so the cancelled order
        // shows only under "0".
        assertEquals(ids(cancelled, done, onTheWay, onDelivery, toPay), listed("0"));
        assertEquals(ids(toPay), listed("1"));
        assertEquals(ids(onDelivery), listed("2"));
        assertEquals(ids(onTheWay), listed("3"));
        assertEquals(ids(done), listed("4"));
    }

    private static List<String> ids(Order... list) {
        List<String> ids = new ArrayList<>();
        for (Order o : list) ids.add(o.id);
        return ids;
    }

    /**
     * Loads one status list through the paging query the order centre uses and returns the ids in
     * listed order; the app's Order type is written out in full because mallserver.Order is
     * imported.
     */
    private List<String> listed(String status) {
        OrderListQuery q = new OrderListQuery();
        q.setPageable(true);
        q.loginName = UserSession.getInstance().getLoginName();
        q.loginToken = UserSession.getInstance().getLoginToken();
        q.status = status;
        List<String> ids = new ArrayList<>();
        for (com.privatia.mall.modules.order.Order o : orders.loadOrders(q).getData()) ids.add(o.id);
        return ids;
    }

    @Test
    public void onlyAPendingOrderIsCancelledAndOnlyOneOnTheWayReceived() {
        Order checked = Checkout.order(st, "1", "10002", 1);
        Order onTheWay = Checkout.order(st, "3", "10002", 1);
        // The order at state "1" can be neither cancelled nor received; only the state "3" order
        // moves to "4" on confirmation.
        refused(() -> orders.cancelOrder(checked.id), "订单已审核，不能取消");
        refused(() -> orders.changeStatus(Screens.MEMBER_ID, checked.id), "订单不在配送中，不能确认收货");
        orders.changeStatus(Screens.MEMBER_ID, onTheWay.id);
        assertEquals("4", onTheWay.state);
    }

    @Test
    public void theCardPaysAnOrderOnlyWhenItsBalanceCoversIt() {
        Order big = Checkout.order(st, "0", "10008", 2);
        // Two 10008 cost 178.00, more than the 120.50 balance, so payment is refused and payState
        // stays "0".
        refused(() -> pay.payByBalance(Screens.MEMBER_ID, "123456", big.orderNo), "储值卡余额不足，请选择其他支付方式");
        assertEquals("0", big.payState);

        Order small = Checkout.order(st, "0", "10002", 4);
        // Four 10002 (30.00) are covered; the loaded order then reports payType "2", and a second
        // payment is refused.
        assertTrue(pay.payByBalance(Screens.MEMBER_ID, "123456", small.orderNo).paid);
        assertEquals("2", carts.loadOrder(small.orderNo).result.payType);
        refused(() -> pay.payByBalance(Screens.MEMBER_ID, "123456", small.orderNo), "订单已支付");
    }

    @Test
    public void anInvoiceWithoutTitleIsNotKept() {
        OrderInvoiceActivity a = Host.start(OrderInvoiceActivity.class, Screens.intent(OrderInvoiceActivity.class));
        Screens.click(a, "电子发票");
        // Without a title the screen shows a toast and stays open, and the session's invoice type
        // keeps -1.
        Screens.click(a, "确定");
        assertEquals("请填写发票抬头", Screens.toast());
        assertFalse(a.isFinishing());
        assertEquals(-1, UserSession.getInstance().getInvoiceType());
    }
}
