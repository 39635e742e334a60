/*
 * Part of the stand-in for the mall's server (see MallServer): the older version's member calls
 * (com.privatia.mall.modules.member.service.AccountServiceImpl) under /phone/kaka/member/*, answered
 * in the lib.kaka envelope (KakaEnvelope):
 * register by SMS code, forgot password (SMS code, check, new password), the account's goods and
 * records, account entries, card recharge, favourite goods and shops, comments on ordered goods,
 * and the notices.
 *
 * Members, orders, comments, notices and favourites are the shared ones in Store (a member logs in
 * to both versions alike; the older calls send userId and token, the token being what the app
 * keeps as the password, checked as a login). Prepaid cards, the account entries and which mobiles
 * passed the reset check are kept here; cards, seed entries and favourites come from
 * member-data.json beside this file. The card account (type "11") is the member's stored-value
 * balance (User.svccardbalance): a card recharge moves money from the card to it, and orders paid
 * from it are its payments.
 */
package mallserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static mallserver.AccountEndpoints.isMobile;
import static mallserver.KakaEnvelope.exception;
import static mallserver.KakaEnvelope.member;
import static mallserver.KakaEnvelope.notLoggedIn;
import static mallserver.KakaEnvelope.ok;
import static mallserver.KakaEnvelope.record;
import static mallserver.MallServer.money;
import static mallserver.MallServer.obj;

final class MemberEndpoints {

    /** The shape of member-data.json. */
    static final class Data {
        List<Card> cards = new ArrayList<>();
        List<Entry> entries = new ArrayList<>();
        Map<String, List<String>> goodsFavourites = new LinkedHashMap<>();
        Map<String, List<String>> shopFavourites = new LinkedHashMap<>();
    }

    /** A prepaid card; one with an owner recharges its owner's account without the password. */
    static final class Card {
        String number;
        String password;
        double balance;
        String ownerId;
    }

    /** One entry of a member's account: "11" card account, other types a store's account. */
    static final class Entry {
        String userId;
        String accountType;
        String storeId;
        String title;
        double amount;
        String time;
        String status = "0";
    }

    static final String CARD_ACCOUNT = "11";
    private static final String[] RATING_ROWS = {"物流速度", "服务质量", "服务态度"};

    private final Store store;
    private final Map<String, Card> cards = new LinkedHashMap<>();
    private final List<Entry> entries = new ArrayList<>();
    /** Mobiles whose reset SMS code was checked; each may set a new password once. */
    private final Set<String> resetChecked = new HashSet<>();

    private MemberEndpoints(Store store) {
        this.store = store;
        Data data = load();
        for (Card c : data.cards) cards.put(c.number, c);
        entries.addAll(data.entries);
        data.goodsFavourites.forEach((u, ids) -> store.goodsFavourites.put(u, new LinkedHashSet<>(ids)));
        data.shopFavourites.forEach((u, ids) -> store.shopFavourites.put(u, new LinkedHashSet<>(ids)));
    }

    static void register(MallServer s) {
        MemberEndpoints m = new MemberEndpoints(s.store());
        s.phone("/kaka/member/register", m::registerCode);
        s.phone("/kaka/member/submitRegister", m::registerSubmit);
        s.phone("/kaka/member/sendResetCode", m::resetCode);
        s.phone("/kaka/member/resetPassword", m::resetCheck);
        s.phone("/kaka/member/resetPasswd", m::reset);
        s.phone("/kaka/member/accountInfo", m::accountInfo);
        s.phone("/kaka/member/accountDetails", m::accountDetails);
        s.phone("/kaka/member/cardRecharge", m::cardRecharge);
        s.phone("/kaka/member/cardPasswordRecharge", m::cardPasswordRecharge);
        s.phone("/kaka/member/goodsCollection", m::favouriteGoods);
        s.phone("/kaka/member/storeCollection", m::favouriteShops);
        s.phone("/kaka/member/productComments", m::comments);
        s.phone("/kaka/member/productDetail", m::commentProduct);
        s.phone("/kaka/member/submitComment", m::submitComment);
        s.phone("/kaka/member/notices", m::notices);
        s.html("/phone/help/index.jhtml", r -> StartEndpoints.seedPage(r.store, "help"));
    }

    // ------------------------------------------------------------------ the lib.kaka envelope

    /** One page (page from 1, page_size rows) of the rows. */
    private static <T> JsonObject recordset(List<T> rows, Req r) {
        return KakaEnvelope.recordset(rows, r.num("page", 1), r.num("page_size", 10));
    }

