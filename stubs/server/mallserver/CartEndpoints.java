/*
 * Part of the stand-in for the mall's server (see MallServer): the cart priced from the goods, the
 * saved cart replaced by CartFragment's lines (syncProdList), the order confirmation (carriage,
 * stored-value deduction, delivery times and their surcharge), the order submit (stored in
 * Store.orders), the order status and the WeChat pay parameters. WeChat
 * itself is billing and not here: a pay request is recorded in Store.payments and stays unpaid.
 */
package mallserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static mallserver.MallServer.fail;
import static mallserver.MallServer.money;
import static mallserver.MallServer.obj;
import static mallserver.MallServer.ok;

final class CartEndpoints {

    /** The store whose orders carry an invoice and a chosen delivery time (as the app has it). */
    static final String INVOICE_STORE = "36";
    /** Delivery slots of a day; the first day offered costs this urgent fee per slot. */
    static final String[] SLOTS = {"08:00-12:00", "14:00-18:00", "18:00-21:00"};
    static final double URGENT_FEE = 5.0;
    /** The merchant id and app id the pay parameters name (WeChat's own, not the app's). */
    static final String WX_APPID = "wx0mallserver00001";
    static final String WX_PARTNER = "1900000109";

    static void register(MallServer s) {
        s.phone("/cart/mcart/shopCart.jhtml", CartEndpoints::cart);
        s.phone("/cart/Mcart/syncProdList.jhtml", CartEndpoints::sync);
        s.phone("/order/morder/getCartResult.jhtml", CartEndpoints::confirm);
        s.phone("/usercenter/maddress/getReckonFinishDate.jhtml", CartEndpoints::deliveryTimes);
        s.phone("/order/morder/submitOrder.jhtml", CartEndpoints::submit);
        s.phone("/order/Morder/success.jhtml", CartEndpoints::status);
        s.phone("/pay/WeChatPay/getPayParam.jhtml", CartEndpoints::wxPay);
    }

    // ------------------------------------------------------------------ the goods of a request

    /** One line of a proList: the goods and the count asked for. */
    static final class Line {
        final Seed.Goods goods;
        final double count;

        Line(Seed.Goods goods, double count) {
            this.goods = goods;
            this.count = count;
        }

        double amount() {
            return Math.round(goods.salePrice * count * 100) / 100.0;
        }
    }

    /** The known goods of proList[{proId, pcount}], in order; unknown ids are left out. */
    static List<Line> lines(Store st, JsonArray proList) {
        List<Line> list = new ArrayList<>();
        for (JsonElement e : proList) {
            if (!e.isJsonObject()) continue;
            JsonObject o = e.getAsJsonObject();
            Seed.Goods g = st.goods(o.has("proId") ? o.get("proId").getAsString() : null);
            if (g == null) continue;
            double count;
            try {
                count = Double.parseDouble(o.has("pcount") ? o.get("pcount").getAsString() : "0");
            } catch (NumberFormatException ex) {
                count = 0;
            }
            list.add(new Line(g, count));
        }
        return list;
    }

    /** The lines grouped by store, stores in the order they first appear. */
    static Map<String, List<Line>> byStore(List<Line> lines) {
        Map<String, List<Line>> map = new LinkedHashMap<>();
        for (Line l : lines) {
            map.computeIfAbsent(l.goods.storeId, k -> new ArrayList<>()).add(l);
        }
        return map;
    }

    static double sum(List<Line> lines) {
        double sum = 0;
        for (Line l : lines) sum += l.amount();
        return Math.round(sum * 100) / 100.0;
    }

    /** Carriage of one store's goods: none from its free-carriage sum up. */
    static double carry(Seed.Shop shop, double saleAmt) {
        if (shop == null || saleAmt >= shop.freeCarryAmount) return 0;
        return shop.carryCost;
    }

