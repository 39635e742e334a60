/*
 * Part of the stand-in for the mall's server (see MallServer): the older version's address,
 * scan-to-pay and scan calls (com.privatia.mall.modules.address.service.AddressServiceImpl,
 * .luckypay.service.LuckyPayServiceImpl, .scan.api.ScanApiImpl) under /phone/kaka/*, answered in
 * the lib.kaka envelope (KakaEnvelope):
 *   /kaka/address/list, /kaka/address/listByMember   the member's addresses, the default first
 *   /kaka/address/save      a new address or a change of one (checked as the main version's save)
 *   /kaka/address/update    set as default, delete, cancel the default ("action")
 *   /kaka/address/regions   the regions below parentId ("" = the provinces)
 *   /kaka/address/mentions  pick-up points nearest a position first; none when some goods
 *                           ("products") cannot be fetched at a pick-up point
 *   /kaka/luckypay/config   the pay parameters (merchant number)
 *   /kaka/luckypay/stores   scan-to-pay shops by keyword
 *   /kaka/luckypay/store    a shop by id or QR code, with the member's coupons and deduction caps
 *   /kaka/luckypay/quote    prices a payment and opens its order (unpaid, with a payment record)
 *   /kaka/luckypay/order    one of the member's scan-to-pay orders
 *   /kaka/scan/lookup       the goods a scanned bar code or QR text names, one page
 * and the cashier page of a scan-to-pay order.
 *
 * Addresses, regions, pick-up points, shops, goods and members are the shared ones in Store (an
 * address saved here is the same the main version lists). What only these calls have is seeded
 * from oldaddr-data.json beside this file: the scan-to-pay shops (deduction rates and caps, their
 * coupons), the members' points and the goods' bar codes; the scan-to-pay orders, used coupons and
 * points live here in memory.
 *
 * Deductions of a payment of amount A at a shop (the app shows the same): a coupon (the app picks
 * one A reaches, A >= minAmount, and drops it when A falls below) takes min(faceValue, A * maxRatio); points take
 * min((A - coupon) * pointDeductRate, maxPointDeduct), maxPointDeduct being the shop's cap or what
 * the member's points are worth (pointsPerYuan points a yuan) if less; cash (the member's
 * stored-value balance) takes min(A - coupon - points, maxCashDeduct), the shop's cap or the
 * balance if less. What is left is paid through the chosen channel; billing is not here, so such
 * an order stays unpaid unless a test marks its Payment paid. An order with nothing left to pay is
 * settled at once: the coupon is used, the points and balance are taken, and the member earns
 * (A - coupon - points, plus the coupon again for a cash coupon "15") * pointRate points.
 */
package mallserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static mallserver.KakaEnvelope.all;
import static mallserver.KakaEnvelope.member;
import static mallserver.KakaEnvelope.notLoggedIn;
import static mallserver.MallServer.obj;
import static mallserver.MallServer.round2;

final class OldAddressEndpoints {

    /** The shape of oldaddr-data.json. */
    static final class Data {
        String merchantNo;
        int pointsPerYuan = 100;
        List<PayShop> shops = new ArrayList<>();
        Map<String, Integer> points = new HashMap<>();
        Map<String, List<String>> barcodes = new HashMap<>();
    }

    /** A scan-to-pay shop (one of Store's shops). */
    static final class PayShop {
        String storeId;
        /** What the shop's QR code holds. */
        String code;
        String address;
        double pointDeductRate;
        double maxPointDeduct;
        double maxCashDeduct;
        double pointRate;
        List<PayCoupon> coupons = new ArrayList<>();
    }

    /** A deduction coupon of a shop; "15" is a cash coupon. */
    static final class PayCoupon {
        String id;
        String type;
        String minAmount;
        double faceValue;
        double maxRatio;
    }

    /** A scan-to-pay order. */
    static final class PayOrder {
        String orderNo;
        String userId;
        String storeId;
        double amount;
        String couponId;
        double couponDeduct;
        double pointDeduct;
        double cashDeduct;
        double payValue;
        String channel;
        String time;
        boolean paid;
    }

    static final String CASHIER_PAGE = "/phone/kaka/luckypay/cashier.jhtml";
    private static final String[] BARCODE_TYPES = {"EAN_13", "EAN_8", "UPC_A", "UPC_E", "CODE_128"};

    private final Store store;
    private final Data data;
    private final Map<String, PayShop> payShops = new LinkedHashMap<>();
    private final Map<String, Integer> points = new HashMap<>();
    /** userId → ids of the scan-to-pay coupons used. */
    private final Map<String, Set<String>> usedCoupons = new HashMap<>();
    private final List<PayOrder> orders = new ArrayList<>();