    // ------------------------------------------------------------------ register, password

    /** Sends the register SMS code; -1 when the mobile has an account already. */
    private JsonObject registerCode(Req r) {
        String mobile = r.text("mobile");
        if (!isMobile(mobile)) return exception("2", "请输入正确的手机号码");
        if (store.userByLogin(mobile) != null) return exception("-1", "该手机号已注册");
        store.issueSms(mobile);
        return ok();
    }

    /** Makes the member (password as the app hashes it) when the SMS code is right; 1 when not. */
    private JsonObject registerSubmit(Req r) {
        String mobile = r.text("mobile");
        String pwd = r.text("password");
        if (!isMobile(mobile)) return exception("2", "请输入正确的手机号码");
        if (store.userByLogin(mobile) != null) return exception("-1", "该手机号已注册");
        if (pwd.isEmpty()) return exception("3", "请设置登录密码");
        if (!store.useSms(mobile, r.text("code"))) return exception("1", "短信验证码错误");
        User u = new User();
        u.id = store.newId();
        u.loginname = mobile;
        u.mobile = mobile;
        u.name = mobile;
        u.pwd = pwd;
        u.pKey = store.randomToken();
        u.createdAt = Store.now();
        store.users.put(u.id, u);
        return record(obj("member", obj("id", u.id, "loginName", u.loginname, "name", u.name, "pKey", u.pKey)));
    }

    private JsonObject resetCode(Req r) {
        String mobile = r.text("mobile");
        if (!isMobile(mobile)) return exception("2", "请输入正确的手机号码");
        if (store.userByLogin(mobile) == null) return exception("2", "该手机号未注册");
        store.issueSms(mobile);
        return ok();
    }

    private JsonObject resetCheck(Req r) {
        String mobile = r.text("mobile");
        if (store.userByLogin(mobile) == null) return exception("2", "该手机号未注册");
        if (!store.useSms(mobile, r.text("code"))) return exception("1", "验证码错误");
        resetChecked.add(mobile);
        return ok();
    }

    /** The new password (sent plain by this screen) of a mobile that passed the check. */
    private JsonObject reset(Req r) {
        String mobile = r.text("mobile");
        User u = store.userByLogin(mobile);
        if (u == null) return exception("2", "该手机号未注册");
        if (!resetChecked.contains(mobile)) return exception("3", "验证已失效，请重新获取验证码");
        String pwd = r.text("password");
        if (pwd.length() < 6 || pwd.length() > 20) return exception("4", "新密码长度为6-20位");
        if (!pwd.equals(r.text("confirmPassword"))) return exception("5", "两次输入的新密码不一致");
        u.pwd = Store.md5g(pwd);
        u.pKey = null;
        resetChecked.remove(mobile);
        return ok();
    }

    // ------------------------------------------------------------------ account

