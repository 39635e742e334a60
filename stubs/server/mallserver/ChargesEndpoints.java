/*
 * Part of the stand-in for the mall's server (see MallServer): the packages (套餐) under
 * /small/product/setMeal/*, their payment /small/wechat/sPay/setMealPay.jhtml, the pick-up cabinets
 * /small/cabinet/sAddress/list.jhtml, and the update check /m/v3/version1.
 *
 * A member's packages come from their package orders (Store.orders, orderType "1"): a paid order
 * gives its deliveries to its package type. Each chosen delivery date that has passed used one up.
 * What a member set (goods black and white lists, cabinet, mobile, dates, moves between types) is
 * kept here per member. Blocked dates and the update answer come from orders-data.json beside this
 * file.
 */
package mallserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import static mallserver.MallServer.fail;
import static mallserver.MallServer.money;
import static mallserver.MallServer.number;
import static mallserver.MallServer.obj;
import static mallserver.MallServer.ok;
import static mallserver.MallServer.round2;

final class ChargesEndpoints {

    /** The shape of orders-data.json. */
    static final class Data {
        /** Weekdays with no package delivery (Calendar.DAY_OF_WEEK: 1 Sunday .. 7 Saturday). */
        List<Integer> noDeliveryWeekdays = new ArrayList<>();
        /** Further dates with no delivery, "yyyy-MM-dd". */
        List<String> noDeliveryDates = new ArrayList<>();
        /** How many days ahead the blocked dates are listed. */
        int calendarDays = 90;
        /** The latest app version, as the update check answers it. */
        JsonObject update;
    }

    /** What one member set for their packages. */
    static final class Member {
        String cabinet;
        String mobile;
        final Map<String, Set<String>> white = new HashMap<>();
        final Map<String, Set<String>> black = new HashMap<>();
        /** Chosen delivery dates per type, past ones included (they used a delivery up). */
        final Map<String, TreeSet<String>> dates = new HashMap<>();
        /** Deliveries moved in (+) or out (-) of a type by a package change. */
        final Map<String, Integer> moved = new HashMap<>();
    }

    /** A package order: its type and deliveries. */
    static final class Meal {
        String type;
        int count;
    }

    private final Store store;
    private final Data data;
    private final Map<String, Member> members = new HashMap<>();
    private final Map<String, Meal> meals = new HashMap<>();

    private ChargesEndpoints(Store store) {
        this.store = store;
        this.data = load();
    }

    static void register(MallServer s) {
        ChargesEndpoints c = new ChargesEndpoints(s.store());
        s.small("/product/setMeal/freeBuyInfo.jhtml", c::freeBuyInfo);
        s.small("/product/setMeal/memberProduct.jhtml", c::memberProduct);
        s.small("/product/setMeal/subProduct.jhtml", c::subProduct);
        s.small("/product/setMeal/getSendTime.jhtml", c::sendTime);
        s.small("/product/setMeal/modifyDateList.jhtml", c::modifyDates);
        s.small("/product/setMeal/modifySetMeal.jhtml", c::modifySetMeal);
        s.small("/product/setMeal/setMealDetail.jhtml", c::invites);
        s.small("/product/setMeal/getInvite.jhtml", c::claimInvite);
        s.small("/product/setMeal/shopAddress.jhtml", c::shopAddress);
        s.small("/product/setMeal/svcCard.jhtml", c::svcCard);
        s.small("/product/setMeal/changeList.jhtml", c::changeList);
        s.small("/product/setMeal/changeSetMeal.jhtml", c::changeSetMeal);
        s.small("/wechat/sPay/setMealPay.jhtml", c::pay);
        s.small("/cabinet/sAddress/list.jhtml", c::cabinets);
        s.route("/m/v3/version1", c::update);
    }

    // ------------------------------------------------------------------ state

    private Member member(User u) {
        return members.computeIfAbsent(u.id, k -> new Member());
    }

    /** Deliveries left of one type: paid package orders, plus moves, less the dates passed. */
    private int remainder(User u, String type) {
        int total = 0;
        for (Order o : store.ordersOf(u.id)) {
            Meal m = meals.get(o.orderNo);
            if (m != null && m.type.equals(type) && "1".equals(o.payState) && !"5".equals(o.state)) {
                total += m.count;
            }
        }
        Member mb = member(u);
        total += mb.moved.getOrDefault(type, 0);
        String today = Store.today();
        for (String d : mb.dates.getOrDefault(type, new TreeSet<>())) {
            if (d.compareTo(today) <= 0) total--;
        }
        return Math.max(0, total);
    }

