/*
 * Part of the stand-in for the mall's server (see MallServer): all its state in one place. The
 * seed (goods, stores, categories, home cards, news, regions, pick-up points, packages, seed
 * users and comments) comes from data.json beside this file; users, SMS codes, addresses, saved
 * carts, orders, comments, payments and invites live in memory and change as the app calls the
 * server. A test reads it as a user reads a phone (smsCode) or sets its switches (launchAdOn).
 */
package mallserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class Store {

    public final Seed data;

    // seed, by id
    public final Map<String, Seed.Goods> goods = new LinkedHashMap<>();
    public final Map<String, Seed.Shop> shops = new LinkedHashMap<>();
    public final Map<String, Seed.Category> categories = new LinkedHashMap<>();
    public final Map<String, Seed.Region> regions = new LinkedHashMap<>();
    public final Map<String, Seed.Mention> mentions = new LinkedHashMap<>();
    public final Map<String, Seed.SetMeal> packages = new LinkedHashMap<>();

    // state
    public final Map<String, User> users = new LinkedHashMap<>();
    public final List<Address> addresses = new ArrayList<>();
    /** The carts saved on the server: userId → goodsId → count. */
    public final Map<String, Map<String, Double>> carts = new HashMap<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Comment> comments = new ArrayList<>();
    public final List<Payment> payments = new ArrayList<>();
    public final List<Invite> invites = new ArrayList<>();
    /** The last SMS code sent to each mobile. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** Web-page (picture) codes handed out and not used yet. */
    public final Set<String> webCodes = new HashSet<>();
    /** Reset-password signs per mobile, from a checked SMS code. */
    public final Map<String, String> signs = new HashMap<>();
    /** Favourite goods and shops per member: userId → goods ids / shop ids, oldest first. */
    public final Map<String, Set<String>> goodsFavourites = new HashMap<>();
    public final Map<String, Set<String>> shopFavourites = new HashMap<>();
    /** Shop coupons the members claimed (older version), oldest first. */
    public final List<CouponClaim> couponClaims = new ArrayList<>();
    /** Whether the server offers its launch ad (seeded from data.json's launchAd.on). */
    public boolean launchAdOn;

    /** Set by MallServer.start(). */
    String baseUrl = "";
    private final Random random = new Random();
    private int nextId = 100000;

    public Store() {
        data = load();
        for (Seed.Goods g : data.goods) goods.put(g.id, g);
        for (Seed.Shop s : data.stores) shops.put(s.id, s);
        for (Seed.Category c : data.categories) categories.put(c.id, c);
        for (Seed.Region r : data.regions) regions.put(r.id, r);
        for (Seed.Mention m : data.mentions) mentions.put(m.key, m);
        for (Seed.SetMeal p : data.packages) packages.put(p.type, p);
        for (Seed.SeedUser s : data.users) {
            User u = new User();
            u.id = s.id;
            u.loginname = s.loginname;
            u.mobile = s.loginname;
            u.name = s.name;
            u.pwd = md5g(s.password);
            if (s.gradeid != null) u.gradeid = s.gradeid;
            if (s.gradeValue != null) u.gradeValue = s.gradeValue;
            u.svccardbalance = s.svccardbalance;
            u.creditFixedAmt = s.creditFixedAmt;
            u.creditRemainingAmt = s.creditRemainingAmt;
            u.createdAt = now();
            users.put(u.id, u);
        }
        for (Comment c : data.comments) {
            if (c.id == null) c.id = newId();
            comments.add(c);
        }
        for (Invite i : data.invites) {
            if (i.id == null) i.id = newId();
            invites.add(i);
        }
        for (Address a : data.addresses) {
            if (a.id == null) a.id = newId();
            addresses.add(a);
        }
        launchAdOn = data.launchAd != null && data.launchAd.on;
    }

    // ------------------------------------------------------------------ the data file

    /**
     * data.json: the system property mallserver.data if set, else as readData finds a data file.
     */
    private static Seed load() {
        return readData("data.json", Seed.class, System.getProperty("mallserver.data"));
    }

    /**
     * A data file NAME of this server as TYPE: the path FIRST if given, else stubs/server/mallserver/NAME
     * under the project dir (Maven's basedir, or the working dir), else mallserver/NAME on the class path.
     */
    static <T> T readData(String name, Class<T> type, String first) {
        List<Path> candidates = new ArrayList<>();
        if (first != null) candidates.add(Paths.get(first));
        for (String base : new String[]{System.getProperty("basedir"), System.getProperty("user.dir")}) {
            if (base != null) candidates.add(Paths.get(base, "stubs", "server", "mallserver", name));
        }
        try {
            for (Path p : candidates) {
                if (Files.isRegularFile(p)) {
                    try (Reader r = Files.newBufferedReader(p, StandardCharsets.UTF_8)) {
                        return MallServer.GSON.fromJson(r, type);
                    }
                }
            }
            try (InputStream in = Store.class.getResourceAsStream("/mallserver/" + name)) {
                if (in != null) {
                    return MallServer.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), type);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + name, e);
        }
        throw new IllegalStateException(name + " not found; tried " + candidates);
    }

    // ------------------------------------------------------------------ lookups

    /** An absolute URL on the server for "img/x.png", "/phone/..." or an already absolute URL. */
    public String url(String path) {
        if (path == null || path.isEmpty()) return path;
        if (path.startsWith("http:") || path.startsWith("https:")) return path;
        return baseUrl + (path.startsWith("/") ? path : "/" + path);
    }

    public Seed.Goods goods(String id) {
        return id == null ? null : goods.get(id);
    }

    public Seed.Shop shop(String id) {
        return id == null ? null : shops.get(id);
    }

    public Seed.Category category(String id) {
        return id == null ? null : categories.get(id);
    }

    /** The category and all below it. */
    public Set<String> categoryTree(String catId) {
        Set<String> ids = new HashSet<>();
        if (catId == null) return ids;
        ids.add(catId);
        boolean grown = true;
        while (grown) {
            grown = false;
            for (Seed.Category c : data.categories) {
                if (ids.contains(c.parentId) && ids.add(c.id)) grown = true;
            }
        }
        return ids;
    }

    public User userById(String id) {
        return id == null ? null : users.get(id);
    }

    public User userByLogin(String loginname) {
        if (loginname == null) return null;
        for (User u : users.values()) {
            if (loginname.equals(u.loginname) || loginname.equals(u.mobile)) return u;
        }
        return null;
    }

    /**
     * The member whose password hash (as the app sends it) matches: the stored one, or md5' of the
     * pKey issued at an SMS-code login. Null when unknown or wrong.
     */
    public User login(String loginname, String pwdHash) {
        User u = userByLogin(loginname);
        if (u == null || pwdHash == null) return null;
        if (pwdHash.equals(u.pwd)) return u;
        if (u.pKey != null && pwdHash.equals(md5g(u.pKey))) return u;
        return null;
    }

    public List<Order> ordersOf(String userId) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders) {
            if (o.userId != null && o.userId.equals(userId)) list.add(o);
        }
        return list;
    }

    public Order orderByNo(String orderNo) {
        for (Order o : orders) {
            if (o.orderNo.equals(orderNo)) return o;
        }
        return null;
    }

    public Order orderById(String id) {
        for (Order o : orders) {
            if (o.id.equals(id)) return o;
        }
        return null;
    }

    /** Comments on one goods item, newest first. */
    public List<Comment> commentsOf(String goodsId) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments) {
            if (c.goodsId != null && c.goodsId.equals(goodsId)) list.add(c);
        }
        list.sort((a, b) -> String.valueOf(b.commentDate).compareTo(String.valueOf(a.commentDate)));
        return list;
    }

    /** The cart a member saved on the server (created empty on first use). */
    public Map<String, Double> cartOf(String userId) {
        return carts.computeIfAbsent(userId, k -> new LinkedHashMap<>());
    }

    // ------------------------------------------------------------------ SMS codes

    /** Sends a new SMS code to a mobile (kept until used or replaced) and returns it. */
    public String issueSms(String mobile) {
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        return code;
    }

    /** The last SMS code sent to a mobile, as its owner reads it on the phone; null when none. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Whether the code is the one sent to the mobile; a right code is used up. */
    public boolean useSms(String mobile, String code) {
        String sent = smsCodes.get(mobile);
        if (sent == null || !sent.equals(code)) return false;
        smsCodes.remove(mobile);
        return true;
    }

    // ------------------------------------------------------------------ helpers

    public String newId() {
        return String.valueOf(++nextId);
    }

    /** e.g. "20240501123456" + a running number. */
    public String newOrderNo() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + (++nextId);
    }

    public String randomToken() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** A quantity written with the goods' accuracy ("0", "1", "2" decimal places). */
    public static String qty(double count, String accuracy) {
        int places = 0;
        try {
            places = Integer.parseInt(accuracy == null ? "0" : accuracy.trim());
        } catch (NumberFormatException e) {
            places = 0;
        }
        return String.format(Locale.US, "%." + Math.max(0, Math.min(2, places)) + "f", count);
    }

    /** A plain number without trailing zeros: 1.0 → "1", 0.5 → "0.5". */
    public static String num(double d) {
        if (d == Math.rint(d)) return String.valueOf((long) d);
        return String.valueOf(Math.round(d * 100) / 100.0);
    }

    public static String md5(String plain) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The password hash the app sends: md5 in lower-case hex with 'e' replaced by 'g'. */
    public static String md5g(String plain) {
        return md5(plain).replace('e', 'g');
    }
}
