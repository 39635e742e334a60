/*
 * Part of the stand-in for the mall's server (see MallServer): a member's orders (listed by state
 * from what checkout stored in Store.orders), an order's detail, cancelling, the goods a member
 * buys often (computed from their orders), and the cart saved on the server (Store.carts).
 */
package mallserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static mallserver.MallServer.fail;
import static mallserver.MallServer.money;
import static mallserver.MallServer.obj;
import static mallserver.MallServer.ok;

final class OrderEndpoints {

    static void register(MallServer s) {
        s.phone("/usercenter/morder/orderList.jhtml", OrderEndpoints::list);
        s.phone("/usercenter/morder/userMyOrderDetail.jhtml", OrderEndpoints::detail);
        s.phone("/order/Morder/cancelOrder.jhtml", OrderEndpoints::cancel);
        s.phone("/usercenter/morder/purchasedProList.jhtml", OrderEndpoints::often);
        s.phone("/cart/Mcart/updateShopCartSaved.jhtml", OrderEndpoints::updateCart);
        s.phone("/cart/Mcart/getShopCartSaved.jhtml", OrderEndpoints::savedCart);
    }

    /** Waiting for an online payment: pending, unpaid, paid online (alone or with stored value). */
    static boolean toPay(Order o) {
        return "0".equals(o.state) && "0".equals(o.payState) && ("1".equals(o.payMode) || "5".equals(o.payMode));
    }

    /** Done, with a goods line not commented on yet. */
    static boolean toComment(Order o) {
        if (!"4".equals(o.state)) return false;
        for (OrderLine l : o.lines) {
            if (l.goodsId != null && !l.commented) return true;
        }
        return false;
    }

    /** Whether an order belongs in the list of a type: 0 all, 1 to pay, 2 to send, 3 to receive, 4 to comment. */
    static boolean ofType(Order o, String type) {
        switch (type) {
            case "1":
                return toPay(o);
            case "2":
                return ("0".equals(o.state) || "1".equals(o.state) || "2".equals(o.state)) && !toPay(o);
            case "3":
                return "3".equals(o.state);
            case "4":
                return toComment(o);
            default:
                return true;
        }
    }

    private static JsonObject list(Req r) {
        User u = r.store.login(r.str("loginName"), r.str("loginPwd"));
        if (u == null) return fail("请先登录");
        List<Order> orders = new ArrayList<>();
        for (Order o : r.store.ordersOf(u.id)) {
            if (ofType(o, r.text("type"))) orders.add(o);
        }
        Collections.reverse(orders);
        JsonArray result = new JsonArray();
        for (Order o : MallServer.page(orders, r)) {
            JsonArray lines = new JsonArray();
            for (OrderLine l : o.lines) {
                lines.add(obj("proId", l.goodsId, "proName", l.proName, "count", Store.num(l.count),
                        "imgPath", r.store.url(l.img), "mallPrice", money(l.price), "unitName", l.unitName));
            }
            result.add(obj("orderId", o.id, "orderNo", o.orderNo, "orderAmount", money(o.totalAmount()),
                    "state", o.state, "payMode", o.payMode, "payState", o.payState,
                    "storeId", o.storeId, "storeName", o.storeName, "proCount", String.valueOf(o.lines.size()),
                    "carryAmount", money(o.carryAmount), "isShowPayBtn", toPay(o) ? "1" : "0",
                    "isShowCommBtn", toComment(o) ? "1" : "0", "isShowConfirm", "0", "orderDetailList", lines));
        }
        return ok("totalCount", String.valueOf(orders.size()), "result", result);
    }

    /** The order when it is the member's; null otherwise. */
    static Order ownOrder(User u, Order o) {
        return o != null && u.id.equals(o.userId) ? o : null;
    }

    private static JsonObject detail(Req r) {
        User u = r.store.userById(r.str("userId"));
        if (u == null) return fail("请先登录");
        Order o = ownOrder(u, r.store.orderById(r.text("orderId")));
        if (o == null) return fail("订单不存在");
        Seed.Shop shop = r.store.shop(o.storeId);
        JsonObject store = obj("id", o.storeId, "storeName", o.storeName,
                "servicePhone", shop == null ? null : shop.phone, "mobile", shop == null ? null : shop.phone);
        JsonArray goods = new JsonArray();
        for (OrderLine l : o.lines) {
            goods.add(obj("id", l.goodsId, "proName", l.proName, "count", Store.num(l.count),
                    "mallPrice", money(l.price), "unitPrice", money(l.price), "totalPrice", money(l.amount()),
                    "type", "0", "unitName", l.unitName, "path", r.store.url(l.img)));
        }
        String when = o.deliverDate == null || o.deliverDate.isEmpty() ? "尽快送达"
                : (o.deliverDate + (o.deliverTime == null ? "" : " " + o.deliverTime)).trim();
        String mode = "2".equals(o.deliverMode) ? "送货上门" : "自提";
        return ok("orderDetail", obj("id", o.id, "orderNo", o.orderNo, "orderDate", o.orderDate,
                "state", o.state, "payMode", o.payMode, "payState", o.payState,
                "recName", o.recName, "mobilePhone", o.mobilePhone, "address", o.address,
                "deliverModeCom", mode + "，" + (o.address == null ? "" : o.address) + "，" + when,
                "invoiceNeed", o.invoiceNeed, "invoiceName", o.invoiceName, "invoiceContent", o.invoiceContent,
                "productAmount", money(o.productAmount()), "carryAmount", money(o.carryAmount),
                "couponDeductAmt", money(o.couponDeductAmt), "zyCardDeductAmt", money(0),
                "totalCardCarryBalance", money(o.svcDeductAmt), "netPay", money(o.netPay()),
                "zyGiftRetAmt", money(0), "totalAmount", money(o.totalAmount()),
                "orderDetailStoreResponse", store, "orderDetailProductResponseList", goods));
    }

