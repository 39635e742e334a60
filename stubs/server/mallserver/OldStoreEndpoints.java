/*
 * Part of the stand-in for the mall's server (see MallServer): the older version's shop, discount
 * and coupon calls (com.privatia.mall.modules.store.service.StoreDiscoverSourceImpl,
 * .discount.service.DiscountServiceImpl, .coupon.service.CouponRepositoryImpl,
 * .common.service.CollectServiceImpl, and the banner lookup of .home.model.ChannelModelImpl and the
 * share info of .goods.service.GoodsServiceImpl2) under /phone/kaka/*, answered in the lib.kaka
 * envelope (KakaEnvelope):
 *   /kaka/store/detail     a shop's home: shop, follow state, photos, banners, related shops, top
 *                          goods, rating and the latest comments
 *   /kaka/store/discover   the shop's "discover" page: header, rating, one page of comments
 *   /kaka/store/like       a like (once per member; a guest's like always counts)
 *   /kaka/store/search     shops by keyword, by score when asked
 *   /kaka/discount/detail, /kaka/discount/like     a promotion and its likes
 *   /kaka/coupon/detail, /kaka/coupon/claim (once per member), /kaka/coupon/mine,
 *   /kaka/coupon/search (the coupons on offer, by keyword)
 *   /kaka/collect/add, /kaka/collect/cancel         follow / unfollow a shop ("1") or goods ("0")
 *   /kaka/home/banner      one banner by id;  /kaka/share/info  what a share of goods (30), a shop
 *                          (60), a promotion (70) or a coupon (80) says
 * and the web pages of a promotion's detail and of a share.
 *
 * The shops, goods, members, comments and favourites are the shared ones in Store (a shop's
 * comments are the comments on its goods; a follow is the member's favourite shop the member centre
 * lists). What only these screens have is seeded from oldstore-data.json beside this file: the
 * shops' address, hours, photos, banners and related shops, the promotions and the coupons; the
 * likes live here in memory, the coupons members claimed in Store.couponClaims (a checkout may
 * offer and use them).
 */
package mallserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static mallserver.KakaEnvelope.member;
import static mallserver.KakaEnvelope.notLoggedIn;
import static mallserver.MallServer.obj;

final class OldStoreEndpoints {

    /** The shape of oldstore-data.json. */
    static final class Data {
        List<ShopInfo> shops = new ArrayList<>();
        List<Banner> banners = new ArrayList<>();
        List<Discount> discounts = new ArrayList<>();
        List<Coupon> coupons = new ArrayList<>();
    }

    /** What the older screens show of a shop besides Store's Seed.Shop. */
    static final class ShopInfo {
        String id;
        String subtitle;
        String address;
        String latitude;
        String longitude;
        String mobile;
        String contactName;
        String businessHours;
        String extraInfo;
        String tag;
        String description;
        /** Likes before any member's. */
        int likes;
        List<Photo> images = new ArrayList<>();
        List<String> banners = new ArrayList<>();
        List<String> related = new ArrayList<>();
    }

    static final class Photo {
        String url;
        String description;
    }

    /** type: 10 news page, 20 another banner, 30 goods, 40 group buy, 50 home, 60 shop, 70 promotion, 80 coupon. */
    static final class Banner {
        String id;
        String type;
        String targetId;
        String imageUrl;
        String title;
    }

    static final class Discount {
        String id;
        String storeId;
        /** The goods on offer; the first is the one "buy now" opens. */
        List<String> goods = new ArrayList<>();
        String title;
        String subtitle;
        String description;
        List<String> images = new ArrayList<>();
        int saleCount;
        /** The coupon handed out with it, or null. */
        String couponId;
        int likes;
    }

    /** gearType: 10 cash (faceValue), 11 full reduction, 12 discount, 13 gift (gearName). */
    static final class Coupon {
        String id;
        String storeId;
        String gearType;
        String faceValue;
        String gearName;
        String thresholdMoney;
        String useStartTime;
        String useEndTime;
        String useCondition;
        String usedNotice;
        String useRange;
    }