    /** The goods of the member's orders (newest first) and the card account's records. */
    private JsonObject accountInfo(Req r) {
        User u = member(r);
        if (u == null) return notLoggedIn();
        JsonArray items = new JsonArray();
        List<Order> orders = store.ordersOf(u.id);
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            for (OrderLine l : o.lines) {
                items.add(obj("product", obj("productSerial", l.goodsId, "name", l.proName, "price", money(l.price)),
                        "quantity", Store.num(l.count), "time", o.orderDate));
            }
        }
        JsonArray records = new JsonArray();
        for (JsonObject e : accountRows(u, CARD_ACCOUNT, null)) {
            records.add(obj("title", e.get("title"), "time", e.get("time"), "amount", e.get("amount")));
        }
        return record(obj("items", items, "records", records));
    }

    private JsonObject accountDetails(Req r) {
        User u = member(r);
        if (u == null) return notLoggedIn();
        return recordset(accountRows(u, r.text("accountType"), r.text("storeId")), r);
    }

    /**
     * The entries of one account, newest first, each with the balance after it. The card account
     * also lists the orders paid from it and ends at the member's stored-value balance; a store
     * account starts from 0.
     */
    private List<JsonObject> accountRows(User u, String type, String storeId) {
        boolean card = CARD_ACCOUNT.equals(type);
        List<Entry> list = new ArrayList<>();
        for (Entry e : entries) {
            if (!u.id.equals(e.userId) || !"0".equals(e.status)) continue;
            if (card ? CARD_ACCOUNT.equals(e.accountType)
                    : !CARD_ACCOUNT.equals(e.accountType) && (storeId == null || storeId.isEmpty() || storeId.equals(e.storeId))) {
                list.add(e);
            }
        }
        if (card) {
            for (Order o : store.ordersOf(u.id)) {
                if (o.svcDeductAmt > 0 && !"5".equals(o.state)) {
                    Entry e = new Entry();
                    e.title = "订单支付（" + o.orderNo + "）";
                    e.amount = -o.svcDeductAmt;
                    e.time = o.orderDate;
                    list.add(e);
                }
            }
        }
        list.sort((a, b) -> String.valueOf(b.time).compareTo(String.valueOf(a.time)));
        double balance = 0;
        if (card) {
            balance = u.svccardbalance;
        } else {
            for (Entry e : list) balance += e.amount;
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Entry e : list) {
            rows.add(obj("title", e.title, "time", e.time,
                    "amount", (e.amount >= 0 ? "+" : "-") + money(Math.abs(e.amount)), "balance", money(balance)));
            balance = Math.round((balance - e.amount) * 100) / 100.0;
        }
        return rows;
    }

    // ------------------------------------------------------------------ card recharge

    /**
     * 1: recharged (the member's own card needs no password); 2: the card's password is needed,
     * with the card's balance; 3: failed (unknown card, wrong amount, too little on the card).
     */
    private JsonObject cardRecharge(Req r) {
        User u = member(r);
        if (u == null) return notLoggedIn();
        Card c = cards.get(r.text("cardNumber"));
        double amount = r.dbl("amount", 0);
        if (c == null) return record(result(3, "卡号不存在"));
        if (amount <= 0) return record(result(3, "充值金额不正确"));
        if (!u.id.equals(c.ownerId)) {
            JsonObject ask = result(2, "请输入卡密码");
            ask.addProperty("presentbalance", money(c.balance));
            return record(ask);
        }
        return record(recharge(u, c, amount));
    }

    /** 1: recharged; 2: wrong password; 3: failed. */
    private JsonObject cardPasswordRecharge(Req r) {
        User u = member(r);
        if (u == null) return notLoggedIn();
        Card c = cards.get(r.text("cardNumber"));
        double amount = r.dbl("amount", 0);
        if (c == null) return record(result(3, "卡号不存在"));
        if (amount <= 0) return record(result(3, "充值金额不正确"));
        if (!c.password.equals(r.text("password"))) return record(result(2, "卡密码错误"));
        return record(recharge(u, c, amount));
    }

    private JsonObject recharge(User u, Card c, double amount) {
        if (amount > c.balance) return result(3, "卡内余额不足");
        c.balance = Math.round((c.balance - amount) * 100) / 100.0;
        u.svccardbalance = Math.round((u.svccardbalance + amount) * 100) / 100.0;
        Entry e = new Entry();
        e.userId = u.id;
        e.accountType = CARD_ACCOUNT;
        e.title = "卡充值（尾号" + c.number.substring(c.number.length() - 4) + "）";
        e.amount = amount;
        e.time = Store.now();
        entries.add(e);
        return result(1, "充值成功，卡账户余额¥" + money(u.svccardbalance));
    }

    private static JsonObject result(int num, String message) {
        return obj("num", num, "message", message);
    }

    // ------------------------------------------------------------------ favourites

    private JsonObject favouriteGoods(Req r) {
        User u = member(r);
        if (u == null) return notLoggedIn();
        List<JsonObject> rows = new ArrayList<>();
        for (String id : newestFirst(store.goodsFavourites.get(u.id))) {
            Seed.Goods g = store.goods(id);
            if (g == null) continue;
            JsonArray images = new JsonArray();
            images.add(store.url(g.img));
            rows.add(obj("id", g.id, "name", g.name, "salePrice", money(g.salePrice), "unit", g.unit, "images", images));
        }
        return recordset(rows, r);
    }

    private JsonObject favouriteShops(Req r) {
        User u = member(r);
        if (u == null) return notLoggedIn();
        List<JsonObject> rows = new ArrayList<>();
        for (String id : newestFirst(store.shopFavourites.get(u.id))) {
            Seed.Shop s = store.shop(id);
            if (s == null) continue;
            rows.add(obj("strId", s.id, "storeId", s.id, "name", s.name, "logoUrl", store.url(s.logo),
                    "score", s.score));
        }
        return recordset(rows, r);
    }

    private static List<String> newestFirst(Set<String> ids) {
        List<String> list = ids == null ? new ArrayList<>() : new ArrayList<>(ids);
        java.util.Collections.reverse(list);
        return list;
    }

    // ------------------------------------------------------------------ comments

    /** The goods lines of the member's completed orders (newest first), with their comment. */
    private JsonObject comments(Req r) {
        User u = member(r);
        if (u == null) return notLoggedIn();
        List<JsonObject> rows = new ArrayList<>();
        List<Order> orders = store.ordersOf(u.id);
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (!"4".equals(o.state)) continue;
            for (OrderLine l : o.lines) {
                if (l.goodsId == null) continue;
                Comment c = CommentEndpoints.commentOn(store, l);
                rows.add(obj("productId", l.goodsId, "storeProductId", l.goodsId, "productName", l.proName,
                        "orderDetailId", l.id, "orderDescription", o.orderNo + "（" + o.orderDate + "）",
                        "status", l.commented ? "1" : "0",
                        "content", c == null ? null : c.summary, "score", c == null ? null : c.score));
            }
        }
        return recordset(rows, r);
    }

    /** The goods to rate, with its rating rows; their scores are the member's latest comment's. */
    private JsonObject commentProduct(Req r) {
        Seed.Goods g = store.goods(r.text("productId"));
        if (g == null) return exception("404", "商品不存在");
        User u = member(r);
        Comment mine = null;
        if (u != null) {
            for (Comment c : store.comments) {
                if (u.id.equals(c.userId) && g.id.equals(c.goodsId)) mine = c;
            }
        }
        JsonArray rows = new JsonArray();
        for (int i = 0; i < RATING_ROWS.length; i++) {
            String score = mine != null && mine.kpiScores != null && i < mine.kpiScores.size() ? mine.kpiScores.get(i) : null;
            rows.add(obj("name", RATING_ROWS[i], "score", score));
        }
        boolean promoted = g.salePrice < g.marketPrice;
        return record(obj("productId", g.id, "imageUrl", store.url(g.img), "name", g.name,
                "price", money(promoted ? g.marketPrice : g.salePrice), "promotionPrice", promoted ? money(g.salePrice) : "0",
                "unit", g.unit, "subtitle", g.ads, "propertyItems", rows));
    }

    /** Rates a goods line of the member's completed order, once, with text and 1..5 scores. */
    private JsonObject submitComment(Req r) {
        User u = member(r);
        if (u == null) return notLoggedIn();
        Order order = null;
        OrderLine line = null;
        for (Order o : store.ordersOf(u.id)) {
            for (OrderLine l : o.lines) {
                if (l.id.equals(r.text("orderDetailId"))) {
                    order = o;
                    line = l;
                }
            }
        }
        if (line == null || !r.text("productId").equals(line.goodsId)) return exception("404", "订单中没有该商品");
        if (!"4".equals(order.state)) return exception("3", "订单完成后才能评价");
        if (line.commented) return exception("4", "该商品已评价");
        String content = r.text("content");
        if (content.isEmpty()) return exception("5", "评论内容不能为空");
        List<String> scores = new ArrayList<>();
        scores.add(r.text("productScore"));
        for (JsonElement e : r.arr("propertyItems")) {
            JsonElement s = e.getAsJsonObject().get("score");
            scores.add(s == null || s.isJsonNull() ? "" : s.getAsString());
        }
        for (String s : scores) {
            if (!s.matches("[1-5]")) return exception("6", "评分须为1到5分");
        }
        Comment c = new Comment();
        c.id = store.newId();
        c.goodsId = line.goodsId;
        c.userId = u.id;
        c.loginName = u.loginname;
        c.summary = content;
        c.score = scores.get(0);
        c.kpiScores = new ArrayList<>(scores.subList(1, scores.size()));
        c.commentDate = Store.now();
        c.orderDate = order.orderDate;
        c.orderId = order.id;
        c.orderLineId = line.id;
        store.comments.add(c);
        line.commented = true;
        return ok();
    }

    // ------------------------------------------------------------------ notices

    /** The notices (news) of one type, or of every type, newest first. */
    private JsonObject notices(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (Seed.News n : StartEndpoints.newsOf(store, r.text("noticeType"))) {
            rows.add(obj("noticeId", n.id, "title", n.title, "date", n.date.substring(0, 10)));
        }
        return recordset(rows, r);
    }

    // ------------------------------------------------------------------ the data file

    /** member-data.json, looked up the way Store finds data.json. */
    private static Data load() {
        return Store.readData("member-data.json", Data.class, null);
    }
}