    /** Cancels a pending order; what the stored-value card paid goes back to it. */
    private static JsonObject cancel(Req r) {
        User u = r.store.userById(r.str("userId"));
        if (u == null) return fail("请先登录");
        Order o = ownOrder(u, r.store.orderByNo(r.text("orderNo")));
        if (o == null) return fail("订单不存在");
        if ("5".equals(o.state)) return fail("订单已取消");
        if (!"0".equals(o.state)) return fail("订单已审核，不能取消");
        o.state = "5";
        u.svccardbalance = Math.round((u.svccardbalance + o.svcDeductAmt) * 100) / 100.0;
        o.svcDeductAmt = 0;
        return ok();
    }

    /** The goods a member ordered (cancelled orders aside), the most often ordered first. */
    private static JsonObject often(Req r) {
        User u = r.store.login(r.str("loginName"), r.str("loginPwd"));
        if (u == null) return fail("请先登录");
        Map<String, double[]> bought = new LinkedHashMap<>();   // goodsId → {orders, count}
        List<Order> orders = r.store.ordersOf(u.id);
        Collections.reverse(orders);
        for (Order o : orders) {
            if ("5".equals(o.state)) continue;
            for (OrderLine l : o.lines) {
                if (l.goodsId == null || r.store.goods(l.goodsId) == null) continue;
                double[] b = bought.computeIfAbsent(l.goodsId, k -> new double[2]);
                b[0]++;
                b[1] += l.count;
            }
        }
        List<String> ids = new ArrayList<>(bought.keySet());
        ids.sort((a, b) -> Double.compare(bought.get(b)[0], bought.get(a)[0]));
        JsonArray result = new JsonArray();
        for (String id : MallServer.page(ids, r)) {
            Seed.Goods g = r.store.goods(id);
            String total = Store.qty(bought.get(id)[1], g.accuracy);
            result.add(obj("proId", g.id, "proName", g.name, "salePrice", money(g.salePrice), "unitName", g.unit,
                    "path", r.store.url(g.img), "proCount", total, "actualcount", total, "accuracy", g.accuracy,
                    "startquantity", Store.qty(g.startQuantity, g.accuracy),
                    "stepquantity", Store.qty(g.stepQuantity, g.accuracy), "maxBuy", Store.num(g.maxBuy)));
        }
        return ok("totalCount", String.valueOf(ids.size()), "result", result);
    }

    /** Sets ("update"), adds ("add") or removes ("delete", or a count of 0) a goods item of the saved cart. */
    private static JsonObject updateCart(Req r) {
        User u = r.store.userById(r.str("userid"));
        if (u == null) return fail("请先登录");
        Seed.Goods g = r.store.goods(r.str("proId"));
        if (g == null) return fail("商品不存在");
        Map<String, Double> cart = r.store.cartOf(u.id);
        double count = r.dbl("prodCount", 0);
        String flag = r.text("flag");
        if ("add".equals(flag)) count += cart.getOrDefault(g.id, 0.0);
        if ("delete".equals(flag) || count <= 0) {
            cart.remove(g.id);
            return ok();
        }
        if (g.maxBuy > 0 && count > g.maxBuy) return fail("该商品限购" + Store.qty(g.maxBuy, g.accuracy) + g.unit);
        cart.put(g.id, count);
        return ok();
    }

    private static JsonObject savedCart(Req r) {
        User u = r.store.userById(r.str("userid"));
        if (u == null) return fail("请先登录");
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Double> e : r.store.cartOf(u.id).entrySet()) {
            Seed.Goods g = r.store.goods(e.getKey());
            list.add(obj("proId", e.getKey(), "pcount", Store.qty(e.getValue(), g == null ? "2" : g.accuracy), "proType", "0"));
        }
        return ok("proList", list);
    }
}
