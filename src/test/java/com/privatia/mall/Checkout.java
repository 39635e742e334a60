package com.privatia.mall;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import mallserver.MallServer;
import mallserver.Order;
import mallserver.OrderLine;
import mallserver.Store;

import static com.privatia.mall.Screens.MEMBER;
import static com.privatia.mall.Screens.MEMBER_ID;

/**
 * Orders of the seeded member (Screens.MEMBER), placed the way the app places them (the submit
 * request it sends, to the server replacement) or put straight into the server's store.
 */
public final class Checkout {

    private Checkout() {
    }

    /** A cart checkout, paid online. goodsIdAndCount: "10001", "2", ... Returns the order's number. */
    public static String place(MallServer server, String... goodsIdAndCount) throws Exception {
        JsonArray pro = new JsonArray();
        for (int i = 0; i < goodsIdAndCount.length; i += 2) {
            JsonObject p = new JsonObject();
            p.addProperty("proId", goodsIdAndCount[i]);
            p.addProperty("pcount", goodsIdAndCount[i + 1]);
            p.addProperty("proType", "0");
            pro.add(p);
        }
        JsonObject data = new JsonObject();
        data.addProperty("userid", MEMBER_ID);
        data.addProperty("loginName", MEMBER);
        data.addProperty("loginPwd", Store.md5g("123456"));
        data.addProperty("memberType", "1");
        data.add("proList", pro);
        data.addProperty("recName", "张三");
        data.addProperty("mobilePhone", MEMBER);
        data.addProperty("deliverMode", "1");
        data.addProperty("payMode", "1");
        data.addProperty("addressId", "C1");
        data.addProperty("invoiceNeed", "2");
        return post(server, "/phone/order/morder/submitOrder.jhtml", data);
    }

    /**
     * A package bought the way the package screens buy one (discount price, the stored-value card
     * paying): the vegetable package (9.90) is paid at once. Cabinet C1. Returns the order's number.
     */
    public static String buyPackage(MallServer server, String type) throws Exception {
        JsonObject data = new JsonObject();
        data.addProperty("userId", MEMBER_ID);
        data.addProperty("type", type);
        data.addProperty("discount", "1");
        data.addProperty("mobile", MEMBER);
        data.addProperty("cabinet", "C1");
        data.addProperty("from", "1");
        data.addProperty("isSvcCardDeductible", "1");
        return post(server, "/small/wechat/sPay/setMealPay.jhtml", data);
    }

    /**
     * An order in the server's store, one line per goods id and count pair, in the given state, to
     * be paid online and unpaid, delivered to an address.
     */
    public static Order order(Store st, String state, Object... goodsAndCounts) {
        Order o = new Order();
        o.id = st.newId();
        o.orderNo = st.newOrderNo();
        o.userId = MEMBER_ID;
        o.storeId = st.goods((String) goodsAndCounts[0]).storeId;
        o.storeName = st.shop(o.storeId).name;
        o.state = state;
        o.payState = "0";
        o.payMode = "1";
        o.deliverMode = "2";
        o.orderDate = Store.now();
        for (int i = 0; i < goodsAndCounts.length; i += 2) {
            String goodsId = (String) goodsAndCounts[i];
            OrderLine l = new OrderLine();
            l.id = st.newId();
            l.goodsId = goodsId;
            l.proName = st.goods(goodsId).name;
            l.img = st.goods(goodsId).img;
            l.unitName = st.goods(goodsId).unit;
            l.price = st.goods(goodsId).salePrice;
            l.count = ((Number) goodsAndCounts[i + 1]).doubleValue();
            o.lines.add(l);
        }
        st.orders.add(o);
        return o;
    }

    private static String post(MallServer server, String path, JsonObject data) throws Exception {
        String body = "requestData=" + URLEncoder.encode(data.toString(), StandardCharsets.UTF_8);
        HttpRequest request = HttpRequest.newBuilder(URI.create(server.baseUrl() + path))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(body)).build();
        String reply = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
        JsonObject json = JsonParser.parseString(reply).getAsJsonObject();
        if (json.get("code").getAsInt() != 0) {
            throw new IllegalStateException(reply);
        }
        return json.get("orderNo").getAsString();
    }
}