    private OldAddressEndpoints(Store store) {
        this.store = store;
        this.data = load();
        for (PayShop p : data.shops) payShops.put(p.storeId, p);
        points.putAll(data.points);
    }

    static void register(MallServer s) {
        OldAddressEndpoints e = new OldAddressEndpoints(s.store());
        s.phone("/kaka/address/list", e::addresses);
        s.phone("/kaka/address/listByMember", e::addressesByLogin);
        s.phone("/kaka/address/save", e::saveAddress);
        s.phone("/kaka/address/update", e::updateAddress);
        s.phone("/kaka/address/regions", e::regions);
        s.phone("/kaka/address/mentions", e::mentions);
        s.phone("/kaka/luckypay/config", e::config);
        s.phone("/kaka/luckypay/stores", e::payStores);
        s.phone("/kaka/luckypay/store", e::payStore);
        s.phone("/kaka/luckypay/quote", e::quote);
        s.phone("/kaka/luckypay/order", e::order);
        s.phone("/kaka/scan/lookup", e::scan);
        s.html(CASHIER_PAGE, e::cashier);
    }

    // ------------------------------------------------------------------ addresses

    private List<JsonObject> addressRows(User u) {
        List<JsonObject> rows = new ArrayList<>();
        for (Address a : store.addresses) {
            if (!u.id.equals(a.userId)) continue;
            String[] ids = a.regionId == null ? new String[]{""} : a.regionId.split(",");
            JsonObject row = obj("id", a.id, "name", a.name, "mobile", a.mobilePhone, "regionId", ids[ids.length - 1],
                    "regionName", a.regionName, "detail", a.address, "isDefault", a.isDefault);
            if (a.isDefault) rows.add(0, row);
            else rows.add(row);
        }
        return rows;
    }

    private JsonObject addresses(Req r) {
        User u = member(r);
        if (u == null) return notLoggedIn();
        return all(addressRows(u));
    }

    private JsonObject addressesByLogin(Req r) {
        User u = member(r);
        if (u == null) return notLoggedIn();
        return all(addressRows(u));
    }

    private void makeDefault(User u, Address chosen) {
        for (Address a : store.addresses) {
            if (u.id.equals(a.userId)) a.isDefault = a == chosen;
        }
    }

    /** The checks of the main version's save: name, mobile, region, detail. */
    private JsonObject saveAddress(Req r) {
        User u = member(r);
        if (u == null) return notLoggedIn();
        String name = r.text("name");
        String mobile = r.text("mobile");
        String detail = r.text("detail");
        if (name.isEmpty()) return KakaEnvelope.exception("400", "请输入收货人姓名");
        if (!AccountEndpoints.isMobile(mobile)) return KakaEnvelope.exception("400", "请输入正确的手机号码");
        Seed.Region region = store.regions.get(r.text("regionId"));
        if (region == null) return KakaEnvelope.exception("400", "请选择所在地区");
        if (detail.isEmpty()) return KakaEnvelope.exception("400", "请输入详细地址");
        Address a;
        String id = r.text("id");
        if (id.isEmpty()) {
            a = new Address();
            a.id = store.newId();
            a.userId = u.id;
            store.addresses.add(a);
        } else {
            a = AddressEndpoints.addressOf(store, u, id);
            if (a == null) return KakaEnvelope.exception("404", "收货地址不存在");
        }
        a.name = name;
        a.mobilePhone = mobile;
        AddressEndpoints.setRegion(store, a, region);
        a.address = detail;
        if ("true".equals(r.text("isDefault"))) makeDefault(u, a);
        return KakaEnvelope.record(obj("id", a.id));
    }

    private JsonObject updateAddress(Req r) {
        User u = member(r);
        if (u == null) return notLoggedIn();
        Address a = AddressEndpoints.addressOf(store, u, r.text("id"));
        if (a == null) return KakaEnvelope.exception("404", "收货地址不存在");
        switch (r.text("action")) {
            case "default":
                makeDefault(u, a);
                break;
            case "cancelDefault":
                a.isDefault = false;
                break;
            case "delete":
                store.addresses.remove(a);
                break;
            default:
                return KakaEnvelope.exception("400", "不支持的操作");
        }
        return KakaEnvelope.ok();
    }

    private JsonObject regions(Req r) {
        String parent = r.text("parentId");
        List<JsonObject> rows = new ArrayList<>();
        for (Seed.Region g : store.data.regions) {
            if (parent.equals(g.parentId == null ? "" : g.parentId)) rows.add(obj("id", g.id, "name", g.name));
        }
        return all(rows);
    }