    static final String COLLECTED = "COLLECTED";
    static final String TYPE_GOODS = "0";
    static final String TYPE_SHOP = "1";
    static final String DISCOUNT_PAGE = "/phone/kaka/discount/page.jhtml";
    static final String SHARE_PAGE = "/phone/kaka/share/page.jhtml";

    private final Store store;
    private final Map<String, ShopInfo> shops = new LinkedHashMap<>();
    private final Map<String, Banner> banners = new LinkedHashMap<>();
    private final Map<String, Discount> discounts = new LinkedHashMap<>();
    private final Map<String, Coupon> coupons = new LinkedHashMap<>();
    /** Members who liked a shop / a promotion; guests' likes are only counted. */
    private final Map<String, Set<String>> shopLikers = new HashMap<>();
    private final Map<String, Set<String>> discountLikers = new HashMap<>();
    private final Map<String, Integer> guestLikes = new HashMap<>();

    private OldStoreEndpoints(Store store) {
        this.store = store;
        Data data = load();
        for (ShopInfo s : data.shops) shops.put(s.id, s);
        for (Banner b : data.banners) banners.put(b.id, b);
        for (Discount d : data.discounts) discounts.put(d.id, d);
        for (Coupon c : data.coupons) coupons.put(c.id, c);
    }

    static void register(MallServer s) {
        OldStoreEndpoints e = new OldStoreEndpoints(s.store());
        s.phone("/kaka/store/detail", e::storeDetail);
        s.phone("/kaka/store/discover", e::storeDiscover);
        s.phone("/kaka/store/like", e::storeLike);
        s.phone("/kaka/store/search", e::storeSearch);
        s.phone("/kaka/discount/detail", e::discountDetail);
        s.phone("/kaka/discount/like", e::discountLike);
        s.phone("/kaka/coupon/detail", e::couponDetail);
        s.phone("/kaka/coupon/claim", e::couponClaim);
        s.phone("/kaka/coupon/mine", e::myCoupons);
        s.phone("/kaka/coupon/search", e::searchCoupons);
        s.phone("/kaka/collect/add", e::collect);
        s.phone("/kaka/collect/cancel", e::cancelCollect);
        s.phone("/kaka/home/banner", e::banner);
        s.phone("/kaka/share/info", e::shareInfo);
        s.html(DISCOUNT_PAGE, e::discountPage);
        s.html(SHARE_PAGE, e::sharePage);
    }

    // ------------------------------------------------------------------ shops

    private JsonObject storeDetail(Req r) {
        Seed.Shop shop = store.shop(r.str("storeId"));
        if (shop == null) return KakaEnvelope.exception("404", "店铺不存在");
        ShopInfo info = info(shop.id);
        List<Comment> comments = commentsOf(shop.id);

        List<JsonObject> bannerRows = new ArrayList<>();
        for (String id : info.banners) {
            Banner b = banners.get(id);
            if (b != null) bannerRows.add(banner(b));
        }
        List<JsonObject> related = new ArrayList<>();
        for (String id : info.related) {
            Seed.Shop o = store.shop(id);
            if (o != null) related.add(obj("storeId", o.id, "name", o.name, "logoUrl", store.url(o.logo),
                    "address", info(o.id).address, "score", o.score));
        }
        List<Seed.Goods> top = goodsOf(shop.id);
        top.sort((a, b) -> Double.compare(b.saleCount, a.saleCount));
        List<JsonObject> goodsRows = new ArrayList<>();
        for (Seed.Goods g : top) goodsRows.add(goods(g));
        List<JsonObject> latest = new ArrayList<>();
        for (Comment c : comments.subList(0, Math.min(3, comments.size()))) latest.add(comment(c));

        JsonObject shopNode = obj("id", shop.id, "name", shop.name, "logoUrl", store.url(shop.logo),
                "subtitle", info.subtitle, "starLevel", shop.score, "latitude", info.latitude,
                "longitude", info.longitude, "phone", shop.phone, "mobile", info.mobile,
                "score", averageScore(comments, shop.score), "extraInfo", info.extraInfo,
                "likeCount", String.valueOf(shopLikes(shop.id)), "tag", info.tag, "description", info.description);
        JsonObject status = obj("collectState", follows(r.str("userId"), shop.id) ? COLLECTED : "",
                "businessHours", info.businessHours);
        JsonObject rating = comments.isEmpty() ? null : obj("commentCount", String.valueOf(comments.size()),
                "title", "店铺评分", "summary", summary(comments), "score", averageScore(comments, shop.score));
        return KakaEnvelope.record(obj("store", shopNode, "status", status, "images", photos(info),
                "banners", bannerRows, "relatedStores", related, "goodsList", goodsRows, "rating", rating,
                "comments", latest, "commentTotal", String.valueOf(comments.size())));
    }

