/*
 * Part of the stand-in for the mall's server (see MallServer): the shape of data.json, the seed
 * data that Store loads (goods, stores, categories, home cards, news, regions, pick-up points,
 * packages, users, comments...). Field names are the JSON keys.
 */
package mallserver;

import java.util.ArrayList;
import java.util.List;

public class Seed {

    public static class Goods {
        public String id;
        public String name;
        /** A level-3 category id. */
        public String catId;
        public String storeId;
        /** Image paths ("img/...png"), made absolute with Store.url. */
        public String img;
        public List<String> images = new ArrayList<>();
        public double salePrice;
        public double marketPrice;
        public String unit;
        /** Decimal places of a quantity: "0", "1" or "2". */
        public String accuracy = "0";
        public double startQuantity = 1;
        public double stepQuantity = 1;
        /** Most a member may buy at once; 0 = no limit. */
        public double maxBuy;
        public double stock;
        public double saleCount;
        /** Sub-title shown under the name. */
        public String ads;
        public String freshRemark;
        /** The goods' HTML detail page body. */
        public String detail;
        /** Extra words a search matches besides the name. */
        public String keywords;
        /** 1 = delivered the same day, 2 = next day. */
        public int deliverByDeadLine = 1;
        /** Can be fetched at a pick-up point. */
        public boolean pickUp = true;
    }

    public static class Shop {
        public String id;
        public String name;
        public String logo;
        /** Star score, "4_5" meaning 4.5. */
        public String score;
        public String phone;
        public String freeCarryCostDetail;
        public double carryCost;
        /** Orders from this sum up carry no delivery fee. */
        public double freeCarryAmount;
        /** Offers invoices (store "36"). */
        public boolean invoice;
    }

    public static class Category {
        public String id;
        public String name;
        /** "" for level 1. */
        public String parentId = "";
        public int level;
        public String icon;
    }

    public static class CardItem {
        public String imgUrl;
        public int openType;
        public String openNo;
        public String openUrl;
        public String title;
        public String subTitle;
    }

    public static class Style {
        public String bgColor;
        public String subColor;
    }

    public static class Card {
        /** 1 banner, 2 menu, 3 news, 4 ad, 5 goods. */
        public int type;
        public String title;
        public String subTitle;
        public Style style;
        public List<CardItem> items = new ArrayList<>();
        /** Goods cards: the goods ids, two to a card; items are built from the goods. */
        public List<String> goods = new ArrayList<>();
        /** News cards: the news type whose latest titles make the items. */
        public String newsType;
    }

    public static class News {
        public String id;
        /** "12" notices. */
        public String type;
        public String title;
        /** "yyyy-MM-dd HH:mm:ss". */
        public String date;
        /** HTML body of the news page. */
        public String content;
    }

    public static class LaunchAd {
        /** Whether the server offers a launch ad at all. */
        public boolean on;
        public String title;
        public String imgpath;
        /** 10 news page, 20 promotion page, 30 goods. */
        public String type;
        public String typeno;
    }

    public static class Region {
        public String id;
        public String name;
        /** "" for the top level. */
        public String parentId = "";
    }

    public static class Mention {
        public String key;
        public String name;
        /** The address text. */
        public String value;
        public String lat;
        public String lng;
        /** Marker icon, "2".."7". */
        public String iconType;
        /** "point" pick-up point (regular orders), "cabinet" pick-up cabinet (free purchase, packages). */
        public String kind;
        public String phone;
    }

    /** A fruit or vegetable package (套餐). */
    public static class SetMeal {
        /** "1" fruit, "2" fruit and vegetables, "3" vegetables. */
        public String type;
        public String name;
        /** Price of the whole package and what a member pays with the discount. */
        public double price;
        public double discountPrice;
        /** Deliveries in one package. */
        public int count;
        /** Goods a member must tick besides the base ones. */
        public int minCount;
        /** Always delivered, cannot be unticked. */
        public List<String> baseGoods = new ArrayList<>();
        /** The goods to choose from. */
        public List<String> goods = new ArrayList<>();
        /** New this season. */
        public List<String> newGoods = new ArrayList<>();
    }

    /** A web page the server serves (promotions: /phone/page.jhtml?id=; the help page, id "help"). */
    public static class Page {
        public String id;
        public String title;
        public String content;
    }

    public static class SeedUser {
        public String id;
        public String loginname;
        public String name;
        /** Plain text; Store keeps md5'(password). */
        public String password;
        public String gradeid;
        public String gradeValue;
        public double svccardbalance;
        public double creditFixedAmt;
        public double creditRemainingAmt;
    }

    public List<Shop> stores = new ArrayList<>();
    public List<Category> categories = new ArrayList<>();
    public List<Goods> goods = new ArrayList<>();
    public List<Card> homeCards = new ArrayList<>();
    public List<String> hotWords = new ArrayList<>();
    public List<News> news = new ArrayList<>();
    public LaunchAd launchAd = new LaunchAd();
    public List<Page> pages = new ArrayList<>();
    public List<Region> regions = new ArrayList<>();
    public List<Mention> mentions = new ArrayList<>();
    public List<SetMeal> packages = new ArrayList<>();
    public List<SeedUser> users = new ArrayList<>();
    public List<Comment> comments = new ArrayList<>();
    public List<Invite> invites = new ArrayList<>();
    public List<Address> addresses = new ArrayList<>();
}
