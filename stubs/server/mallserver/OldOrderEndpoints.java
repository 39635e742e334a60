/*
 * Part of the stand-in for the mall's server (see MallServer): the older version's cart, checkout,
 * order and pay calls (com.privatia.mall.modules.cart.service.CartServiceImpl,
 * .order.api.OrderApiImpl, .pay.api.PayApiImpl) under /phone/kaka/cart, /kaka/order and /kaka/pay,
 * answered in the lib.kaka envelope (KakaEnvelope):
 *   /kaka/cart/list, /sync, /add, /groups, /data   the member's saved cart, its stores, a quick total
 *   /kaka/order/preview                            goods grouped by store and priced
 *   /kaka/order/submit, /result                    an order made, and its state
 *   /kaka/order/list, /cancel, /receive            orders by status, cancel, confirm receipt
 *   /kaka/order/cardOrders, /card                  orders the stored-value card paid, the card
 *   /kaka/order/payInfo, /detail                   what paying an order needs
 *   /kaka/pay/wechat, /alipay, /balance            pay requests; the card balance pays at once
 *
 * Members, goods, shops, the saved carts (Store.carts), addresses, pick-up points, orders and
 * payments are the shared ones in Store, so an order made here is the main version's too; the
 * shop coupons are those members claimed (Store.couponClaims). The older calls send userId and
 * token (what the app keeps as the password, checked as a login), or loginName and loginToken.
 *
 * Pricing, per shop, in the order the goods come: goods total (price x amount, each line to the
 * cent); carriage (the shop's, none from its free-carriage sum); the chosen coupon (a claimed,
 * unused coupon of the shop whose threshold the goods total reaches: cash and full-reduction
 * coupons take their face value, at most the goods total; a gift coupon takes nothing off); then,
 * when the member chose to ("optionFlag"), the stored-value card pays what is left, as far as the
 * balance goes, shop after shop. Only the shops ticked ("checked") count in the total and are
 * ordered. The first preview asks for the defaults: every shop ticked, no card, the coupon that
 * takes most off.
 *
 * Payment by WeChat or Alipay is billing and not here: a request is kept as an unpaid Payment and
 * the order stays to pay (a test may mark it paid). The card balance pays an order outright.
 */
package mallserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import mallserver.CartEndpoints.Line;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static mallserver.KakaEnvelope.all;
import static mallserver.KakaEnvelope.member;
import static mallserver.KakaEnvelope.notLoggedIn;
import static mallserver.MallServer.money;
import static mallserver.MallServer.number;
import static mallserver.MallServer.obj;
import static mallserver.MallServer.round2;
import static mallserver.OrderEndpoints.ownOrder;

final class OldOrderEndpoints {

    static final String ALIPAY_PAGE = "/phone/kaka/pay/alipay.jhtml";
    static final String ANY_DAY = "不限时间送货";

    private OldOrderEndpoints() {
    }

    static void register(MallServer s) {
        s.phone("/kaka/cart/list", OldOrderEndpoints::cart);
        s.phone("/kaka/cart/sync", OldOrderEndpoints::syncCart);
        s.phone("/kaka/cart/add", OldOrderEndpoints::addToCart);
        s.phone("/kaka/cart/groups", OldOrderEndpoints::cartGroups);
        s.phone("/kaka/cart/data", OldOrderEndpoints::cartData);
        s.phone("/kaka/order/preview", OldOrderEndpoints::preview);
        s.phone("/kaka/order/submit", OldOrderEndpoints::submit);
        s.phone("/kaka/order/result", OldOrderEndpoints::result);
        s.phone("/kaka/order/list", OldOrderEndpoints::list);
        s.phone("/kaka/order/cancel", OldOrderEndpoints::cancel);
        s.phone("/kaka/order/receive", OldOrderEndpoints::receive);
        s.phone("/kaka/order/cardOrders", OldOrderEndpoints::cardOrders);
        s.phone("/kaka/order/card", OldOrderEndpoints::card);
        s.phone("/kaka/order/payInfo", OldOrderEndpoints::payInfo);
        s.phone("/kaka/order/detail", OldOrderEndpoints::detail);
        s.phone("/kaka/pay/wechat", OldOrderEndpoints::wechat);
        s.phone("/kaka/pay/alipay", OldOrderEndpoints::alipay);
        s.phone("/kaka/pay/balance", OldOrderEndpoints::balance);
        s.html(ALIPAY_PAGE, r -> StartEndpoints.page("支付宝支付",
                "<h3>支付宝支付</h3><p>订单 " + r.text("orderNo") + " 尚未支付：支付服务暂不可用，请稍后在“我的订单”中继续支付。</p>"));
    }