    /** The chosen dates still to come. */
    private List<String> futureDates(User u, String type) {
        List<String> list = new ArrayList<>();
        String today = Store.today();
        for (String d : member(u).dates.getOrDefault(type, new TreeSet<>())) {
            if (d.compareTo(today) > 0) list.add(d);
        }
        return list;
    }

    private Seed.Mention cabinet(String key) {
        Seed.Mention m = key == null ? null : store.mentions.get(key);
        return m != null && "cabinet".equals(m.kind) ? m : null;
    }

    private static JsonObject mention(Seed.Mention m) {
        if (m == null) return new JsonObject();
        return obj("key", m.key, "name", m.name, "value", m.value, "lat", m.lat, "lng", m.lng, "iconType", m.iconType);
    }

    private String mobileOf(User u) {
        String m = member(u).mobile;
        return m != null ? m : u.mobile;
    }

    private User user(Req r) {
        return store.userById(r.str("userId"));
    }

    // ------------------------------------------------------------------ endpoints

    /** The packages a member holds (with deliveries left), their cabinet and mobile. */
    private JsonObject freeBuyInfo(Req r) {
        User u = user(r);
        if (u == null) return fail("请先登录");
        JsonArray list = new JsonArray();
        for (Seed.SetMeal p : store.packages.values()) {
            int left = remainder(u, p.type);
            if (left > 0) list.add(obj("type", p.type, "count", String.valueOf(left)));
        }
        JsonObject result = mention(cabinet(member(u).cabinet));
        result.add("setMealList", list);
        result.addProperty("phone", mobileOf(u));
        return ok("result", result);
    }

    private JsonObject goodsJson(String id, double ratio) {
        Seed.Goods g = store.goods(id);
        if (g == null) return null;
        return obj("proId", g.id, "proName", g.name, "price", money(g.salePrice),
                "discountPrice", money(g.salePrice * ratio), "mallPrice", money(g.marketPrice),
                "proImage", store.url(g.img), "startQuantity", Store.qty(g.startQuantity, g.accuracy),
                "unitName", g.unit);
    }

    private JsonArray goodsArray(Iterable<String> ids, double ratio) {
        JsonArray a = new JsonArray();
        for (String id : ids) {
            JsonObject o = goodsJson(id, ratio);
            if (o != null) a.add(o);
        }
        return a;
    }

    /** A package's goods for a member: base, chosen (white), not yet seen (new), left out (black). */
    private JsonObject memberProduct(Req r) {
        User u = user(r);
        if (u == null) return fail("请先登录");
        Seed.SetMeal p = store.packages.get(r.text("type"));
        if (p == null) return fail("套餐不存在");
        double ratio = "1".equals(r.text("discount")) && p.price > 0 ? p.discountPrice / p.price : 1;
        Member mb = member(u);
        Set<String> white = mb.white.getOrDefault(p.type, new LinkedHashSet<>());
        Set<String> black = mb.black.getOrDefault(p.type, new LinkedHashSet<>());
        List<String> fresh = new ArrayList<>();
        for (String id : p.goods) {
            if (!p.baseGoods.contains(id) && !white.contains(id) && !black.contains(id)) fresh.add(id);
        }
        return ok("minCount", String.valueOf(p.minCount),
                "baseList", goodsArray(p.baseGoods, ratio),
                "goodslist", goodsArray(white, ratio),
                "newList", goodsArray(fresh, ratio),
                "blacklist", goodsArray(black, ratio));
    }

    /** Saves the goods a member leaves out of a package; the others are their choice. */
    private JsonObject subProduct(Req r) {
        User u = user(r);
        if (u == null) return fail("请先登录");
        Seed.SetMeal p = store.packages.get(r.text("type"));
        if (p == null) return fail("套餐不存在");
        Set<String> black = new LinkedHashSet<>();
        for (JsonElement e : r.arr("blacklist")) {
            String id = e.getAsString();
            if (p.baseGoods.contains(id)) return fail("基础商品不能取消");
            if (!p.goods.contains(id)) return fail("商品不在套餐内");
            black.add(id);
        }
        Set<String> white = new LinkedHashSet<>();
        for (String id : p.goods) {
            if (!p.baseGoods.contains(id) && !black.contains(id)) white.add(id);
        }
        if (white.size() < p.minCount) return fail("还需勾选" + (p.minCount - white.size()) + "种商品");
        Member mb = member(u);
        mb.white.put(p.type, white);
        mb.black.put(p.type, black);
        return ok();
    }