    private JsonObject storeDiscover(Req r) {
        Seed.Shop shop = store.shop(r.str("storeId"));
        if (shop == null) return KakaEnvelope.exception("404", "店铺不存在");
        ShopInfo info = info(shop.id);
        List<Comment> comments = commentsOf(shop.id);
        String score = averageScore(comments, shop.score);
        List<JsonObject> page = new ArrayList<>();
        for (Comment c : MallServer.page(comments, r.num("page", 1), r.num("page_size", 5))) page.add(comment(c));
        String image = info.images.isEmpty() ? store.url(shop.logo) : store.url(info.images.get(0).url);

        JsonObject head = obj("imageUrl", image, "name", shop.name, "starLevel", shop.score, "score", score,
                "intro", info.description, "address", info.address, "businessHours", info.businessHours);
        JsonObject detail = obj("id", shop.id, "name", shop.name, "image", image, "address", info.address,
                "score", score, "latitude", info.latitude, "longitude", info.longitude, "phone", shop.phone,
                "contactName", info.contactName, "images", photos(info));
        JsonObject rating = obj("label", "店铺评分", "count", comments.size() + "条评论", "summary", summary(comments),
                "score", score);
        return KakaEnvelope.record(obj("store", head, "detail", detail, "rating", rating, "comments", page,
                "totalCount", String.valueOf(comments.size())));
    }

    private JsonObject storeLike(Req r) {
        Seed.Shop shop = store.shop(r.str("storeId"));
        if (shop == null) return KakaEnvelope.exception("404", "店铺不存在");
        JsonObject refused = like(shopLikers, "shop:" + shop.id, shop.id, r.str("userId"), "您已赞过该店铺");
        if (refused != null) return refused;
        return KakaEnvelope.record(obj("likeCount", String.valueOf(shopLikes(shop.id))));
    }

    private JsonObject storeSearch(Req r) {
        String keyword = r.text("keyword");
        List<Seed.Shop> found = new ArrayList<>();
        for (Seed.Shop s : store.shops.values()) {
            ShopInfo info = info(s.id);
            if (keyword.isEmpty() || s.name.contains(keyword) || contains(info.subtitle, keyword)
                    || contains(info.address, keyword)) found.add(s);
        }
        if ("score".equals(r.str("orderBy"))) {
            found.sort((a, b) -> Double.compare(stars(averageScore(commentsOf(b.id), b.score)),
                    stars(averageScore(commentsOf(a.id), a.score))));
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Seed.Shop s : found) {
            ShopInfo info = info(s.id);
            rows.add(obj("id", s.id, "strId", s.id, "storeId", s.id, "name", s.name, "logoUrl", store.url(s.logo),
                    "address", info.address, "subtitle", info.subtitle, "starLevel", s.score,
                    "score", averageScore(commentsOf(s.id), s.score), "latitude", info.latitude,
                    "longitude", info.longitude));
        }
        return KakaEnvelope.recordset(rows, r.num("page", 1), r.num("page_size", 10));
    }