    static JsonObject goodsInfo(Store st, Seed.Goods g) {
        return obj("id", g.id, "proName", g.name, "path", st.url(g.img), "unitName", g.unit,
                "accuracy", g.accuracy, "startQuantity", Store.num(g.startQuantity),
                "stepQuantity", Store.num(g.stepQuantity), "maxBuy", Store.num(g.maxBuy),
                "salePrice", money(g.salePrice), "marketPrice", money(g.marketPrice),
                "actualCount", Store.num(g.stock));
    }

    static JsonArray items(Store st, List<Line> lines) {
        JsonArray items = new JsonArray();
        for (Line l : lines) {
            items.add(obj("prodCount", Store.qty(l.count, l.goods.accuracy), "salePrice", money(l.goods.salePrice),
                    "totalSaleAmt", money(l.amount()), "totalAmt", money(l.amount()),
                    "deliverByDeadLine", String.valueOf(l.goods.deliverByDeadLine),
                    "cartItemProdResponse", goodsInfo(st, l.goods)));
        }
        return items;
    }

    /** The member a request names by loginName + loginPwd, or by userid / userId. */
    static User member(Req r) {
        User u = r.store.login(r.str("loginName"), r.str("loginPwd"));
        if (u == null && !r.has("loginName")) {
            u = r.store.userById(r.has("userid") ? r.str("userid") : r.str("userId"));
        }
        return u;
    }

    // ------------------------------------------------------------------ cart

    /** The local cart priced: stores with their goods at the server's prices (no login needed). */
    private static JsonObject cart(Req r) {
        Store st = r.store;
        List<Line> all = lines(st, r.arr("proList"));
        JsonArray stores = new JsonArray();
        double total = 0;
        for (Map.Entry<String, List<Line>> e : byStore(all).entrySet()) {
            Seed.Shop shop = st.shop(e.getKey());
            double sale = sum(e.getValue());
            double carry = carry(shop, sale);
            total += sale;
            stores.add(obj("storeId", e.getKey(), "storeName", shop == null ? "" : shop.name,
                    "freeCarryCostDetail", shop == null ? "" : shop.freeCarryCostDetail,
                    "carryCost", money(carry), "freeCarry", String.valueOf(carry == 0),
                    "totalSaleAmt", money(sale), "totalAmt", money(sale + carry),
                    "cartItemResponseList", items(st, e.getValue())));
        }
        return ok("cart", obj("totalSaleAmt", money(total), "totalAmt", money(total),
                "totalProdCount", String.valueOf(all.size()), "cartMerchStoreResponseList", stores));
    }

    /** syncProdList: the member's saved cart becomes the lines sent (all CartFragment holds). */
    private static JsonObject sync(Req r) {
        User u = member(r);
        if (u == null) return fail("请先登录");
        Map<String, Double> cart = r.store.cartOf(u.id);
        cart.clear();
        for (Line l : lines(r.store, r.arr("proList"))) {
            if (l.count >= 0.01) cart.put(l.goods.id, l.count);
        }
        return ok();
    }

    // ------------------------------------------------------------------ confirmation

    /** The pay modes a member may use: "2" WeChat or cash on delivery; key accounts also monthly ("4"). */
    static String payType(User u) {
        return "8".equals(u.gradeValue) || "9".equals(u.gradeValue) ? "4" : "2";
    }

    /** Per store: whether the member asked to pay from the stored-value card (ductibleList). */
    static Map<String, Boolean> svcChoice(Req r) {
        Map<String, Boolean> map = new LinkedHashMap<>();
        for (JsonElement e : r.arr("ductibleList")) {
            if (!e.isJsonObject()) continue;
            JsonObject o = e.getAsJsonObject();
            if (o.has("storeId") && !o.get("storeId").isJsonNull()) {
                map.put(o.get("storeId").getAsString(), o.has("isSvcCardDeductible")
                        && !o.get("isSvcCardDeductible").isJsonNull()
                        && "true".equals(o.get("isSvcCardDeductible").getAsString()));
            }
        }
        return map;
    }