    // ------------------------------------------------------------------ answers

    private static JsonObject refuse(String message) {
        return KakaEnvelope.exception("04", message);
    }

    // ------------------------------------------------------------------ goods of a request

    private static String field(JsonObject o, String a, String b) {
        for (String key : new String[]{a, b}) {
            if (o.has(key) && !o.get(key).isJsonNull()) return o.get(key).getAsString();
        }
        return null;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /** The known goods of [{goodsId|productId, amount|quantity}], in order. */
    static List<Line> lines(Store st, JsonArray products) {
        List<Line> list = new ArrayList<>();
        for (JsonElement e : products) {
            if (!e.isJsonObject()) continue;
            JsonObject o = e.getAsJsonObject();
            Seed.Goods g = st.goods(field(o, "goodsId", "productId"));
            if (g == null) continue;
            double count;
            try {
                count = Double.parseDouble(field(o, "amount", "quantity").trim());
            } catch (RuntimeException ex) {
                count = 0;
            }
            list.add(new Line(g, count));
        }
        return list;
    }

    // ------------------------------------------------------------------ coupons

    /** The member's claimed coupons of a shop not used on an order yet. */
    static List<CouponClaim> unusedCoupons(Store st, User u, String storeId) {
        List<CouponClaim> list = new ArrayList<>();
        if (u == null) return list;
        String today = Store.today();
        for (CouponClaim k : st.couponClaims) {
            if (k.userId.equals(u.id) && storeId.equals(k.storeId) && k.orderNo == null
                    && (k.useEndTime == null || k.useEndTime.compareTo(today) >= 0)) {
                list.add(k);
            }
        }
        return list;
    }

    /** What a coupon takes off a shop's goods total: nothing below its threshold or for a gift. */
    static double deduction(CouponClaim k, double goodsSum) {
        if (goodsSum < number(k.thresholdMoney)) return 0;
        if ("10".equals(k.gearType) || "11".equals(k.gearType)) return Math.min(number(k.faceValue), goodsSum);
        return 0;
    }

    static boolean usable(CouponClaim k, double goodsSum) {
        return goodsSum >= number(k.thresholdMoney);
    }

    // ------------------------------------------------------------------ pricing

    /** One shop of a priced order. */
    static final class Shop {
        String storeId;
        List<Line> lines = new ArrayList<>();
        boolean checked = true;
        boolean useCard;
        CouponClaim coupon;
        List<CouponClaim> coupons = new ArrayList<>();
        double goods;
        double carry;
        double couponValue;
        double card;

        double pay() {
            return round2(goods + carry - couponValue - card);
        }
    }

    /** The priced order: its shops, and the total of the ticked ones. */
    static final class Priced {
        final List<Shop> shops = new ArrayList<>();
        double total;
    }

    private static Map<String, JsonObject> byStore(JsonArray array) {
        Map<String, JsonObject> map = new LinkedHashMap<>();
        for (JsonElement e : array) {
            if (e.isJsonObject() && e.getAsJsonObject().has("storeId")) {
                map.put(e.getAsJsonObject().get("storeId").getAsString(), e.getAsJsonObject());
            }
        }
        return map;
    }

    static Priced price(Store st, User u, List<Line> lines, JsonArray stores, JsonArray coupons, boolean first) {
        Map<String, JsonObject> picks = byStore(stores);
        Map<String, JsonObject> couponPicks = byStore(coupons);
        Map<String, Shop> shops = new LinkedHashMap<>();
        for (Line l : lines) {
            shops.computeIfAbsent(l.goods.storeId, k -> {
                Shop s = new Shop();
                s.storeId = k;
                return s;
            }).lines.add(l);
        }
        double balance = u == null ? 0 : u.svccardbalance;
        Priced p = new Priced();
        for (Shop s : shops.values()) {
            for (Line l : s.lines) s.goods += l.amount();
            s.goods = round2(s.goods);
            JsonObject pick = picks.get(s.storeId);
            if (!first && pick != null) {
                s.checked = "true".equals(text(pick, "checked"));
                s.useCard = "true".equals(text(pick, "optionFlag"));
            }
            s.coupons = unusedCoupons(st, u, s.storeId);
            if (first) {
                for (CouponClaim k : s.coupons) {
                    if (deduction(k, s.goods) > (s.coupon == null ? 0 : deduction(s.coupon, s.goods))) s.coupon = k;
                }
            } else if (couponPicks.containsKey(s.storeId)) {
                String id = text(couponPicks.get(s.storeId), "couponId");
                for (CouponClaim k : s.coupons) {
                    if (k.couponId.equals(id) && usable(k, s.goods)) s.coupon = k;
                }
            }
            s.couponValue = s.coupon == null ? 0 : deduction(s.coupon, s.goods);
            s.carry = CartEndpoints.carry(st.shop(s.storeId), s.goods);
            if (s.useCard && u != null) {
                s.card = round2(Math.max(0, Math.min(balance, s.goods + s.carry - s.couponValue)));
                balance = round2(balance - s.card);
            }
            if (s.checked) p.total += s.pay();
            p.shops.add(s);
        }
        p.total = round2(p.total);
        return p;
    }

    private static JsonObject goodsJson(Seed.Goods g) {
        return obj("id", g.id, "productId", g.id, "name", g.name, "unit", g.unit, "unitType", g.accuracy,
                "salePrice", money(g.salePrice), "stock", Store.num(g.stock),
                "minQuantity", Store.num(g.startQuantity), "quantityStep", Store.num(g.stepQuantity));
    }

    private static JsonObject cartInfo(Store st, Priced p) {
        List<JsonObject> stores = new ArrayList<>();
        for (Shop s : p.shops) {
            List<JsonObject> products = new ArrayList<>();
            for (Line l : s.lines) {
                products.add(obj("checked", true, "unitPrice", money(l.goods.salePrice), "totalPrice", money(l.amount()),
                        "amount", Store.num(l.count), "goods", goodsJson(l.goods)));
            }
            List<JsonObject> coupons = new ArrayList<>();
            for (CouponClaim k : s.coupons) {
                coupons.add(obj("id", k.couponId, "name", k.name, "faceValue", k.faceValue,
                        "limitAmount", k.thresholdMoney, "useEndTime", k.useEndTime));
            }
            Seed.Shop shop = st.shop(s.storeId);
            stores.add(obj("storeId", s.storeId, "storeName", shop == null ? "" : shop.name, "checked", s.checked,
                    "products", products, "optionFlag", String.valueOf(s.useCard),
                    "couponId", s.coupon == null ? null : s.coupon.couponId, "couponValue", money(s.couponValue),
                    "coupons", coupons, "storeValue", money(s.goods), "shippingType", "0", "shippingCycle", ANY_DAY,
                    "shippingFee", money(s.carry)));
        }
        return obj("stores", stores, "toPayValue", money(p.total));
    }

    // ------------------------------------------------------------------ cart

    private static List<JsonObject> savedCart(Store st, User u) {
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, Double> e : st.cartOf(u.id).entrySet()) {
            if (st.goods(e.getKey()) == null) continue;
            String amount = Store.num(e.getValue());
            rows.add(obj("goodsId", e.getKey(), "productId", e.getKey(), "type", "0", "amount", amount,
                    "quantity", amount));
        }
        return rows;
    }

