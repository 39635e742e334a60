/*
 * Part of the stand-in for the mall's server (see MallServer): the older version's goods and home
 * calls (com.privatia.mall.modules.goods.service.GoodsServiceImpl2 and
 * com.privatia.mall.modules.home.model.ChannelModelImpl) under /phone/kaka/goods and /kaka/home
 * (the share contents, /kaka/share/info, are OldStoreEndpoints'), answered in the lib.kaka
 * envelope (KakaEnvelope): the goods detail with its specs, the comments of a goods item or a
 * shop, goods by type (clearance "23"), the goods search by keyword, category and promotion with
 * its category counts, the home channels, and the discover posts with their likes, comments and
 * replies.
 *
 * Goods, shops, comments, members and favourites are the shared ones in Store. Kept here, from
 * oldgoods-data.json beside this file: the channels, which goods belong to a type, the spec
 * groups (goods that are variants of each other), the goods' promotion extras (special price,
 * promotion, sale times, group buy), and the discover posts with their seed comments; likes and
 * new comments live in memory.
 */
package mallserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static mallserver.KakaEnvelope.member;
import static mallserver.KakaEnvelope.notLoggedIn;
import static mallserver.MallServer.money;
import static mallserver.MallServer.obj;

final class OldGoodsEndpoints {

    /** The shape of oldgoods-data.json. */
    static final class Data {
        List<Channel> channels = new ArrayList<>();
        Map<String, List<String>> goodsTypes = new LinkedHashMap<>();
        List<SpecGroup> specGroups = new ArrayList<>();
        Map<String, Extra> goodsExtras = new LinkedHashMap<>();
        List<Discover> discovers = new ArrayList<>();
        List<DiscoverComment> discoverComments = new ArrayList<>();
    }

    static final class Channel {
        String id;
        String name;
        String movable;
        String selected;
    }

    /** Goods that are variants of each other: each goods' value in each dimension. */
    static final class SpecGroup {
        List<String> dims = new ArrayList<>();
        Map<String, List<String>> goods = new LinkedHashMap<>();
    }

    /** What a goods item has beyond the shared seed. */
    static final class Extra {
        String specialPrice;
        String promotionId;
        String promotionName;
        String startTime;
        String endTime;
        String serviceInfo;
        String fixedPriceFlag;
        String doubleDealFlag;
        String tagFlag;
        String showPromoTag1;
        String showPromoTag2;
        String showPromoTag3;
        String showPromoTag4;
        String groupBuyPrice;
        String groupName;
        String groupSales;
        String groupDescription;
        String groupRating;
        String groupImageUrl;
        String specId;
        String specName;
        String specLabel;
        List<String> specValues;
    }

    static final class Discover {
        String id;
        String title;
        String backgroundUrl;
        String linkUrl;
        String content;
        String summary;
        List<String> images = new ArrayList<>();
        String description;
        int likeCount;
        String storeId;
    }

    static final class DiscoverComment {
        String id;
        String discoverId;
        String userId;
        String userName;
        String replyToUserId;
        String replyToName;
        String content;
        String time;
    }

    private final Store store;
    private final Data data;
    private final Map<String, Discover> discovers = new LinkedHashMap<>();
    private final List<DiscoverComment> comments = new ArrayList<>();
    /** Who liked each post. */
    private final Map<String, Set<String>> likes = new HashMap<>();

    private OldGoodsEndpoints(Store store) {
        this.store = store;
        this.data = load();
        for (Discover d : data.discovers) discovers.put(d.id, d);
        for (DiscoverComment c : data.discoverComments) {
            if (c.id == null) c.id = store.newId();
            comments.add(c);
        }
    }

    static void register(MallServer s) {
        OldGoodsEndpoints e = new OldGoodsEndpoints(s.store());
        s.phone("/kaka/goods/detail", e::detail);
        s.phone("/kaka/goods/rates", e::rates);
        s.phone("/kaka/goods/byType", e::byType);
        s.phone("/kaka/goods/query", e::query);
        s.phone("/kaka/home/channels", e::channels);
        s.phone("/kaka/home/discover/detail", e::discoverDetail);
        s.phone("/kaka/home/discover/like", e::like);
        s.phone("/kaka/home/discover/comment", e::comment);
        s.phone("/kaka/home/discover/deleteComment", e::deleteComment);
        s.html("/phone/kaka/discover/page", e::discoverPage);
    }

    // ------------------------------------------------------------------ goods

    private Extra extra(Seed.Goods g) {
        Extra x = data.goodsExtras.get(g.id);
        return x == null ? new Extra() : x;
    }