    /** The blocked dates from tomorrow on, over the calendar's span. */
    private List<String> blockedDates() {
        List<String> list = new ArrayList<>();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar c = Calendar.getInstance();
        for (int i = 1; i <= data.calendarDays; i++) {
            c.add(Calendar.DATE, 1);
            String d = f.format(c.getTime());
            if (data.noDeliveryWeekdays.contains(c.get(Calendar.DAY_OF_WEEK)) || data.noDeliveryDates.contains(d)) {
                list.add(d);
            }
        }
        return list;
    }

    /**
     * Delivery settings: mobile, cabinet, the next delivery date, the deliveries left (of the type
     * when one is asked, else of all), the chosen dates and the blocked ones.
     */
    private JsonObject sendTime(Req r) {
        User u = user(r);
        if (u == null) return fail("请先登录");
        String type = r.text("type");
        int left = 0;
        List<String> dates = new ArrayList<>();
        for (Seed.SetMeal p : store.packages.values()) {
            if (type.isEmpty() || type.equals(p.type)) {
                left += remainder(u, p.type);
                dates.addAll(futureDates(u, p.type));
            }
        }
        dates.sort(null);
        JsonArray dateList = new JsonArray();
        for (String d : dates) dateList.add(d);
        JsonArray notDateList = new JsonArray();
        for (String d : blockedDates()) notDateList.add(d);
        return ok("result", obj("mobile", mobileOf(u), "mention", mention(cabinet(member(u).cabinet)),
                "sendTime", dates.isEmpty() ? "" : dates.get(0), "remainder", String.valueOf(left),
                "dateList", dateList, "notDateList", notDateList));
    }

    /**
     * Replaces a type's coming delivery dates (with no type, those of all types, as sendTime reads
     * them; the dates go in order to the types with deliveries left): each after today, not
     * blocked, no more than are left.
     */
    private JsonObject modifyDates(Req r) {
        User u = user(r);
        if (u == null) return fail("请先登录");
        Seed.SetMeal p = store.packages.get(r.text("type"));
        if (p == null && !r.text("type").isEmpty()) return fail("套餐不存在");
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        f.setLenient(false);
        String today = Store.today();
        List<String> blocked = blockedDates();
        TreeSet<String> chosen = new TreeSet<>();
        for (JsonElement e : r.arr("dateList")) {
            String d = e.getAsString();
            try {
                d = f.format(f.parse(d));
            } catch (ParseException ex) {
                return fail("日期格式不正确：" + d);
            }
            if (d.compareTo(today) <= 0) return fail("不可选择今天以前的日期");
            if (blocked.contains(d)) return fail("此日期不支持配送：" + d);
            chosen.add(d);
        }
        int left = 0;
        for (Seed.SetMeal m : store.packages.values()) {
            if (p == null || m == p) left += remainder(u, m.type);
        }
        if (chosen.size() > left) return fail("配送日期多于剩余配送次数");
        Iterator<String> next = chosen.iterator();
        for (Seed.SetMeal m : store.packages.values()) {
            if (p != null && m != p) continue;
            TreeSet<String> all = member(u).dates.computeIfAbsent(m.type, k -> new TreeSet<>());
            all.removeIf(d -> d.compareTo(today) > 0);
            for (int n = remainder(u, m.type); n > 0 && next.hasNext(); n--) all.add(next.next());
        }
        return ok();
    }

    /** Changes the member's package cabinet and/or mobile. */
    private JsonObject modifySetMeal(Req r) {
        User u = user(r);
        if (u == null) return fail("请先登录");
        String key = r.text("addressId");
        String mobile = r.text("mobile");
        if (!key.isEmpty() && cabinet(key) == null) return fail("自提柜不存在");
        if (!mobile.isEmpty() && !AccountEndpoints.isMobile(mobile)) return fail("请输入正确的手机号码");
        if (key.isEmpty() && mobile.isEmpty()) return fail("没有要修改的内容");
        Member mb = member(u);
        if (!key.isEmpty()) mb.cabinet = key;
        if (!mobile.isEmpty()) mb.mobile = mobile;
        return ok();
    }

