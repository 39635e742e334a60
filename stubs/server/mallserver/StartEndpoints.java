/*
 * Part of the stand-in for the mall's server (see MallServer): the launch ad, the home page's cards
 * and goods list, the notices (news) with their pages, the promotion pages, and the package share
 * code.
 */
package mallserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static mallserver.MallServer.fail;
import static mallserver.MallServer.money;
import static mallserver.MallServer.obj;
import static mallserver.MallServer.ok;

final class StartEndpoints {

    static final String NEWS_PAGE = "/phone/index/mindex/newsDetail.jhtml";
    static final String WEB_PAGE = "/phone/page.jhtml";
    /** A promotion's page by its id (the launch ad's type 20): /promotion/activityDetail/<id>.html. */
    static final String PROMOTION_PAGE = "/promotion/activityDetail/";

    static void register(MallServer s) {
        s.phone("/index/mindex/startUpAdvance.jhtml", StartEndpoints::launchAd);
        s.phone("/index/mHome/index.jhtml", StartEndpoints::index);
        s.phone("/index/mHome/indexProList.jhtml", StartEndpoints::indexGoods);
        s.phone("/index/mindex/bullentinList.jhtml", StartEndpoints::news);
        s.small("/product/setMeal/setMealCode.jhtml", StartEndpoints::shareCode);
        s.html(NEWS_PAGE, StartEndpoints::newsPage);
        s.html(WEB_PAGE, StartEndpoints::webPage);
        for (Seed.Page p : s.store().data.pages) {
            s.html(PROMOTION_PAGE + p.id + ".html", r -> seedPage(r.store, p.id));
        }
    }

    /** The launch ad when the server offers one; no "result" otherwise. */
    private static JsonObject launchAd(Req r) {
        Seed.LaunchAd ad = r.store.data.launchAd;
        if (!r.store.launchAdOn || ad == null) {
            return ok();
        }
        return ok("result", obj("title", ad.title, "imgpath", r.store.url(ad.imgpath),
                "typeno", ad.typeno, "type", ad.type));
    }

    /** The home page's cards; the goods cards are paged by pageNo/pageSize (two goods a card). */
    private static JsonObject index(Req r) {
        Store st = r.store;
        JsonArray cards = new JsonArray();
        for (Seed.Card c : st.data.homeCards) {
            if (c.type == 5) {
                List<Seed.Goods> goods = new ArrayList<>();
                for (String id : c.goods) {
                    Seed.Goods g = st.goods(id);
                    if (g != null) goods.add(g);
                }
                List<JsonObject> goodsCards = goodsCards(st, c.style, goods);
                for (JsonObject gc : MallServer.page(goodsCards, r.num("pageNo", 1), r.num("pageSize", goodsCards.size()))) {
                    cards.add(gc);
                }
                continue;
            }
            JsonArray items = new JsonArray();
            if (c.type == 3) {
                int n = 0;
                for (Seed.News news : newsOf(st, c.newsType)) {
                    if (n++ == 5) break;
                    items.add(obj("openType", 3, "openNo", news.id, "title", news.title,
                            "subTitle", dateOnly(news.date)));
                }
            } else {
                for (Seed.CardItem i : c.items) {
                    items.add(obj("imgUrl", st.url(i.imgUrl), "openType", i.openType, "openNo", i.openNo,
                            "openUrl", st.url(i.openUrl), "title", i.title, "subTitle", i.subTitle));
                }
            }
            cards.add(obj("type", c.type, "title", c.title, "subTitle", c.subTitle, "style", style(c.style), "items", items));
        }
        return ok("result", obj("cards", cards));
    }