    private static JsonObject cart(Req r) {
        User u = member(r);
        if (u == null) return notLoggedIn();
        return all(savedCart(r.store, u));
    }

    /** The saved cart becomes the items sent (unknown goods and amounts of 0 left out). */
    private static JsonObject syncCart(Req r) {
        User u = member(r);
        if (u == null) return notLoggedIn();
        Map<String, Double> cart = r.store.cartOf(u.id);
        cart.clear();
        for (Line l : lines(r.store, r.arr("products"))) {
            if (l.count > 0) cart.put(l.goods.id, l.count);
        }
        return KakaEnvelope.ok();
    }

    /** Adds an item to the saved cart (to the same goods' amount), within the goods' purchase limit. */
    private static JsonObject addToCart(Req r) {
        User u = member(r);
        if (u == null) return notLoggedIn();
        JsonArray one = new JsonArray();
        if (r.obj("product") != null) one.add(r.obj("product"));
        List<Line> found = lines(r.store, one);
        if (found.isEmpty()) return refuse("商品不存在");
        Line l = found.get(0);
        if (l.count <= 0) return refuse("请输入购买数量");
        Map<String, Double> cart = r.store.cartOf(u.id);
        double count = round2(cart.getOrDefault(l.goods.id, 0.0) + l.count);
        if (l.goods.maxBuy > 0 && count > l.goods.maxBuy) {
            return refuse("该商品限购" + Store.num(l.goods.maxBuy) + l.goods.unit);
        }
        cart.put(l.goods.id, count);
        return KakaEnvelope.ok();
    }