    /** The invitations a member's share brought in, newest first. */
    private JsonObject invites(Req r) {
        User u = user(r);
        if (u == null) return fail("请先登录");
        List<Invite> list = new ArrayList<>();
        for (Invite i : store.invites) {
            if (u.id.equals(i.userId)) list.add(i);
        }
        list.sort((a, b) -> String.valueOf(b.time).compareTo(String.valueOf(a.time)));
        JsonArray a = new JsonArray();
        for (Invite i : list) {
            a.add(obj("inviteId", i.id, "time", i.time, "phone", i.phone, "giveCount", i.giveCount, "used", i.used));
        }
        return ok("result", a);
    }

    /** Claims the gift of an invitation once: the package type, its price and deliveries. */
    private JsonObject claimInvite(Req r) {
        User u = user(r);
        if (u == null) return fail("请先登录");
        Invite found = null;
        for (Invite i : store.invites) {
            if (i.id.equals(r.str("inviteId")) && u.id.equals(i.userId)) found = i;
        }
        if (found == null) return fail("邀请记录不存在");
        if (!"0".equals(found.used)) return fail("礼券已领取");
        found.used = "1";
        return ok("result", obj("type", found.type, "giveAmt", found.giveAmt, "count", found.giveCount));
    }

    /** The cabinet and mobile a package is sent to, and how many cabinets there are. */
    private JsonObject shopAddress(Req r) {
        User u = user(r);
        if (u == null) return fail("请先登录");
        int cabinets = 0;
        for (Seed.Mention m : store.mentions.values()) {
            if ("cabinet".equals(m.kind)) cabinets++;
        }
        return ok("result", obj("mobile", mobileOf(u), "totalCount", String.valueOf(cabinets),
                "mention", mention(cabinet(member(u).cabinet))));
    }

    /** The package price (or a gift's), before and after the stored-value card pays its part. */
    private double[] amounts(User u, Seed.SetMeal p, Req r) {
        double amount = "1".equals(r.text("discount")) ? p.discountPrice : p.price;
        if (!r.text("orderAmt").isEmpty() && !r.text("count").isEmpty()) amount = r.dbl("orderAmt", amount);
        amount = round2(amount);
        double svc = round2(Math.min(Math.max(0, u.svccardbalance), amount));
        return new double[]{amount, svc, round2(amount - svc)};
    }

    private JsonObject svcCard(Req r) {
        User u = user(r);
        if (u == null) return fail("请先登录");
        Seed.SetMeal p = store.packages.get(r.text("type"));
        if (p == null) return fail("套餐不存在");
        double[] a = amounts(u, p, r);
        return ok("result", obj("orderAmt", money(a[0]), "svcCardDeductibleAmt", money(a[1]), "totalAmt", money(a[2])));
    }

    /**
     * Buys a package: an order of type "1" for the cabinet and mobile, the stored-value card paying
     * its part when asked; the rest is left to pay (needPay). Cabinet and mobile become the member's.
     */
    private JsonObject pay(Req r) {
        User u = user(r);
        if (u == null) return fail("请先登录");
        Seed.SetMeal p = store.packages.get(r.text("type"));
        if (p == null) return fail("套餐不存在");
        Seed.Mention cab = cabinet(r.str("cabinet"));
        if (cab == null) return fail("请先选择自提柜");
        String mobile = r.text("mobile");
        if (!AccountEndpoints.isMobile(mobile)) return fail("请输入正确的手机号码");
        double[] a = amounts(u, p, r);
        double svc = "1".equals(r.text("isSvcCardDeductible")) ? a[1] : 0;
        double need = round2(a[0] - svc);
        int count = p.count;
        if (!r.text("orderAmt").isEmpty() && !r.text("count").isEmpty()) count = r.num("count", p.count);

        Order o = new Order();
        o.id = store.newId();
        o.orderNo = store.newOrderNo();
        o.userId = u.id;
        o.orderType = "1";
        o.storeName = p.name;
        o.payMode = svc > 0 ? (need > 0 ? "5" : "3") : "1";
        o.payState = need > 0 ? "0" : "1";
        o.deliverMode = "1";
        o.recName = u.name;
        o.mobilePhone = mobile;
        o.address = cab.name + " " + cab.value;
        o.addressId = cab.key;
        o.orderDate = Store.now();
        o.svcDeductAmt = svc;
        OrderLine line = new OrderLine();
        line.id = store.newId();
        line.proName = p.name + "（" + count + "次配送）";
        line.unitName = "份";
        line.price = a[0];
        line.count = 1;
        o.lines.add(line);
        store.orders.add(o);
        u.svccardbalance = round2(u.svccardbalance - svc);

        Meal m = new Meal();
        m.type = p.type;
        m.count = count;
        meals.put(o.orderNo, m);
        Member mb = member(u);
        mb.cabinet = cab.key;
        mb.mobile = mobile;
        return ok("orderNo", o.orderNo, "needPay", money(need));
    }