    /** The price a buyer pays now: the special price of a promotion, else the sale price. */
    private double price(Seed.Goods g) {
        Extra x = extra(g);
        return x.specialPrice != null ? Double.parseDouble(x.specialPrice) : g.salePrice;
    }

    private boolean soldOut(Seed.Goods g) {
        return g.stock < g.startQuantity;
    }

    /** A row of a goods list or grid. */
    private JsonObject row(Seed.Goods g) {
        JsonArray images = new JsonArray();
        images.add(store.url(g.img));
        return obj("id", g.id, "productId", g.id, "name", g.name, "subtitle", g.ads,
                "salePrice", money(price(g)), "originalPrice", money(g.marketPrice), "unit", g.unit,
                "images", images);
    }

    /** One goods item with its prices, quantity rules, shop, ratings, specs and the member's follows. */
    private JsonObject detail(Req r) {
        Seed.Goods g = store.goods(r.str("proId"));
        if (g == null) return KakaEnvelope.exception("404", "商品不存在或已下架");
        Extra x = extra(g);
        Seed.Shop shop = store.shop(g.storeId);
        User u = store.userById(r.str("userId"));
        JsonArray images = new JsonArray();
        for (String img : g.images) images.add(store.url(img));
        if (images.size() == 0) images.add(store.url(g.img));
        int good = 0, middle = 0, bad = 0;
        List<Comment> all = store.commentsOf(g.id);
        for (Comment c : all) {
            int score = (int) Math.round(Double.parseDouble(c.score == null ? "5" : c.score));
            if (score >= 4) good++;
            else if (score == 3) middle++;
            else bad++;
        }
        double pay = price(g);
        JsonObject o = obj("id", g.id, "productId", g.id, "name", g.name, "subtitle", g.ads, "images", images,
                "originalPrice", money(g.marketPrice), "salePrice", money(g.salePrice),
                "specialPrice", x.specialPrice, "unit", g.unit, "unitType", g.accuracy,
                "discount", pay < g.marketPrice ? String.format(Locale.US, "%.1f", pay / g.marketPrice * 10) : "0",
                "stock", Store.num(g.stock), "stockDisplay", Store.num(g.stock),
                "minQuantity", Store.num(g.startQuantity), "quantityStep", Store.num(g.stepQuantity),
                "purchaseLimit", Store.num(g.maxBuy),
                "serviceInfo", x.serviceInfo, "fixedPriceFlag", x.fixedPriceFlag, "doubleDealFlag", x.doubleDealFlag,
                "tagFlag", x.tagFlag, "promotionId", x.promotionId, "promotionName", x.promotionName,
                "startTime", x.startTime, "endTime", x.endTime,
                "showPromoTag1", x.showPromoTag1, "showPromoTag2", x.showPromoTag2,
                "showPromoTag3", x.showPromoTag3, "showPromoTag4", x.showPromoTag4,
                "groupBuyPrice", x.groupBuyPrice, "groupName", x.groupName, "groupSales", x.groupSales,
                "groupDescription", x.groupDescription, "groupRating", x.groupRating,
                "groupImageUrl", x.groupImageUrl == null ? null : store.url(x.groupImageUrl),
                "specId", x.specId, "specName", x.specName, "specLabel", x.specLabel, "specValues", x.specValues,
                "specOptions", specOptions(g),
                "storeId", g.storeId, "shopName", shop == null ? null : shop.name,
                "shopLogoUrl", shop == null ? null : store.url(shop.logo), "shopRating", shop == null ? null : shop.score,
                "contact", shop == null ? null : shop.phone,
                "goodRate", rate(good, all.size()), "middleRate", rate(middle, all.size()),
                "badRate", rate(bad, all.size()),
                "detailUrl", store.url(GoodsEndpoints.DETAIL_PAGE + "?id=" + g.id),
                "collectFlag", u != null && contains(store.goodsFavourites.get(u.id), g.id) ? "1" : "0",
                "storeCollectStatus", u != null && contains(store.shopFavourites.get(u.id), g.storeId)
                        ? "COLLECTED" : "UNCOLLECTED");
        return KakaEnvelope.record(o);
    }

    private static String rate(int n, int total) {
        return total == 0 ? "0%" : Math.round(n * 100.0 / total) + "%";
    }

    private static boolean contains(Set<String> set, String id) {
        return set != null && set.contains(id);
    }