    // ------------------------------------------------------------------ promotions

    private JsonObject discountDetail(Req r) {
        Discount d = discounts.get(r.text("discountId"));
        if (d == null) return KakaEnvelope.exception("404", "打折信息不存在");
        Seed.Shop shop = store.shop(d.storeId);
        ShopInfo info = info(shop.id);
        double from = Double.MAX_VALUE, to = 0;
        for (String id : d.goods) {
            Seed.Goods g = store.goods(id);
            from = Math.min(from, g.salePrice);
            to = Math.max(to, g.salePrice);
        }
        List<String> images = new ArrayList<>();
        for (String img : d.images) images.add(store.url(img));
        Coupon c = d.couponId == null ? null : coupons.get(d.couponId);

        JsonObject discount = obj("title", d.title, "subtitle", d.subtitle, "priceFrom", MallServer.money(from),
                "priceTo", MallServer.money(to), "description", d.description, "saleCount", "已售" + d.saleCount,
                "detailUrl", store.url(DISCOUNT_PAGE + "?id=" + d.id));
        JsonObject shopNode = obj("id", shop.id, "name", shop.name, "imageUrl", store.url(shop.logo),
                "collectStatus", follows(r.str("userId"), shop.id) ? COLLECTED : "", "scoreLevel", shop.score,
                "score", averageScore(commentsOf(shop.id), shop.score), "detail", info.address,
                "extra", info.businessHours, "extra2", shop.phone);
        return KakaEnvelope.record(obj("images", images, "discount", discount,
                "couponAmount", c == null ? "0" : c.faceValue,
                "coupon", c == null ? null : obj("rule", rule(c), "date", "有效期至" + c.useEndTime),
                "productId", d.goods.isEmpty() ? null : d.goods.get(0), "store", shopNode));
    }

    private JsonObject discountLike(Req r) {
        Discount d = discounts.get(r.text("discountId"));
        if (d == null) return KakaEnvelope.exception("404", "打折信息不存在");
        JsonObject refused = like(discountLikers, "discount:" + d.id, d.id, r.str("userId"), "您已赞过");
        if (refused != null) return refused;
        int count = d.likes + guestLikes.getOrDefault("discount:" + d.id, 0)
                + discountLikers.getOrDefault(d.id, new HashSet<>()).size();
        return KakaEnvelope.record(obj("likeCount", String.valueOf(count)));
    }

    private String discountPage(Req r) {
        Discount d = discounts.get(r.text("id"));
        if (d == null) return StartEndpoints.page("打折详情", "<p>打折信息不存在</p>");
        StringBuilder body = new StringBuilder("<h3>" + d.title + "</h3>" + d.description + "<ul>");
        for (String id : d.goods) {
            Seed.Goods g = store.goods(id);
            body.append("<li><a href=\"javascript:window.JxMallApp.showProdetail('30','").append(g.id).append("')\">")
                    .append(g.name).append(" ").append(MallServer.money(g.salePrice)).append(" 元/").append(g.unit)
                    .append("</a></li>");
        }
        return StartEndpoints.page(d.title, body + "</ul>");
    }

    // ------------------------------------------------------------------ coupons

    private JsonObject couponDetail(Req r) {
        Coupon c = coupons.get(r.text("couponId"));
        if (c == null) return KakaEnvelope.exception("404", "优惠券不存在");
        Seed.Shop shop = store.shop(c.storeId);
        ShopInfo info = info(shop.id);
        JsonObject coupon = obj("gearType", c.gearType, "faceValue", c.faceValue, "gearName", c.gearName,
                "thresholdMoney", c.thresholdMoney, "useStartTime", c.useStartTime, "useEndTime", c.useEndTime,
                "useCondition", c.useCondition, "usedNotice", c.usedNotice, "useRange", c.useRange);
        JsonObject shopNode = obj("storeId", shop.id, "storeName", shop.name, "logoUrl", store.url(shop.logo),
                "collectStatus", follows(r.str("userId"), shop.id) ? COLLECTED : "", "starLevel", shop.score,
                "score", averageScore(commentsOf(shop.id), shop.score), "address", info.address,
                "phone", shop.phone, "workTime", info.businessHours);
        return KakaEnvelope.record(obj("coupon", coupon, "store", shopNode));
    }