    /** Whether every goods item of the products (JSON: goodsId or productId) can be fetched. */
    private boolean allPickUp(Req r) {
        JsonArray products = r.arr("products");
        for (JsonElement e : products) {
            JsonObject p = e.getAsJsonObject();
            String id = p.has("goodsId") && !p.get("goodsId").isJsonNull() ? p.get("goodsId").getAsString()
                    : p.has("productId") && !p.get("productId").isJsonNull() ? p.get("productId").getAsString() : null;
            Seed.Goods g = store.goods(id);
            if (g == null || !g.pickUp) return false;
        }
        return true;
    }

    private JsonObject mentions(Req r) {
        if (member(r) == null) return notLoggedIn();
        List<JsonObject> rows = new ArrayList<>();
        for (Seed.Mention m : AddressEndpoints.pointsNear(store, allPickUp(r), r.dbl("latitude", 0),
                r.dbl("longitude", 0))) {
            rows.add(obj("id", m.key, "name", m.name, "address", m.value, "latitude", m.lat, "longitude", m.lng,
                    "type", "0"));
        }
        return all(rows);
    }

    // ------------------------------------------------------------------ scan to pay

    private JsonObject config(Req r) {
        return KakaEnvelope.record(obj("merchantNo", data.merchantNo));
    }

    private JsonObject payStores(Req r) {
        String keyword = r.text("keyword");
        List<JsonObject> rows = new ArrayList<>();
        for (PayShop p : payShops.values()) {
            Seed.Shop shop = store.shop(p.storeId);
            if (keyword.isEmpty() || shop.name.contains(keyword) || p.address.contains(keyword)) {
                rows.add(obj("storeId", shop.id, "storeName", shop.name, "address", p.address,
                        "image", store.url(shop.logo)));
            }
        }
        return all(rows);
    }

    private PayShop payShop(String code) {
        for (PayShop p : payShops.values()) {
            if (p.storeId.equals(code) || p.code.equals(code)) return p;
        }
        return null;
    }

    private List<PayCoupon> couponsOf(User u, PayShop p) {
        Set<String> used = usedCoupons.getOrDefault(u.id, new HashSet<>());
        List<PayCoupon> list = new ArrayList<>();
        for (PayCoupon c : p.coupons) {
            if (!used.contains(c.id)) list.add(c);
        }
        return list;
    }

    private double maxPoint(User u, PayShop p) {
        return Math.min(p.maxPointDeduct, points.getOrDefault(u.id, 0) / (double) data.pointsPerYuan);
    }

    private double maxCash(User u, PayShop p) {
        return Math.min(p.maxCashDeduct, u.svccardbalance);
    }

    private JsonObject payStore(Req r) {
        User u = member(r);
        if (u == null) return notLoggedIn();
        PayShop p = payShop(r.text("code"));
        if (p == null) return KakaEnvelope.exception("404", "无效的商家二维码");
        Seed.Shop shop = store.shop(p.storeId);
        return KakaEnvelope.record(obj("storeId", shop.id, "storeName", shop.name, "image", store.url(shop.logo),
                "coupons", couponsOf(u, p), "maxPointDeduct", maxPoint(u, p), "maxCashDeduct", maxCash(u, p),
                "pointDeductRate", p.pointDeductRate, "pointRate", p.pointRate));
    }

    private JsonObject quote(Req r) {
        User u = member(r);
        if (u == null) return notLoggedIn();
        if (!r.text("merchantNo").equals(data.merchantNo)) return KakaEnvelope.exception("400", "支付参数有误");
        PayShop p = payShop(r.text("storeId"));
        if (p == null) return KakaEnvelope.exception("404", "商家不存在");
        double amount = round2(r.dbl("amount", 0));
        if (amount <= 0) return KakaEnvelope.exception("400", "请输入支付金额");
        String channel = r.text("payChannel");
        if (!channel.equals("wx") && !channel.equals("ali") && !channel.equals("union")) {
            return KakaEnvelope.exception("400", "请选择支付方式");
        }
        PayOrder o = new PayOrder();
        String couponId = r.text("couponId");
        PayCoupon coupon = null;
        if (!couponId.isEmpty()) {
            for (PayCoupon c : couponsOf(u, p)) {
                if (c.id.equals(couponId)) coupon = c;
            }
            if (coupon == null) return KakaEnvelope.exception("400", "抵扣券不可用");
            o.couponId = coupon.id;
            o.couponDeduct = round2(Math.min(coupon.faceValue, amount * coupon.maxRatio));
        }
        if ("true".equals(r.text("usePoint"))) {
            o.pointDeduct = round2(Math.min((amount - o.couponDeduct) * p.pointDeductRate, maxPoint(u, p)));
        }
        if ("true".equals(r.text("useCash"))) {
            o.cashDeduct = round2(Math.min(amount - o.couponDeduct - o.pointDeduct, maxCash(u, p)));
        }
        o.orderNo = store.newOrderNo();
        o.userId = u.id;
        o.storeId = p.storeId;
        o.amount = amount;
        o.payValue = round2(amount - o.couponDeduct - o.pointDeduct - o.cashDeduct);
        o.channel = channel;
        o.time = Store.now();
        orders.add(o);
        String payUrl = null;
        if (o.payValue <= 0) {
            settle(o);
        } else {
            Payment pay = new Payment();
            pay.orderNo = o.orderNo;
            pay.channel = channel;
            pay.amount = o.payValue;
            pay.createdAt = o.time;
            store.payments.add(pay);
            payUrl = store.url(CASHIER_PAGE + "?orderNo=" + o.orderNo);
        }
        return KakaEnvelope.record(obj("orderNo", o.orderNo, "couponDeduct", o.couponDeduct,
                "pointDeduct", o.pointDeduct, "cashDeduct", o.cashDeduct, "payValue", o.payValue, "payUrl", payUrl));
    }