    /**
     * The goods' spec dimensions, each with the goods' own value and every value of the group:
     * a value leads to the variant with that value and the goods' values in the other dimensions;
     * it is unavailable ("0") when no such variant exists or that variant is sold out.
     */
    private JsonArray specOptions(Seed.Goods g) {
        JsonArray options = new JsonArray();
        for (SpecGroup group : data.specGroups) {
            List<String> own = group.goods.get(g.id);
            if (own == null) continue;
            for (int d = 0; d < group.dims.size(); d++) {
                JsonArray children = new JsonArray();
                List<String> seen = new ArrayList<>();
                for (List<String> values : group.goods.values()) {
                    String value = values.get(d);
                    if (seen.contains(value)) continue;
                    seen.add(value);
                    String variant = variant(group, own, d, value);
                    Seed.Goods v = store.goods(variant);
                    children.add(obj("value", value, "valueId", variant == null ? "" : variant,
                            "available", v == null || soldOut(v) ? "0" : "1"));
                }
                options.add(obj("title", group.dims.get(d), "value", own.get(d), "valueId", g.id,
                        "children", children));
            }
        }
        return options;
    }

    /** The goods of the group with value in dimension d and own's values elsewhere, or null. */
    private static String variant(SpecGroup group, List<String> own, int d, String value) {
        for (Map.Entry<String, List<String>> e : group.goods.entrySet()) {
            List<String> values = e.getValue();
            boolean match = values.get(d).equals(value);
            for (int i = 0; match && i < values.size(); i++) {
                if (i != d && !values.get(i).equals(own.get(i))) match = false;
            }
            if (match) return e.getKey();
        }
        return null;
    }

    /** The comments of a goods item, or of all a shop's goods when no productId is given; newest first. */
    private JsonObject rates(Req r) {
        String productId = r.text("productId");
        String storeId = r.text("storeId");
        List<Comment> found = new ArrayList<>();
        if (!productId.isEmpty()) {
            found.addAll(store.commentsOf(productId));
        } else if (!storeId.isEmpty()) {
            for (Comment c : store.comments) {
                Seed.Goods g = store.goods(c.goodsId);
                if (g != null && storeId.equals(g.storeId)) found.add(c);
            }
            found.sort(Comparator.comparing((Comment c) -> String.valueOf(c.commentDate)).reversed());
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Comment c : found) {
            rows.add(obj("id", c.id, "userName", c.loginName, "score", c.score, "content", c.summary,
                    "commentDate", c.commentDate));
        }
        return KakaEnvelope.recordset(rows, r.num("page", 1), r.num("page_size", 10));
    }

    /** The goods of a type (e.g. "23" clearance), in the type's order or by the order asked for. */
    private JsonObject byType(Req r) {
        List<Seed.Goods> found = new ArrayList<>();
        for (String id : data.goodsTypes.getOrDefault(r.text("typeId"), new ArrayList<>())) {
            Seed.Goods g = store.goods(id);
            if (g != null) found.add(g);
        }
        sort(found, r.text("orderBy"));
        List<JsonObject> rows = new ArrayList<>();
        for (Seed.Goods g : found) rows.add(row(g));
        return KakaEnvelope.recordset(rows, r.num("page", 1), r.num("page_size", 10));
    }

    private void sort(List<Seed.Goods> goods, String orderBy) {
        switch (orderBy) {
        case "sales":
            goods.sort(Comparator.comparingDouble((Seed.Goods g) -> g.saleCount).reversed());
            break;
        case "priceAsc":
            goods.sort(Comparator.comparingDouble(this::price));
            break;
        case "priceDesc":
            goods.sort(Comparator.comparingDouble(this::price).reversed());
            break;
        case "new":
            goods.sort(Comparator.comparing((Seed.Goods g) -> g.id).reversed());
            break;
        default:
            break;
        }
    }

    /**
     * Goods by keyword (name, search words, sub-title) and category (with all below it), only
     * those on promotion when asked; one page, with the level-3 categories of everything the
     * keyword found and how many goods each holds.
     */
    private JsonObject query(Req r) {
        String keyword = r.text("keyword").trim().toLowerCase(Locale.ROOT);
        String categoryId = r.text("categoryId");
        boolean promotion = "1".equals(r.text("promotion"));
        Set<String> cats = categoryId.isEmpty() ? null : store.categoryTree(categoryId);
        List<Seed.Goods> matched = new ArrayList<>();
        for (Seed.Goods g : store.data.goods) {
            if (promotion && extra(g).specialPrice == null) continue;
            String text = (g.name + " " + (g.keywords == null ? "" : g.keywords) + " " + (g.ads == null ? "" : g.ads))
                    .toLowerCase(Locale.ROOT);
            if (!keyword.isEmpty() && !text.contains(keyword)) continue;
            matched.add(g);
        }
        Map<String, Integer> counts = new LinkedHashMap<>();
        List<Seed.Goods> found = new ArrayList<>();
        for (Seed.Goods g : matched) {
            counts.merge(g.catId, 1, Integer::sum);
            if (cats == null || cats.contains(g.catId)) found.add(g);
        }
        sort(found, r.text("orderBy"));
        int page = Math.max(1, r.num("page", 1));
        int size = Math.max(1, r.num("page_size", 10));
        List<JsonObject> rows = new ArrayList<>();
        for (Seed.Goods g : MallServer.page(found, page, size)) rows.add(row(g));
        List<JsonObject> categories = new ArrayList<>();
        for (Map.Entry<String, Integer> c : counts.entrySet()) {
            Seed.Category cat = store.category(c.getKey());
            categories.add(obj("id", c.getKey(), "name", cat == null ? c.getKey() : cat.name,
                    "count", String.valueOf(c.getValue())));
        }
        JsonObject paging = obj("currentPage", page, "pageSize", size, "pages", (found.size() + size - 1) / size,
                "records", found.size());
        return KakaEnvelope.record(obj("goods", rows, "paging", paging, "categories", categories));
    }