    private String detail(Seed.SetMeal p) {
        return "共" + p.count + "次配送，每次" + (p.baseGoods.size() + p.minCount) + "种以上商品";
    }

    /** The member's package of a type (with deliveries left) and the packages it can become. */
    private JsonObject changeList(Req r) {
        User u = user(r);
        if (u == null) return fail("请先登录");
        Seed.SetMeal p = store.packages.get(r.text("type"));
        if (p == null) return fail("套餐不存在");
        int left = remainder(u, p.type);
        if (left <= 0) return fail("套餐已用完");
        JsonArray a = new JsonArray();
        for (Seed.SetMeal other : store.packages.values()) {
            if (!other.type.equals(p.type)) a.add(obj("name", other.name, "detail", detail(other), "type", other.type));
        }
        return ok("name", p.name, "remainder", String.valueOf(left), "detail", detail(p), "result", a);
    }

    /** Moves the deliveries left of one type, with its coming dates dropped, to another type. */
    private JsonObject changeSetMeal(Req r) {
        User u = user(r);
        if (u == null) return fail("请先登录");
        Seed.SetMeal from = store.packages.get(r.text("type"));
        Seed.SetMeal to = store.packages.get(r.text("changeType"));
        if (from == null || to == null || from == to) return fail("套餐不存在");
        Member mb = member(u);
        mb.dates.getOrDefault(from.type, new TreeSet<>()).removeIf(d -> d.compareTo(Store.today()) > 0);
        int left = remainder(u, from.type);
        if (left <= 0) return fail("套餐已用完");
        mb.moved.merge(from.type, -left, Integer::sum);
        mb.moved.merge(to.type, left, Integer::sum);
        return ok();
    }

    /** Pick-up cabinets by keyword, or within the map's bounds nearest the centre first; one page. */
    private JsonObject cabinets(Req r) {
        String keyword = r.text("keyword");
        double lat = r.dbl("lat", 0), lng = r.dbl("lng", 0);
        List<Seed.Mention> list = new ArrayList<>();
        for (Seed.Mention m : store.mentions.values()) {
            if (!"cabinet".equals(m.kind)) continue;
            double mlat = Double.parseDouble(m.lat), mlng = Double.parseDouble(m.lng);
            if (!keyword.isEmpty()) {
                if (m.name.contains(keyword) || m.value.contains(keyword)) list.add(m);
            } else if (mlat >= r.dbl("swLat", -90) && mlat <= r.dbl("neLat", 90)
                    && mlng >= r.dbl("swLng", -180) && mlng <= r.dbl("neLng", 180)) {
                list.add(m);
            }
        }
        if (keyword.isEmpty()) {
            list.sort((a, b) -> Double.compare(AddressEndpoints.km(lat, lng, number(a.lat), number(a.lng)),
                    AddressEndpoints.km(lat, lng, number(b.lat), number(b.lng))));
        }
        JsonArray a = new JsonArray();
        for (Seed.Mention m : MallServer.page(list, r)) a.add(mention(m));
        return ok("totalCount", String.valueOf(list.size()), "result", a);
    }

    /** The latest app version from the data. */
    private JsonObject update(Req r) {
        if (data.update == null) return fail("暂无版本信息");
        JsonObject result = data.update.deepCopy();
        if (result.has("downloadUrl")) result.addProperty("downloadUrl", store.url(result.get("downloadUrl").getAsString()));
        return ok("result", result);
    }

    // ------------------------------------------------------------------ the data file

    /** orders-data.json, looked up the way Store finds data.json. */
    private static Data load() {
        return Store.readData("orders-data.json", Data.class, null);
    }
}