    /** The priced order, one entry per store; the same sums the submit stores. */
    static final class Priced {
        final List<JsonObject> stores = new ArrayList<>();
        double saleAmt;
        double carry;
        double svc;
        double surcharge;

        double total() {
            return Math.round((saleAmt + carry + surcharge - svc) * 100) / 100.0;
        }
    }

    static Priced price(Req r, User u, List<Line> all, boolean withTimes) {
        Store st = r.store;
        Map<String, Boolean> svc = svcChoice(r);
        double balance = u.svccardbalance;
        double surcharge = Math.max(0, r.dbl("surcharge", 0));
        Priced p = new Priced();
        for (Map.Entry<String, List<Line>> e : byStore(all).entrySet()) {
            String storeId = e.getKey();
            Seed.Shop shop = st.shop(storeId);
            double sale = sum(e.getValue());
            double carry = carry(shop, sale);
            double extra = INVOICE_STORE.equals(storeId) ? surcharge : 0;
            boolean useSvc = Boolean.TRUE.equals(svc.get(storeId));
            double deduct = useSvc ? Math.min(balance, sale + carry + extra) : 0;
            balance -= deduct;
            double total = Math.round((sale + carry + extra - deduct) * 100) / 100.0;
            p.saleAmt += sale;
            p.carry += carry;
            p.svc += deduct;
            p.surcharge += extra;
            JsonObject o = obj("storeId", storeId, "storeName", shop == null ? "" : shop.name,
                    "freeCarryCostDetail", shop == null ? "" : shop.freeCarryCostDetail,
                    "totalSaleAmt", money(sale), "carryCost", money(carry), "freeCarry", String.valueOf(carry == 0),
                    "surcharge", money(extra), "unpaidAmt", "0.00", "totalAmt", money(total),
                    "invoiceNeed", "2", "couponMemberId", "", "totalCouponAmt", "0.00",
                    "isZyDeductible", "true", "totalZyDeductibleCashbackAmt", "0.00",
                    "isSvcCardDeductible", String.valueOf(useSvc), "totalSvcCardDeductAmt", money(deduct),
                    "cartItemResponseList", items(st, e.getValue()));
            if (withTimes) {
                List<JsonObject> days = days(e.getValue());
                JsonObject first = days.get(0);
                List<String> shTime = new ArrayList<>();
                shTime.add(first.get("name").getAsString()
                        + first.getAsJsonArray("detailList").get(0).getAsJsonObject().get("name").getAsString());
                shTime.add(first.get("date").getAsString());
                o.add("defaultShTime", MallServer.tree(shTime));
            }
            p.stores.add(o);
        }
        return p;
    }

    /** getCartResult: the order priced for a logged-in member; default delivery times on isInit. */
    private static JsonObject confirm(Req r) {
        User u = member(r);
        if (u == null) return fail("请先登录");
        List<Line> all = lines(r.store, r.arr("proList"));
        if (all.isEmpty()) return fail("请选择要购买的商品");
        Priced p = price(r, u, all, "true".equals(r.text("isInit")));
        return ok("cart", obj("totalSaleAmt", money(p.saleAmt), "totalAmt", money(p.total()),
                "totalProdCount", String.valueOf(all.size()), "payType", payType(u),
                "cartMerchStoreResponseList", p.stores));
    }