    /** The home goods list: catType 0 all, 1 fruit, 2 vegetables; page{pageNo,pageSize,totalCount}. */
    private static JsonObject indexGoods(Req r) {
        Store st = r.store;
        String catType = r.text("catType");
        String catId = "1".equals(catType) ? "1677" : "2".equals(catType) ? "1722" : null;
        List<Seed.Goods> goods = new ArrayList<>();
        java.util.Set<String> cats = catId == null ? null : st.categoryTree(catId);
        for (Seed.Goods g : st.data.goods) {
            if (cats == null || cats.contains(g.catId)) goods.add(g);
        }
        int pageNo = Math.max(1, r.num("pageNo", 1));
        int pageSize = r.num("pageSize", 10);
        List<Seed.Goods> page = MallServer.page(goods, pageNo, pageSize);
        JsonArray cards = new JsonArray();
        for (JsonObject c : goodsCards(st, null, page)) {
            cards.add(c);
        }
        return ok("page", obj("pageNo", pageNo, "pageSize", pageSize, "totalCount", goods.size()),
                "result", obj("cards", cards));
    }

    private static List<JsonObject> goodsCards(Store st, Seed.Style style, List<Seed.Goods> goods) {
        List<JsonObject> cards = new ArrayList<>();
        for (int i = 0; i < goods.size(); i += 2) {
            JsonArray items = new JsonArray();
            items.add(goodsItem(st, goods.get(i)));
            if (i + 1 < goods.size()) items.add(goodsItem(st, goods.get(i + 1)));
            cards.add(obj("type", 5, "style", style(style), "items", items));
        }
        return cards;
    }

    private static JsonObject goodsItem(Store st, Seed.Goods g) {
        Seed.Shop shop = st.shop(g.storeId);
        return obj("imgUrl", st.url(g.img), "openType", 2, "openNo", g.id, "title", g.name, "subTitle", g.ads,
                "price", money(g.salePrice), "marketPrice", money(g.marketPrice), "unit", g.unit,
                "saleCount", Store.num(g.saleCount), "startQuantity", Store.num(g.startQuantity),
                "storeLogo", shop == null ? null : st.url(shop.logo), "storeName", shop == null ? null : shop.name);
    }

    private static JsonObject style(Seed.Style s) {
        if (s == null) {
            return obj("bgColor", "#FFFFFF", "subColor", "#333333");
        }
        return obj("bgColor", s.bgColor, "subColor", s.subColor);
    }

    /** Notices of one type, newest first: totalCount (string) and newslist[], paged by pageno/pagesize. */
    private static JsonObject news(Req r) {
        Store st = r.store;
        List<Seed.News> all = newsOf(st, r.str("type"));
        JsonArray list = new JsonArray();
        for (Seed.News n : MallServer.page(all, r.num("pageno", 1), r.num("pagesize", 20))) {
            list.add(obj("id", n.id, "title", n.title, "inputdate", n.date,
                    "linkaddress", st.url(NEWS_PAGE + "?id=" + n.id)));
        }
        return ok("totalCount", String.valueOf(all.size()), "newslist", list);
    }

    /** The notices of one type (all for none), newest first. */
    static List<Seed.News> newsOf(Store st, String type) {
        List<Seed.News> list = new ArrayList<>();
        for (Seed.News n : st.data.news) {
            if (type == null || type.isEmpty() || type.equals(n.type)) list.add(n);
        }
        list.sort((a, b) -> b.date.compareTo(a.date));
        return list;
    }

    private static String dateOnly(String dateTime) {
        return dateTime != null && dateTime.length() >= 10 ? dateTime.substring(0, 10) : dateTime;
    }

    private static String newsPage(Req r) {
        String id = r.form.get("id");
        for (Seed.News n : r.store.data.news) {
            if (n.id.equals(id)) {
                return page(n.title, "<p>" + n.date + "</p>" + n.content);
            }
        }
        return null;
    }

    private static String webPage(Req r) {
        return seedPage(r.store, r.form.get("id"));
    }

    /** A page of the data file (Seed.Page) by id; null when there is none. */
    static String seedPage(Store st, String id) {
        for (Seed.Page p : st.data.pages) {
            if (p.id.equals(id)) {
                return page(p.title, p.content);
            }
        }
        return null;
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    /** The member's package share code, issued once and kept. */
    private static JsonObject shareCode(Req r) {
        User u = r.store.userById(r.str("userId"));
        if (u == null) {
            return fail("请先登录");
        }
        if (u.shareCode == null) {
            u.shareCode = "S" + u.id + Long.toString(Math.abs(r.store.randomToken().hashCode()) % 100000L);
        }
        return ok("result", u.shareCode);
    }
}