    /** A member claims a coupon once; the claim gets a 12-digit code. */
    private JsonObject couponClaim(Req r) {
        User u = member(r);
        if (u == null) return notLoggedIn();
        Coupon c = coupons.get(r.text("couponId"));
        if (c == null) return KakaEnvelope.exception("404", "优惠券不存在");
        for (CouponClaim k : store.couponClaims) {
            if (k.couponId.equals(c.id) && k.userId.equals(u.id)) {
                return KakaEnvelope.exception("409", "您已领取过该优惠券");
            }
        }
        CouponClaim k = new CouponClaim();
        k.couponId = c.id;
        k.userId = u.id;
        k.storeId = c.storeId;
        k.code = String.format(Locale.US, "%012d", Long.parseLong(store.newId()) * 7919L);
        k.time = Store.now();
        k.name = rule(c);
        k.gearType = c.gearType;
        k.faceValue = c.faceValue;
        k.thresholdMoney = c.thresholdMoney;
        k.useEndTime = c.useEndTime;
        store.couponClaims.add(k);
        return KakaEnvelope.record(obj("id", c.id, "code", k.code));
    }

    /** The member's claimed coupons, newest first. */
    private JsonObject myCoupons(Req r) {
        User u = member(r);
        if (u == null) return notLoggedIn();
        List<JsonObject> rows = new ArrayList<>();
        for (int i = store.couponClaims.size() - 1; i >= 0; i--) {
            CouponClaim k = store.couponClaims.get(i);
            if (!k.userId.equals(u.id)) continue;
            Coupon c = coupons.get(k.couponId);
            rows.add(obj("id", c.id, "code", k.code, "storeId", c.storeId, "storeName", store.shop(c.storeId).name,
                    "gearType", c.gearType, "faceValue", c.faceValue, "gearName", c.gearName,
                    "thresholdMoney", c.thresholdMoney, "useStartTime", c.useStartTime, "useEndTime", c.useEndTime));
        }
        return KakaEnvelope.all(rows);
    }

    /**
     * The coupons on offer whose shop name, use range or gift match the keyword (all for none): by
     * face value ("value", highest first), soonest ending first ("end"), or in their order; one page.
     * (The search results' discount tab, MallInfoListActivity.)
     */
    private JsonObject searchCoupons(Req r) {
        String keyword = r.text("keyword").trim().toLowerCase(Locale.ROOT);
        List<Coupon> found = new ArrayList<>();
        for (Coupon c : coupons.values()) {
            String text = (store.shop(c.storeId).name + " " + c.useRange + " " + c.gearName).toLowerCase(Locale.ROOT);
            if (keyword.isEmpty() || text.contains(keyword)) found.add(c);
        }
        if ("value".equals(r.text("orderBy"))) {
            found.sort((a, b) -> Double.compare(MallServer.number(b.faceValue), MallServer.number(a.faceValue)));
        } else if ("end".equals(r.text("orderBy"))) {
            found.sort((a, b) -> a.useEndTime.compareTo(b.useEndTime));
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Coupon c : found) {
            rows.add(obj("id", c.id, "storeId", c.storeId, "storeName", store.shop(c.storeId).name,
                    "gearType", c.gearType, "faceValue", c.faceValue, "gearName", c.gearName,
                    "thresholdMoney", c.thresholdMoney, "useStartTime", c.useStartTime, "useEndTime", c.useEndTime));
        }
        return KakaEnvelope.recordset(rows, r.num("page", 1), r.num("page_size", 10));
    }

    // ------------------------------------------------------------------ follows