    /** The shops of the member's saved cart. */
    private static JsonObject cartGroups(Req r) {
        User u = member(r);
        if (u == null) return notLoggedIn();
        List<JsonObject> rows = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (String id : r.store.cartOf(u.id).keySet()) {
            Seed.Goods g = r.store.goods(id);
            if (g != null && !seen.contains(g.storeId)) {
                seen.add(g.storeId);
                rows.add(obj("id", g.storeId));
            }
        }
        return all(rows);
    }

    /** The total to pay for goods (as the shops were picked) and the member's card balance. */
    private static JsonObject cartData(Req r) {
        User u = member(r);
        if (u == null) return notLoggedIn();
        Priced p = price(r.store, u, lines(r.store, r.arr("products")), r.arr("stores"), r.arr("coupons"),
                !r.has("stores"));
        return KakaEnvelope.record(obj("toPayValue", money(p.total), "balance", money(u.svccardbalance)));
    }

    // ------------------------------------------------------------------ preview, submit

    /** The goods grouped by shop and priced; a visitor gets no coupons and no card. */
    private static JsonObject preview(Req r) {
        User u = member(r);
        Priced p = price(r.store, u, lines(r.store, r.arr("products")), r.arr("stores"), r.arr("coupons"),
                !"false".equals(r.text("firstPreview")));
        return KakaEnvelope.record(cartInfo(r.store, p));
    }

    private static JsonObject submit(Req r) {
        Store st = r.store;
        User u = member(r);
        if (u == null) return notLoggedIn();
        Priced p = price(st, u, lines(st, r.arr("products")), r.arr("stores"), r.arr("coupons"), false);
        List<Shop> ordered = new ArrayList<>();
        for (Shop s : p.shops) {
            if (s.checked) ordered.add(s);
        }
        if (ordered.isEmpty()) return refuse("请选择要购买的商品");
        for (Shop s : ordered) {
            for (Line l : s.lines) {
                String problem = CartEndpoints.lineProblem(l);
                if (problem != null) return refuse(problem);
            }
        }
        Order o = new Order();
        String addressId = r.text("addressId");
        if ("1".equals(r.text("shippingMode"))) {
            Seed.Mention m = st.mentions.get(addressId);
            if (m == null) return refuse("请选择自提点");
            o.deliverMode = "1";
            o.address = m.name + "，" + m.value;
            o.recName = r.text("receiverName");
            o.mobilePhone = r.text("receiverMobile");
        } else {
            Address a = AddressEndpoints.addressOf(st, u, addressId);
            if (a == null) return refuse("请选择收货地址");
            o.deliverMode = "2";
            o.address = String.join("", a.regionName.split(",")) + a.address;
            o.recName = a.name;
            o.mobilePhone = a.mobilePhone;
        }
        if (!AccountEndpoints.isMobile(o.mobilePhone)) return refuse("请输入正确的手机号码");
        o.addressId = addressId;
        o.id = st.newId();
        o.orderNo = st.newOrderNo();
        o.userId = u.id;
        o.storeId = ordered.get(0).storeId;
        List<String> names = new ArrayList<>();
        double carry = 0;
        double coupons = 0;
        double card = 0;
        for (Shop s : ordered) {
            Seed.Shop shop = st.shop(s.storeId);
            names.add(shop == null ? s.storeId : shop.name);
            carry += s.carry;
            coupons += s.couponValue;
            card += s.card;
            for (Line l : s.lines) {
                o.lines.add(CartEndpoints.orderLine(st, l));
            }
        }
        o.storeName = String.join("、", names);
        o.deliverTime = r.has("shippingCycle") && !r.text("shippingCycle").isEmpty() ? r.text("shippingCycle") : ANY_DAY;
        if ("1".equals(r.text("needInvoice"))) {
            o.invoiceNeed = "1";
            o.invoiceName = r.text("invoiceTitleType") + "，" + r.text("invoiceTitle");
            o.invoiceContent = "1".equals(r.text("invoiceType")) ? "电子发票" : "普通发票";
        }
        o.orderDate = Store.now();
        o.carryAmount = round2(carry);
        o.couponDeductAmt = round2(coupons);
        o.svcDeductAmt = round2(card);
        boolean onDelivery = "1".equals(r.text("payType"));
        String payMode = onDelivery ? "2" : "1";
        if (o.svcDeductAmt > 0) {
            payMode = o.netPay() < 0.01 ? "3" : onDelivery ? "4" : "5";
            u.svccardbalance = round2(u.svccardbalance - o.svcDeductAmt);
        }
        o.payMode = payMode;
        o.payState = o.netPay() < 0.01 ? "1" : "0";
        for (Shop s : ordered) {
            if (s.coupon != null) s.coupon.orderNo = o.orderNo;
            for (Line l : s.lines) {
                l.goods.stock = round2(l.goods.stock - l.count);
                l.goods.saleCount += l.count;
                st.cartOf(u.id).remove(l.goods.id);
            }
        }
        st.orders.add(o);
        return KakaEnvelope.record(obj("orderNo", o.orderNo));
    }