    // ------------------------------------------------------------------ home

    private JsonObject channels(Req r) {
        return KakaEnvelope.all(data.channels);
    }

    private Set<String> likesOf(String discoverId) {
        return likes.computeIfAbsent(discoverId, k -> new HashSet<>());
    }

    /** A post's like count, whether the member liked it, and its comments (newest first). */
    private JsonObject discoverDetail(Req r) {
        Discover d = discovers.get(r.text("discoverId"));
        if (d == null) return KakaEnvelope.exception("404", "内容不存在");
        Set<String> liked = likesOf(d.id);
        List<JsonObject> rows = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            DiscoverComment c = comments.get(i);
            if (!d.id.equals(c.discoverId)) continue;
            rows.add(obj("id", c.id, "userId", c.userId, "userName", c.userName, "replyToUserId", c.replyToUserId,
                    "replyToName", c.replyToName, "content", c.content, "time", c.time));
        }
        return KakaEnvelope.record(obj("likeCount", String.valueOf(d.likeCount + liked.size()),
                "liked", liked.contains(r.text("userId")) ? "1" : "0", "comments", rows));
    }

    /** One like per member. */
    private JsonObject like(Req r) {
        User u = member(r);
        if (u == null) return notLoggedIn();
        Discover d = discovers.get(r.text("discoverId"));
        if (d == null) return KakaEnvelope.exception("404", "内容不存在");
        if (!likesOf(d.id).add(u.id)) return KakaEnvelope.exception("409", "您已经赞过了");
        return KakaEnvelope.record(obj("likeCount", String.valueOf(d.likeCount + likesOf(d.id).size())));
    }

    /** A comment on a post, or a reply to one of its comments (to that comment's writer). */
    private JsonObject comment(Req r) {
        User u = member(r);
        if (u == null) return notLoggedIn();
        Discover d = discovers.get(r.text("discoverId"));
        if (d == null) return KakaEnvelope.exception("404", "内容不存在");
        String content = r.text("content").trim();
        if (content.isEmpty()) return KakaEnvelope.exception("400", "请输入评论内容");
        DiscoverComment c = new DiscoverComment();
        String parentId = r.text("replyParentId");
        if (!parentId.isEmpty()) {
            DiscoverComment parent = commentById(parentId);
            if (parent == null || !d.id.equals(parent.discoverId)) {
                return KakaEnvelope.exception("404", "回复的评论不存在");
            }
            c.replyToUserId = parent.userId;
            c.replyToName = parent.userName;
        }
        c.id = store.newId();
        c.discoverId = d.id;
        c.userId = u.id;
        c.userName = u.name != null ? u.name : u.loginname;
        c.content = content;
        c.time = Store.now();
        comments.add(c);
        return KakaEnvelope.ok();
    }

    /** Only the writer may delete a comment. */
    private JsonObject deleteComment(Req r) {
        User u = member(r);
        if (u == null) return notLoggedIn();
        DiscoverComment c = commentById(r.text("commentId"));
        if (c == null) return KakaEnvelope.exception("404", "评论不存在");
        if (!u.id.equals(c.userId)) return KakaEnvelope.exception("403", "只能删除自己的评论");
        comments.remove(c);
        return KakaEnvelope.ok();
    }

    private DiscoverComment commentById(String id) {
        for (DiscoverComment c : comments) {
            if (c.id.equals(id)) return c;
        }
        return null;
    }

    /** A post shown as a web page (posts with a linkUrl). */
    private String discoverPage(Req r) {
        Discover d = discovers.get(r.form.get("id"));
        if (d == null) return null;
        return StartEndpoints.page(d.title, "<h3>" + d.title + "</h3><p>" + (d.summary == null ? "" : d.summary) + "</p>");
    }

    // ------------------------------------------------------------------ the data file

    private static Data load() {
        return Store.readData("oldgoods-data.json", Data.class, null);
    }
}