    private JsonObject collect(Req r) {
        User u = member(r);
        if (u == null) return notLoggedIn();
        String type = r.text("collectType");
        String id = r.text("targetId");
        if (TYPE_SHOP.equals(type)) {
            if (store.shop(id) == null) return KakaEnvelope.exception("404", "店铺不存在");
            if (!store.shopFavourites.computeIfAbsent(u.id, k -> new LinkedHashSet<>()).add(id)) {
                return KakaEnvelope.exception("409", "店铺已关注");
            }
        } else if (TYPE_GOODS.equals(type)) {
            if (store.goods(id) == null) return KakaEnvelope.exception("404", "商品不存在");
            if (!store.goodsFavourites.computeIfAbsent(u.id, k -> new LinkedHashSet<>()).add(id)) {
                return KakaEnvelope.exception("409", "商品已关注");
            }
        } else {
            return KakaEnvelope.exception("400", "收藏类型不对");
        }
        return KakaEnvelope.ok();
    }

    private JsonObject cancelCollect(Req r) {
        User u = member(r);
        if (u == null) return notLoggedIn();
        Map<String, Set<String>> favourites = TYPE_SHOP.equals(r.str("collectType")) ? store.shopFavourites
                : store.goodsFavourites;
        Set<String> ids = favourites.get(u.id);
        if (ids != null) ids.remove(r.text("targetId"));
        return KakaEnvelope.ok();
    }

    // ------------------------------------------------------------------ banners, shares

    private JsonObject banner(Req r) {
        Banner b = banners.get(r.text("bannerId"));
        if (b == null) return KakaEnvelope.exception("404", "广告不存在");
        return KakaEnvelope.record(banner(b));
    }

    /** A goods item's share links to its detail page, the others to a share page here. */
    private JsonObject shareInfo(Req r) {
        String type = r.text("type");
        String id = r.text("targetId");
        String[] share = share(type, id);
        if (share == null) return KakaEnvelope.exception("404", "分享内容不存在");
        String url = "30".equals(type) ? GoodsEndpoints.DETAIL_PAGE + "?id=" + id
                : SHARE_PAGE + "?type=" + type + "&id=" + id;
        return KakaEnvelope.record(obj("title", share[0], "content", share[1], "url", store.url(url),
                "imageUrl", share[2]));
    }

    private String sharePage(Req r) {
        String[] share = share(r.text("type"), r.text("id"));
        if (share == null) return StartEndpoints.page("分享", "<p>分享内容不存在</p>");
        return StartEndpoints.page(share[0], "<h3>" + share[0] + "</h3><p>" + share[1] + "</p>");
    }

    /** Title, text and image of what is shared; null when unknown. */
    private String[] share(String type, String id) {
        switch (type) {
            case "30": {
                Seed.Goods g = store.goods(id);
                return g == null ? null : new String[]{g.name, g.ads, store.url(g.img)};
            }
            case "60": {
                Seed.Shop s = store.shop(id);
                return s == null ? null : new String[]{s.name, info(s.id).subtitle, store.url(s.logo)};
            }
            case "70": {
                Discount d = discounts.get(id);
                return d == null ? null : new String[]{d.title, d.subtitle,
                        d.images.isEmpty() ? null : store.url(d.images.get(0))};
            }
            case "80": {
                Coupon c = coupons.get(id);
                return c == null ? null : new String[]{store.shop(c.storeId).name + "优惠券", rule(c) + "，"
                        + c.useRange, store.url(store.shop(c.storeId).logo)};
            }
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ helpers

    private ShopInfo info(String shopId) {
        ShopInfo info = shops.get(shopId);
        return info != null ? info : new ShopInfo();
    }

    private List<Seed.Goods> goodsOf(String shopId) {
        List<Seed.Goods> list = new ArrayList<>();
        for (Seed.Goods g : store.goods.values()) {
            if (shopId.equals(g.storeId)) list.add(g);
        }
        return list;
    }

    /** The comments on the shop's goods, newest first. */
    private List<Comment> commentsOf(String shopId) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : store.comments) {
            Seed.Goods g = store.goods(c.goodsId);
            if (g != null && shopId.equals(g.storeId)) list.add(c);
        }
        list.sort((a, b) -> String.valueOf(b.commentDate).compareTo(String.valueOf(a.commentDate)));
        return list;
    }