    /** The older screens' codes: orderStatus "5" closed; payStatus "2" paid; payType "0" online, "1" on delivery, "2" card, "3" monthly. */
    static JsonObject cartOrder(Order o) {
        String payType;
        switch (o.payMode) {
            case "2":
            case "4":
                payType = "1";
                break;
            case "3":
                payType = "2";
                break;
            case "6":
                payType = "3";
                break;
            default:
                payType = "0";
        }
        return obj("orderNo", o.orderNo, "storeName", o.storeName, "orderStatus", o.state,
                "payStatus", "1".equals(o.payState) ? "2" : "0", "payType", payType, "payValue", money(o.netPay()));
    }

    private static JsonObject result(Req r) {
        User u = member(r);
        if (u == null) return notLoggedIn();
        Order o = ownOrder(u, r.store.orderByNo(r.text("orderNo")));
        if (o == null) return refuse("订单不存在");
        return KakaEnvelope.record(cartOrder(o));
    }

    // ------------------------------------------------------------------ orders

    private static String goodsLeftToComment(Order o) {
        List<String> ids = new ArrayList<>();
        if ("4".equals(o.state)) {
            for (OrderLine l : o.lines) {
                if (l.goodsId != null && !l.commented) ids.add(l.goodsId);
            }
        }
        return String.join(",", ids);
    }

    /** A member's orders of one status ("0" all, "1" to pay, "2" to send, "3" to receive, "4" to comment), newest first. */
    private static JsonObject list(Req r) {
        User u = member(r);
        if (u == null) return notLoggedIn();
        List<Order> orders = new ArrayList<>();
        for (Order o : r.store.ordersOf(u.id)) {
            if (OrderEndpoints.ofType(o, r.text("status"))) orders.add(o);
        }
        Collections.reverse(orders);
        List<JsonObject> rows = new ArrayList<>();
        for (Order o : orders) {
            rows.add(obj("id", o.id, "orderNo", o.orderNo, "storeName", o.storeName, "orderTime", o.orderDate,
                    "status", o.state, "goodsCount", String.valueOf(o.lines.size()), "payValue", money(o.totalAmount()),
                    "canCancel", "0".equals(o.state), "canPay", OrderEndpoints.toPay(o),
                    "canReceive", "3".equals(o.state), "canComment", OrderEndpoints.toComment(o),
                    "leaveProductIds", goodsLeftToComment(o)));
        }
        return KakaEnvelope.recordset(rows, r.num("page", 1), r.num("pageSize", 10));
    }

    /** Cancels a pending order: the card gets back what it paid, the coupons are free again. */
    private static JsonObject cancel(Req r) {
        User u = member(r);
        if (u == null) return notLoggedIn();
        Order o = ownOrder(u, r.store.orderById(r.text("orderId")));
        if (o == null) return refuse("订单不存在");
        if ("5".equals(o.state)) return refuse("订单已取消");
        if (!"0".equals(o.state)) return refuse("订单已审核，不能取消");
        o.state = "5";
        u.svccardbalance = round2(u.svccardbalance + o.svcDeductAmt);
        o.svcDeductAmt = 0;
        for (CouponClaim k : r.store.couponClaims) {
            if (o.orderNo.equals(k.orderNo)) k.orderNo = null;
        }
        return KakaEnvelope.ok();
    }

    /** Confirms the receipt of an order on its way: it is done. */
    private static JsonObject receive(Req r) {
        User u = member(r);
        if (u == null) return notLoggedIn();
        Order o = ownOrder(u, r.store.orderById(r.text("orderId")));
        if (o == null) return refuse("订单不存在");
        if (!"3".equals(o.state)) return refuse("订单不在配送中，不能确认收货");
        o.state = "4";
        return KakaEnvelope.ok();
    }

