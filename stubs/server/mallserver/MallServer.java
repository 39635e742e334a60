/*
 * Stands in for the mall's server (https://shop.example/phone and /small): a small HTTP server on
 * 127.0.0.1 with a free port, started in-process by the tests and by the start command. It works on
 * its own data (Store: the seed in data.json beside this file plus the users, carts, addresses,
 * orders, comments and payments that change as the app calls it). No reply is canned: each is
 * computed from the request and the state.
 *
 * Use:
 *   MallServer server = new MallServer().start();
 *   ApiHttpClient.setApiUrl(server.baseUrl() + "/phone%s");
 *   AppApi.API_SMALL_URL = server.baseUrl() + "/small%s";
 *   server.store().smsCode("13800000000");   // the SMS a phone would receive
 *   server.stop();
 *
 * The main version's protocol: POST, one form field "requestData" holding a JSON object (a GET
 * query is read the same way); the reply is one JSON object whose status fields are "code" (int,
 * 0 = ok) and "message", with the payload keys at the top level beside them
 * (com.garnerex.bean.Result reads the status fields).
 *
 * Adding endpoints (one class per area, e.g. CartEndpoints, OrderEndpoints):
 *   final class CartEndpoints {
 *       static void register(MallServer s) {
 *           s.phone("/cart/mcart/shopCart.jhtml", r -> {
 *               Store st = r.store;
 *               User u = st.userById(r.str("userid"));       // or st.login(loginName, loginPwd)
 *               if (u == null) return MallServer.fail("请先登录");
 *               return MallServer.ok("cart", MallServer.obj("storeName", "...", "items", list));
 *           });
 *           s.small("/product/setMeal/freeBuyInfo.jhtml", r -> ...);   // under /small
 *       }
 *   }
 * and add one line "CartEndpoints.register(this);" to registerAll() below.
 * - phone(path, h) / small(path, h) / route(fullPath, h): h gets a Req (r.json = the parsed
 *   requestData, or the plain form/query fields as strings when there is none; r.str(key),
 *   r.num(key, def), r.arr(key), r.form, r.store, r.server) and returns the reply object.
 * - ok(k1, v1, k2, v2, ...) = {"code":0,"message":"成功",k1:v1,...}; fail(msg) = {"code":1,
 *   "message":msg}; obj(k1, v1, ...) builds a JsonObject; values go through Gson (String, number,
 *   JsonElement, List, Map, objects), null values are left out. page(list, r) / page(list, pageNo,
 *   pageSize) cut one page; money(double) formats "0.00", round2(double) rounds to the cent and
 *   number(text) reads a number (0 when it is none).
 * - The older version's protocol (lib.kaka) uses plain form/query fields (multipart too): its
 *   endpoints read r.form / r.str(...) and answer with KakaEnvelope's record / recordset /
 *   exception (see KakaEnvelope for its paths).
 * - html(fullPath, h) serves a web page (h returns the HTML); url(path) makes an absolute URL on
 *   this server. Images: any path under /img/ answers a small PNG of one colour, so image URLs
 *   in the data are written as "img/....png" and made absolute with url(...).
 * - State: r.store (Store) holds the seed (data.json, typed by Seed: goods, shops, categories,
 *   regions, mentions, packages... with lookups goods(id), shop(id), categoryTree(catId)) and the
 *   records that change: users (User), addresses (Address), carts (saved cart per member), orders
 *   (Order with OrderLine), comments (Comment), payments (Payment), invites (Invite); helpers
 *   userById, login(loginName, pwdHash), ordersOf, orderByNo, newId, newOrderNo, now, qty, md5g.
 *   Add a field to a shared record or Seed (and its data to data.json) when an area needs it;
 *   an area's own settings may sit in its own file beside data.json.
 * Handlers run one at a time (under the Store's lock). An unknown path answers HTTP 404 with a
 * JSON body (code 404) and is logged to stderr, as is any exception (HTTP 500).
 */
package mallserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class MallServer {

    /** One endpoint: gets the request, returns the whole reply object. */
    public interface Handler {
        JsonObject handle(Req r) throws Exception;
    }

    /** One web page: gets the request, returns HTML. */
    public interface HtmlHandler {
        String handle(Req r) throws Exception;
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, HtmlHandler> pages = new HashMap<>();
    private HttpServer http;
    private ExecutorService executor;
    private String baseUrl;

    public MallServer() {
        store = new Store();
        registerAll();
    }

    /** The list of areas: each adds its endpoints. */
    private void registerAll() {
        StartEndpoints.register(this);
        GoodsEndpoints.register(this);
        AccountEndpoints.register(this);
        OrderEndpoints.register(this);
        CommentEndpoints.register(this);
        ChargesEndpoints.register(this);
        CartEndpoints.register(this);
        AddressEndpoints.register(this);
        MemberEndpoints.register(this);
        OldStoreEndpoints.register(this);
        OldGoodsEndpoints.register(this);
        OldOrderEndpoints.register(this);
        OldAddressEndpoints.register(this);
    }

    public MallServer start() {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        store.baseUrl = baseUrl;
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "mallserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    /** e.g. "http://127.0.0.1:40123" (no trailing slash). */
    public String baseUrl() {
        return baseUrl;
    }

    public Store store() {
        return store;
    }

    /** An absolute URL on this server for a path such as "img/goods/1001.png" or "/phone/...". */
    public String url(String path) {
        return store.url(path);
    }

    public void route(String fullPath, Handler h) {
        if (routes.put(fullPath, h) != null) {
            throw new IllegalStateException("route registered twice: " + fullPath);
        }
    }

    public void phone(String path, Handler h) {
        route("/phone" + path, h);
    }

    public void small(String path, Handler h) {
        route("/small" + path, h);
    }

    public void html(String fullPath, HtmlHandler h) {
        pages.put(fullPath, h);
    }

    // ------------------------------------------------------------------ replies

    public static JsonObject ok(Object... keyValues) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("message", "成功");
        putAll(o, keyValues);
        return o;
    }

    public static JsonObject fail(String message) {
        return fail(1, message);
    }

    public static JsonObject fail(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    public static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        putAll(o, keyValues);
        return o;
    }

    public static JsonElement tree(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        }
        if (value instanceof JsonElement) {
            return (JsonElement) value;
        }
        return GSON.toJsonTree(value);
    }

    private static void putAll(JsonObject o, Object[] keyValues) {
        if (keyValues.length % 2 != 0) {
            throw new IllegalArgumentException("keys and values must pair up");
        }
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            if (v != null) {
                o.add((String) keyValues[i], tree(v));
            }
        }
    }

    /** One page (pageNo from 1) of a list; an empty list past the end. */
    public static <T> List<T> page(List<T> list, int pageNo, int pageSize) {
        if (pageNo < 1) {
            pageNo = 1;
        }
        if (pageSize < 1) {
            return new ArrayList<>(list);
        }
        long from = (long) (pageNo - 1) * pageSize;
        if (from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList((int) from, (int) Math.min(list.size(), from + pageSize)));
    }

    /** One page by the request's pageNo/pageSize (20 when absent). */
    public static <T> List<T> page(List<T> list, Req r) {
        return page(list, r.num("pageNo", 1), r.num("pageSize", 20));
    }

    public static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    /** An amount to the cent. */
    public static double round2(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    /** A number written as text; 0 for null or anything else. */
    public static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ transport

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(path));
                return;
            }
            Map<String, String> form = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), form);
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                    parseForm(new String(KakaEnvelope.readAll(ex.getRequestBody()), StandardCharsets.UTF_8), form);
                } else if (type.startsWith("multipart/form-data")) {
                    KakaEnvelope.parseMultipart(type, ex.getRequestBody(), form);
                }
            }
            Req r = new Req(this, store, ex.getRequestMethod(), path, form);
            HtmlHandler page = pages.get(path);
            if (page != null) {
                String html;
                synchronized (store) {
                    html = page.handle(r);
                }
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
                        (html == null ? "<html><body>404</body></html>" : html).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Handler h = routes.get(path);
            if (h == null) {
                System.err.println("[mallserver] no route: " + ex.getRequestMethod() + " " + path);
                sendJson(ex, 404, fail(404, "无此接口：" + path));
                return;
            }
            JsonObject reply;
            synchronized (store) {
                reply = h.handle(r);
            }
            sendJson(ex, 200, reply);
        } catch (Throwable t) {
            System.err.println("[mallserver] error on " + path);
            t.printStackTrace();
            sendJson(ex, 500, fail(500, "服务器错误"));
        } finally {
            ex.close();
        }
    }

    private static void sendJson(HttpExchange ex, int status, JsonObject body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private final Map<String, byte[]> pngCache = Collections.synchronizedMap(new HashMap<>());

    /** A 120x120 PNG of one colour, picked from the path, so each picture looks its own. */
    private byte[] png(String path) throws IOException {
        byte[] cached = pngCache.get(path);
        if (cached != null) {
            return cached;
        }
        float hue = (path.hashCode() & 0xffff) / 65536f;
        int rgb = Color.HSBtoRGB(hue, 0.45f, 0.9f);
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 120; y++) {
            for (int x = 0; x < 120; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        byte[] bytes = out.toByteArray();
        pngCache.put(path, bytes);
        return bytes;
    }
}
