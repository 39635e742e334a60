/*
 * Part of the stand-in for the mall's server (see MallServer): hot words, the goods list (search
 * and category), the category tree, the goods detail with its HTML page, and the goods comments.
 */
package mallserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static mallserver.MallServer.fail;
import static mallserver.MallServer.money;
import static mallserver.MallServer.obj;
import static mallserver.MallServer.ok;

final class GoodsEndpoints {

    static final String DETAIL_PAGE = "/phone/product/Mproduct/contentDetail.jhtml";

    static void register(MallServer s) {
        s.phone("/list/mlist/getHotWords.jhtml", r -> ok("result", r.store.data.hotWords));
        s.phone("/list/mlist/productList.jhtml", GoodsEndpoints::list);
        s.phone("/index/mindex/productCat.jhtml", GoodsEndpoints::categories);
        s.phone("/product/Mproduct/productShow.jhtml", GoodsEndpoints::detail);
        s.phone("/product/mComments/moreComments.jhtml", GoodsEndpoints::comments);
        s.html(DETAIL_PAGE, GoodsEndpoints::detailPage);
    }

    /**
     * Goods by keyword (in the name or the search words) and/or category (with all below
     * it); totalCount as a string; shoppingCount is what the member has in the cart saved here.
     */
    private static JsonObject list(Req r) {
        Store st = r.store;
        String catId = r.text("catId");
        String keyWord = r.text("keyWord").toLowerCase(Locale.ROOT);
        Set<String> cats = catId.isEmpty() ? null : st.categoryTree(catId);
        List<Seed.Goods> found = new ArrayList<>();
        for (Seed.Goods g : st.data.goods) {
            if (cats != null && !cats.contains(g.catId)) continue;
            if (!keyWord.isEmpty() && !searchText(g).contains(keyWord)) continue;
            found.add(g);
        }
        User u = st.userById(r.str("userId"));
        Map<String, Double> cart = u == null ? null : st.carts.get(u.id);
        JsonArray result = new JsonArray();
        for (Seed.Goods g : MallServer.page(found, r)) {
            JsonObject o = listItem(st, g);
            o.addProperty("shoppingCount", cart != null && cart.containsKey(g.id) ? cart.get(g.id) : 0);
            result.add(o);
        }
        return ok("totalCount", String.valueOf(found.size()), "result", result);
    }

    /** A goods item's name and search words, in lower case, as keywords are looked up in. */
    static String searchText(Seed.Goods g) {
        return (g.name + " " + (g.keywords == null ? "" : g.keywords)).toLowerCase(Locale.ROOT);
    }

    static JsonObject listItem(Store st, Seed.Goods g) {
        Seed.Shop shop = st.shop(g.storeId);
        return obj("id", g.id, "proName", g.name, "proImg", st.url(g.img),
                "salePrice", money(g.salePrice), "marketPrice", money(g.marketPrice), "unitName", g.unit,
                "accuracy", g.accuracy, "startQuantity", Store.num(g.startQuantity),
                "stepQuantity", Store.num(g.stepQuantity), "maxBuy", Store.num(g.maxBuy),
                "netSaleCount", Store.num(g.saleCount), "commCount", String.valueOf(st.commentsOf(g.id).size()),
                "storeName", shop == null ? null : shop.name, "isPingjia", "0", "promNo", "");
    }

    /** One level of the category tree: the children of parentid at catLevel. */
    private static JsonObject categories(Req r) {
        Store st = r.store;
        String parent = r.text("parentid");
        int level = r.num("catLevel", 1);
        JsonArray list = new JsonArray();
        for (Seed.Category c : st.data.categories) {
            if (c.level == level && parent.equals(c.parentId == null ? "" : c.parentId)) {
                list.add(obj("id", c.id, "catName", c.name, "parentid", c.parentId, "mobileIconUrl", st.url(c.icon)));
            }
        }
        return ok("indexProductCatResponseList", list);
    }

    /** The goods detail (productinfo), with the latest comment, the store and the stock. */
    private static JsonObject detail(Req r) {
        Store st = r.store;
        Seed.Goods g = st.goods(r.str("proId"));
        if (g == null) {
            return fail("商品不存在或已下架");
        }
        Seed.Shop shop = st.shop(g.storeId);
        List<Comment> comments = st.commentsOf(g.id);
        Comment latest = comments.isEmpty() ? null : comments.get(0);
        int good = 0, medium = 0, poor = 0;
        double sum = 0;
        for (Comment c : comments) {
            int score = (int) Math.round(Double.parseDouble(c.score == null ? "5" : c.score));
            sum += score;
            if (score >= 4) good++;
            else if (score == 3) medium++;
            else poor++;
        }
        JsonArray pics = new JsonArray();
        for (String img : g.images) pics.add(st.url(img));
        if (pics.size() == 0) pics.add(st.url(g.img));
        boolean inStock = g.stock >= g.startQuantity;
        JsonObject info = obj("id", g.id, "prono", g.id, "proname", g.name, "ads", g.ads,
                "productPicPathList", pics, "path", st.url(g.img),
                "discountprice", money(g.salePrice), "marketprice", money(g.marketPrice), "unitname", g.unit,
                "netsalecount", Store.num(g.saleCount), "isPingjia", "0", "promNo", "",
                "accuracy", g.accuracy, "startquantity", Store.num(g.startQuantity),
                "stepquantity", Store.num(g.stepQuantity), "actualcount", Store.num(g.stock),
                "maxBuy", Store.num(g.maxBuy), "stockinfo", inStock ? "有货" : "无货", "state", "1",
                "deliverByDeadLine", String.valueOf(g.deliverByDeadLine),
                "deliveryFeeDetail", shop == null ? null : shop.freeCarryCostDetail,
                "freshRemark", g.freshRemark,
                "pickedUpInStores", g.pickUp ? "1" : "0",
                "conncount", String.valueOf(comments.size()),
                "good", String.valueOf(good), "medium", String.valueOf(medium), "poor", String.valueOf(poor),
                "commentScore", comments.isEmpty() ? "0" : String.format(Locale.US, "%.1f", sum / comments.size()),
                "loginName", latest == null ? null : latest.loginName,
                "commentDate", latest == null ? null : latest.commentDate,
                "summary", latest == null ? null : latest.summary,
                "storeId", g.storeId, "storeName", shop == null ? null : shop.name,
                "logoUrl", shop == null ? null : st.url(shop.logo), "score", shop == null ? null : shop.score,
                "contentDetailUrl", st.url(DETAIL_PAGE + "?id=" + g.id));
        return ok("productinfo", info);
    }

    private static String detailPage(Req r) {
        Seed.Goods g = r.store.goods(r.form.get("id"));
        if (g == null) {
            return null;
        }
        StringBuilder body = new StringBuilder(g.detail == null ? "" : g.detail);
        for (String img : g.images) {
            body.append("<p><img style=\"width:100%\" src=\"").append(r.store.url(img)).append("\"></p>");
        }
        return StartEndpoints.page(g.name, body.toString());
    }

    /** The comments of one goods item, newest first, paged; totalCount as a string. */
    private static JsonObject comments(Req r) {
        Store st = r.store;
        List<Comment> all = st.commentsOf(r.str("proId"));
        JsonArray list = new JsonArray();
        for (Comment c : MallServer.page(all, r)) {
            list.add(obj("proId", c.goodsId, "loginName", c.loginName, "summary", c.summary, "score", c.score,
                    "commentDate", c.commentDate, "orderDate", c.orderDate));
        }
        return ok("totalCount", String.valueOf(all.size()), "result", list);
    }
}