    private static List<Order> cardPaid(Store st, User u) {
        List<Order> list = new ArrayList<>();
        for (Order o : st.ordersOf(u.id)) {
            if (o.svcDeductAmt > 0) list.add(o);
        }
        Collections.reverse(list);
        return list;
    }

    /** The orders the member's card paid (the card's number is the member's login name), newest first. */
    private static JsonObject cardOrders(Req r) {
        User u = member(r);
        if (u == null) return notLoggedIn();
        List<JsonObject> rows = new ArrayList<>();
        for (Order o : cardPaid(r.store, u)) {
            rows.add(obj("id", o.id, "orderNo", o.orderNo, "orderTime", o.orderDate, "status", o.state,
                    "payValue", money(o.totalAmount()), "cardPaid", money(o.svcDeductAmt), "cardNumber", u.loginname));
        }
        return KakaEnvelope.recordset(rows, r.num("page", 1), r.num("pageSize", 10));
    }

    private static JsonObject card(Req r) {
        User u = member(r);
        if (u == null) return notLoggedIn();
        if (!u.loginname.equals(r.text("cardNumber"))) return refuse("卡号不存在");
        double sum = 0;
        List<Order> orders = cardPaid(r.store, u);
        for (Order o : orders) sum += o.svcDeductAmt;
        return KakaEnvelope.record(obj("cardNumber", u.loginname, "count", orders.size(), "amount", money(sum),
                "balance", money(u.svccardbalance)));
    }

    private static JsonObject payInfo(Req r) {
        User u = member(r);
        if (u == null) return notLoggedIn();
        Order o = ownOrder(u, r.store.orderByNo(r.text("orderNo")));
        if (o == null) return refuse("订单不存在");
        return KakaEnvelope.record(obj("payable", CartEndpoints.payable(o), "balance", money(u.svccardbalance)));
    }

    private static JsonObject detail(Req r) {
        User u = member(r);
        if (u == null) return notLoggedIn();
        Order o = ownOrder(u, r.store.orderById(r.text("orderId")));
        if (o == null) return refuse("订单不存在");
        return KakaEnvelope.record(obj("payValue", money(o.netPay())));
    }

    // ------------------------------------------------------------------ pay

    /** The member's order still to pay online, or why not. */
    private static Object toPay(Req r, User u) {
        Order o = ownOrder(u, r.store.orderByNo(r.text("orderNo")));
        if (o == null) return refuse("订单不存在");
        if ("5".equals(o.state)) return refuse("订单已取消");
        if (!"0".equals(o.payState)) return refuse("订单已支付");
        if (!CartEndpoints.payable(o)) return refuse("该订单无需在线支付");
        return o;
    }

    private static JsonObject wechat(Req r) {
        User u = member(r);
        if (u == null) return notLoggedIn();
        Object found = toPay(r, u);
        if (found instanceof JsonObject) return (JsonObject) found;
        Payment p = CartEndpoints.payment(r.store, (Order) found, "wx");
        String nonce = r.store.randomToken();
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String sign = CartEndpoints.wxSign(nonce, p.prepayId, time);
        return KakaEnvelope.record(obj("appId", CartEndpoints.WX_APPID, "partnerId", CartEndpoints.WX_PARTNER,
                "prepayId", p.prepayId, "packageValue", "Sign=WXPay", "nonceStr", nonce, "timeStamp", time, "sign", sign));
    }

    private static JsonObject alipay(Req r) {
        User u = member(r);
        if (u == null) return notLoggedIn();
        Object found = toPay(r, u);
        if (found instanceof JsonObject) return (JsonObject) found;
        Order o = (Order) found;
        CartEndpoints.payment(r.store, o, "ali");
        return KakaEnvelope.record(obj("url", r.store.url(ALIPAY_PAGE + "?orderNo=" + o.orderNo)));
    }

    /** Pays what is left of an order from the member's card balance, if it covers it. */
    private static JsonObject balance(Req r) {
        User u = member(r);
        if (u == null) return notLoggedIn();
        Object found = toPay(r, u);
        if (found instanceof JsonObject) return (JsonObject) found;
        Order o = (Order) found;
        double due = o.netPay();
        if (u.svccardbalance + 0.001 < due) return refuse("储值卡余额不足，请选择其他支付方式");
        u.svccardbalance = round2(u.svccardbalance - due);
        o.svcDeductAmt = round2(o.svcDeductAmt + due);
        o.payMode = "3";
        o.payState = "1";
        return KakaEnvelope.record(obj("paid", true));
    }
}