    /** The comments' average to the nearest half, as "4_5" or "5"; the seed's score without comments. */
    private static String averageScore(List<Comment> comments, String seedScore) {
        if (comments.isEmpty()) return seedScore;
        double sum = 0;
        for (Comment c : comments) sum += Double.parseDouble(c.score);
        double half = Math.round(sum / comments.size() * 2) / 2.0;
        return half == Math.rint(half) ? String.valueOf((int) half) : (int) half + "_5";
    }

    private static double stars(String score) {
        return Double.parseDouble(score.replace('_', '.'));
    }

    /** "好评率 97%": the share of comments scored 4 or 5. */
    private static String summary(List<Comment> comments) {
        if (comments.isEmpty()) return "暂无评价";
        int good = 0;
        for (Comment c : comments) {
            if (Double.parseDouble(c.score) >= 4) good++;
        }
        return "好评率 " + Math.round(good * 100.0 / comments.size()) + "%";
    }

    private JsonObject comment(Comment c) {
        Seed.Goods g = store.goods(c.goodsId);
        return obj("id", c.id, "productId", c.goodsId, "productName", g.name, "userName", c.loginName,
                "score", c.score, "content", c.summary, "commentTime", c.commentDate);
    }

    private JsonObject goods(Seed.Goods g) {
        List<String> images = new ArrayList<>();
        images.add(store.url(g.img));
        return obj("id", g.id, "name", g.name, "salePrice", MallServer.money(g.salePrice), "unit", g.unit,
                "images", images);
    }

    private List<JsonObject> photos(ShopInfo info) {
        List<JsonObject> list = new ArrayList<>();
        for (Photo p : info.images) list.add(obj("url", store.url(p.url), "description", p.description));
        return list;
    }

    private JsonObject banner(Banner b) {
        return obj("id", b.id, "type", b.type, "targetId", b.targetId, "imageUrl", store.url(b.imageUrl),
                "title", b.title);
    }

    /** "满49元减10元", "满99元打9折", "满68元送..." and the like. */
    private static String rule(Coupon c) {
        switch (c.gearType) {
            case "10":
            case "11":
                return "满" + c.thresholdMoney + "元减" + c.faceValue + "元";
            case "12":
                return "满" + c.thresholdMoney + "元打" + c.gearName;
            default:
                return "满" + c.thresholdMoney + "元送" + c.gearName;
        }
    }

    private boolean follows(String userId, String shopId) {
        Set<String> ids = userId == null ? null : store.shopFavourites.get(userId);
        return ids != null && ids.contains(shopId);
    }

    private int shopLikes(String shopId) {
        return info(shopId).likes + guestLikes.getOrDefault("shop:" + shopId, 0)
                + shopLikers.getOrDefault(shopId, new HashSet<>()).size();
    }

    /**
     * Counts a like: a known member once (a second like is refused), a guest (no or an unknown
     * userId) each time.
     */
    private JsonObject like(Map<String, Set<String>> likers, String guestKey, String id, String userId,
            String refusal) {
        if (store.userById(userId) == null) {
            guestLikes.merge(guestKey, 1, Integer::sum);
            return null;
        }
        if (!likers.computeIfAbsent(id, k -> new HashSet<>()).add(userId)) {
            return KakaEnvelope.exception("409", refusal);
        }
        return null;
    }

    private static boolean contains(String text, String keyword) {
        return text != null && text.contains(keyword);
    }

    private static Data load() {
        return Store.readData("oldstore-data.json", Data.class, null);
    }
}