    /**
     * The delivery days of some goods: three days from the first one all of them can arrive on
     * (tomorrow for same-day goods, the day after for next-day goods); the first day's slots
     * carry the urgent fee.
     */
    static List<JsonObject> days(List<Line> lines) {
        int start = 1;
        for (Line l : lines) start = Math.max(start, l.goods.deliverByDeadLine);
        List<JsonObject> days = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, start);
        for (int i = 0; i < 3; i++) {
            List<JsonObject> slots = new ArrayList<>();
            for (String slot : SLOTS) {
                slots.add(obj("name", slot, "surcharge", money(i == 0 ? URGENT_FEE : 0)));
            }
            days.add(obj("name", new SimpleDateFormat("MM月dd日", Locale.CHINA).format(c.getTime()),
                    "date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime()),
                    "detailList", slots));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    private static JsonObject deliveryTimes(Req r) {
        User u = member(r);
        if (u == null) return fail("请先登录");
        List<Line> all = lines(r.store, r.arr("proList"));
        if (all.isEmpty()) return fail("请选择要购买的商品");
        return ok("result", days(all));
    }

    // ------------------------------------------------------------------ submit, status, pay

    /** Why a line cannot be ordered (a bad count, over the limit, short of stock); null when it can. */
    static String lineProblem(Line l) {
        if (l.count < 0.01) return l.goods.name + "的购买数量有误";
        if (l.goods.maxBuy >= 0.01 && l.count - l.goods.maxBuy >= 0.01) {
            return l.goods.name + "限购" + Store.num(l.goods.maxBuy) + l.goods.unit;
        }
        if (l.count - l.goods.stock >= 0.01) return l.goods.name + "库存不足";
        return null;
    }

    /** The order's line for a line asked for, at the goods' price. */
    static OrderLine orderLine(Store st, Line l) {
        OrderLine ol = new OrderLine();
        ol.id = st.newId();
        ol.goodsId = l.goods.id;
        ol.proName = l.goods.name;
        ol.img = l.goods.img;
        ol.unitName = l.goods.unit;
        ol.price = l.goods.salePrice;
        ol.count = l.count;
        return ol;
    }

    private static JsonObject submit(Req r) {
        Store st = r.store;
        User u = member(r);
        if (u == null) return fail("请先登录");
        List<Line> all = lines(st, r.arr("proList"));
        if (all.isEmpty()) return fail("请选择要购买的商品");
        for (Line l : all) {
            String problem = lineProblem(l);
            if (problem != null) return fail(problem);
        }
        String payMode = r.text("payMode");
        String payType = payType(u);
        if (!("1".equals(payMode) || "2".equals(payMode) || ("6".equals(payMode) && "4".equals(payType)))) {
            return fail("该支付方式不可用");
        }
        Order o = new Order();
        o.deliverMode = "1".equals(r.text("deliverMode")) ? "1" : "2";
        String addressId = r.text("addressId");
        if ("1".equals(o.deliverMode)) {
            Seed.Mention m = st.mentions.get(addressId);
            if (m == null) return fail("请选择快递柜/自提点");
            for (Line l : all) {
                if (!l.goods.pickUp && "point".equals(m.kind)) return fail(l.goods.name + "不支持门店自提");
            }
            o.address = m.name + "，" + m.value;
            o.recName = r.text("recName");
            o.mobilePhone = r.text("mobilePhone");
        } else {
            Address a = AddressEndpoints.addressOf(st, u, addressId);
            if (a == null) return fail("请选择收货地址");
            String[] region = a.regionName.split(",");
            o.address = String.join("", region) + a.address;
            o.recName = a.name;
            o.mobilePhone = a.mobilePhone;
        }
        if (!AccountEndpoints.isMobile(o.mobilePhone)) return fail("请输入正确的手机号码");
        o.addressId = addressId;
        Priced p = price(r, u, all, false);
        o.id = st.newId();
        o.orderNo = st.newOrderNo();
        o.userId = u.id;
        o.storeId = all.get(0).goods.storeId;
        List<String> names = new ArrayList<>();
        for (String storeId : byStore(all).keySet()) {
            Seed.Shop sh = st.shop(storeId);
            names.add(sh == null ? storeId : sh.name);
        }
        o.storeName = String.join("、", names);
        o.deliverDate = r.text("assingDeliverDate");
        o.deliverTime = r.text("deliverSendTime");
        o.invoiceNeed = "1".equals(r.text("invoiceNeed")) ? "1" : "2";
        if ("1".equals(o.invoiceNeed)) {
            o.invoiceName = r.text("invoiceType") + "," + r.text("invoiceName");
            o.invoiceContent = "明细";
        }
        o.orderDate = Store.now();
        o.carryAmount = Math.round((p.carry + p.surcharge) * 100) / 100.0;
        o.svcDeductAmt = Math.round(p.svc * 100) / 100.0;
        for (Line l : all) {
            o.lines.add(orderLine(st, l));
        }
        // stored value: 3 alone when it covers everything, else 4 (COD+) or 5 (online+)
        if (o.svcDeductAmt > 0) {
            if (o.netPay() < 0.01) {
                payMode = "3";
            } else {
                payMode = "2".equals(payMode) ? "4" : "1".equals(payMode) ? "5" : payMode;
            }
            u.svccardbalance = Math.round((u.svccardbalance - o.svcDeductAmt) * 100) / 100.0;
        }
        o.payMode = payMode;
        o.payState = "3".equals(payMode) ? "1" : "0";
        for (Line l : all) {
            Seed.Goods g = l.goods;
            g.stock = Math.round((g.stock - l.count) * 100) / 100.0;
            g.saleCount += l.count;
            st.cartOf(u.id).remove(g.id);
        }
        st.orders.add(o);
        return ok("orderNo", o.orderNo);
    }

    /** The member's view of one order: {orderMain}. */
    private static JsonObject status(Req r) {
        Order o = r.store.orderByNo(r.text("orderNo"));
        if (o == null || !o.userId.equals(r.text("userId"))) return fail("订单不存在");
        return ok("orderMain", orderMain(o));
    }

    static boolean payable(Order o) {
        return !"5".equals(o.state) && "0".equals(o.payState) && ("1".equals(o.payMode) || "5".equals(o.payMode));
    }

    static JsonObject orderMain(Order o) {
        String msg = payable(o)
                ? "订单已提交，请尽快完成支付，应付金额<font color='#C62828'>¥" + money(o.netPay()) + "</font>"
                : "5".equals(o.state) ? "订单已取消" : "订单已提交，我们将尽快为您配送";
        return obj("id", o.id, "orderNo", o.orderNo, "totalAmount", money(o.totalAmount()), "state", o.state,
                "payState", o.payState, "deliverMode", o.deliverMode, "payMode", o.payMode,
                "reminderMsg", msg, "showType", payable(o) ? "1" : "0");
    }

    /** A pay request for what is left of an order, kept as an unpaid Payment. */
    static Payment payment(Store st, Order o, String channel) {
        Payment pay = new Payment();
        pay.orderNo = o.orderNo;
        pay.channel = channel;
        pay.amount = o.netPay();
        pay.prepayId = "wx" + st.randomToken();
        pay.createdAt = Store.now();
        st.payments.add(pay);
        return pay;
    }

    /** The sign of WeChat pay parameters (app id, merchant, prepay id, nonce and time). */
    static String wxSign(String nonce, String prepayId, String timestamp) {
        return Store.md5("appid=" + WX_APPID + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                + WX_PARTNER + "&prepayid=" + prepayId + "&timestamp=" + timestamp).toUpperCase(Locale.US);
    }

    /**
     * The parameters of a WeChat pay request for an order still to be paid online; the request is
     * kept as an unpaid Payment.
     */
    private static JsonObject wxPay(Req r) {
        Store st = r.store;
        Order o = st.orderByNo(r.text("orderNo"));
        if (o == null) return fail("订单不存在");
        if ("5".equals(o.state)) return fail("订单已取消");
        if (!"0".equals(o.payState)) return fail("订单已支付");
        if (!payable(o)) return fail("该订单无需在线支付");
        Payment pay = payment(st, o, "wx");
        String nonce = st.randomToken();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String sign = wxSign(nonce, pay.prepayId, timestamp);
        return ok("result", obj("appid", WX_APPID, "partnerid", WX_PARTNER, "prepayid", pay.prepayId,
                "package", "Sign=WXPay", "noncestr", nonce, "timestamp", timestamp, "sign", sign));
    }

    private CartEndpoints() {
    }
}
