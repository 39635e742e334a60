package com.privatia.mall.order;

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
import mallserver.Store;

/**
 * Orders placed the way the app places them: the submit request it sends, to the server
 * replacement. Member 2001 (13800000001 / 123456, stored value 120.50), pick-up at cabinet C1.
 */
public final class Checkout {

    public static final String USER_ID = "2001";
    public static final String LOGIN = "13800000001";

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
        data.addProperty("userid", USER_ID);
        data.addProperty("loginName", LOGIN);
        data.addProperty("loginPwd", Store.md5g("123456"));
        data.addProperty("memberType", "1");
        data.add("proList", pro);
        data.addProperty("recName", "张三");
        data.addProperty("mobilePhone", LOGIN);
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
        data.addProperty("userId", USER_ID);
        data.addProperty("type", type);
        data.addProperty("discount", "1");
        data.addProperty("mobile", LOGIN);
        data.addProperty("cabinet", "C1");
        data.addProperty("from", "1");
        data.addProperty("isSvcCardDeductible", "1");
        return post(server, "/small/wechat/sPay/setMealPay.jhtml", data);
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