    /** Takes the coupon, points and balance the order used and adds the points it earns. */
    private void settle(PayOrder o) {
        User u = store.userById(o.userId);
        PayShop p = payShops.get(o.storeId);
        double earnBase = o.amount - o.couponDeduct - o.pointDeduct;
        if (o.couponId != null) {
            usedCoupons.computeIfAbsent(u.id, k -> new HashSet<>()).add(o.couponId);
            for (PayCoupon c : p.coupons) {
                if (c.id.equals(o.couponId) && "15".equals(c.type)) earnBase += o.couponDeduct;
            }
        }
        int left = points.getOrDefault(u.id, 0) - (int) Math.round(o.pointDeduct * data.pointsPerYuan);
        points.put(u.id, left + (int) Math.floor(earnBase * p.pointRate));
        u.svccardbalance = round2(u.svccardbalance - o.cashDeduct);
        o.paid = true;
    }

    private PayOrder orderOf(String orderNo) {
        for (PayOrder o : orders) {
            if (o.orderNo.equals(orderNo)) return o;
        }
        return null;
    }

    private JsonObject order(Req r) {
        User u = member(r);
        if (u == null) return notLoggedIn();
        PayOrder o = orderOf(r.text("orderNo"));
        if (o == null || !o.userId.equals(u.id)) return KakaEnvelope.exception("404", "订单不存在");
        if (!o.paid) {
            for (Payment pay : store.payments) {
                if (pay.orderNo.equals(o.orderNo) && pay.paid) settle(o);
            }
        }
        return KakaEnvelope.record(obj("orderNo", o.orderNo, "storeName", store.shop(o.storeId).name,
                "mobile", u.mobile, "amount", MallServer.money(o.amount), "time", o.time, "paid", o.paid));
    }

    /** The cashier of a channel: billing is not here, so it takes no payment. */
    private String cashier(Req r) {
        PayOrder o = orderOf(r.text("orderNo"));
        if (o == null) return null;
        String name = "wx".equals(o.channel) ? "微信支付" : "ali".equals(o.channel) ? "支付宝" : "银联支付";
        return StartEndpoints.page(name, "<h3>" + name + "</h3><p>订单号：" + o.orderNo + "</p><p>应付：￥"
                + MallServer.money(o.payValue) + "</p><p>支付服务暂不可用，订单未支付。</p>");
    }

    // ------------------------------------------------------------------ scan

    /**
     * A bar code names the goods it is printed on; a QR code holds a goods link ending in the
     * goods id, or words looked up in the goods' names and search words.
     */
    private JsonObject scan(Req r) {
        String content = r.text("content");
        String type = r.text("type");
        List<Seed.Goods> found = new ArrayList<>();
        boolean barcode = false;
        for (String t : BARCODE_TYPES) barcode |= t.equals(type);
        if (barcode) {
            for (String id : data.barcodes.getOrDefault(content, new ArrayList<>())) {
                if (store.goods(id) != null) found.add(store.goods(id));
            }
        } else if (!content.isEmpty()) {
            String tail = content.substring(content.lastIndexOf('/') + 1);
            if (store.goods(tail) != null) {
                found.add(store.goods(tail));
            } else {
                String word = content.toLowerCase(Locale.ROOT);
                for (Seed.Goods g : store.data.goods) {
                    if (GoodsEndpoints.searchText(g).contains(word)) found.add(g);
                }
            }
        }
        List<JsonObject> items = new ArrayList<>();
        for (Seed.Goods g : MallServer.page(found, r.num("pageNo", 1), r.num("pageSize", 10))) {
            items.add(obj("id", g.id, "name", g.name, "image", store.url(g.img), "price", MallServer.money(g.salePrice),
                    "unit", g.unit));
        }
        return KakaEnvelope.record(obj("total", String.valueOf(found.size()), "items", items));
    }

    // ------------------------------------------------------------------ the data file

    private static Data load() {
        return Store.readData("oldaddr-data.json", Data.class, null);
    }
}
