/*
 * Part of the stand-in for the mall's server (see MallServer): a member's delivery addresses
 * (listed, added, changed and deleted in Store.addresses), the region tree, the delivery choice of
 * a checkout, and the pick-up check and pick-up points of regular orders.
 */
package mallserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static mallserver.MallServer.fail;
import static mallserver.MallServer.number;
import static mallserver.MallServer.obj;
import static mallserver.MallServer.ok;

final class AddressEndpoints {

    static void register(MallServer s) {
        s.phone("/usercenter/maddress/addressList.jhtml", AddressEndpoints::list);
        s.phone("/usercenter/maddress/addOrUpdateAddress.jhtml", AddressEndpoints::save);
        s.phone("/usercenter/maddress/deleteAddress.jhtml", AddressEndpoints::delete);
        s.phone("/usercenter/maddress/readRegion.jhtml", AddressEndpoints::regions);
        s.phone("/usercenter/maddress/delivery.jhtml", AddressEndpoints::delivery);
        s.phone("/usercenter/maddress/checkIsZT.jhtml", AddressEndpoints::checkPickUp);
        s.phone("/usercenter/maddress/sinceTheMentionAddress.jhtml", AddressEndpoints::points);
    }

    /** One of the member's addresses by id; null when it is not theirs. */
    static Address addressOf(Store st, User u, String id) {
        for (Address a : st.addresses) {
            if (a.id.equals(id) && u.id.equals(a.userId)) return a;
        }
        return null;
    }

    static JsonObject json(Address a) {
        return obj("addressId", a.id, "name", a.name, "mobilePhone", a.mobilePhone, "regionId", a.regionId,
                "regionName", a.regionName, "address", a.address, "addrType", a.addrType);
    }

    private static JsonObject list(Req r) {
        User u = r.store.login(r.str("loginName"), r.str("loginPwd"));
        if (u == null) return fail("请先登录");
        List<JsonObject> list = new ArrayList<>();
        for (Address a : r.store.addresses) {
            if (u.id.equals(a.userId)) list.add(json(a));
        }
        return ok("result", list);
    }

    /**
     * A new address ("" id) or a change of one of the member's; regionId names the deepest level,
     * whose path up to the top is stored.
     */
    private static JsonObject save(Req r) {
        Store st = r.store;
        User u = st.login(r.str("loginName"), r.str("loginPwd"));
        if (u == null) return fail("请先登录");
        String name = r.text("name");
        String mobile = r.text("mobilePhone");
        String address = r.text("address");
        if (name.isEmpty()) return fail("请输入收货人姓名");
        if (!AccountEndpoints.isMobile(mobile)) return fail("请输入正确的手机号码");
        if (address.isEmpty()) return fail("请输入详细地址");
        Seed.Region region = st.regions.get(r.text("regionId"));
        if (region == null) return fail("请选择所在地区");
        Address a;
        String id = r.text("addressId");
        if (id.isEmpty()) {
            a = new Address();
            a.id = st.newId();
            a.userId = u.id;
            st.addresses.add(a);
        } else {
            a = addressOf(st, u, id);
            if (a == null) return fail("收货地址不存在");
        }
        a.name = name;
        a.mobilePhone = mobile;
        setRegion(st, a, region);
        a.address = address;
        a.addrType = r.has("addrType") ? r.text("addrType") : "10";
        return ok("addressId", a.id);
    }

    /** Stores the region (the deepest level chosen) as its path of ids and names from the top. */
    static void setRegion(Store st, Address a, Seed.Region region) {
        List<String> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (Seed.Region g = region; g != null; g = st.regions.get(g.parentId)) {
            ids.add(0, g.id);
            names.add(0, g.name);
        }
        a.regionId = String.join(",", ids);
        a.regionName = String.join(",", names);
    }

    private static JsonObject delete(Req r) {
        String id = r.text("addressId");
        for (Address a : r.store.addresses) {
            if (a.id.equals(id)) {
                r.store.addresses.remove(a);
                return ok();
            }
        }
        return fail("收货地址不存在");
    }

    /** The regions below parentid ("" = the top level); an empty list below the last level. */
    private static JsonObject regions(Req r) {
        String parent = r.text("parentid");
        List<JsonObject> list = new ArrayList<>();
        for (Seed.Region g : r.store.data.regions) {
            if (parent.equals(g.parentId == null ? "" : g.parentId)) {
                list.add(obj("regionId", g.id, "regionName", g.name, "parentRegionid", g.parentId));
            }
        }
        return ok("result", list);
    }

    /** The delivery choice of a checkout: "1" pick-up or "2" home delivery, with its address text. */
    private static JsonObject delivery(Req r) {
        User u = r.store.login(r.str("loginName"), r.str("loginPwd"));
        if (u == null) return fail("请先登录");
        String sendType = r.text("sendType");
        if (!"1".equals(sendType) && !"2".equals(sendType)) return fail("配送方式有误");
        return ok();
    }

    /** "true" when every goods item asked for can be fetched at a pick-up point. */
    private static JsonObject checkPickUp(Req r) {
        List<CartEndpoints.Line> lines = CartEndpoints.lines(r.store, r.arr("proList"));
        boolean all = !lines.isEmpty();
        for (CartEndpoints.Line l : lines) all &= l.goods.pickUp;
        return ok("result", String.valueOf(all));
    }

    /** Straight-line distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static JsonObject json(Seed.Mention m, double lat, double lng) {
        return obj("key", m.key, "name", m.name, "value", m.value, "lat", m.lat, "lng", m.lng,
                "iconType", m.iconType, "nearest2Coord",
                String.format(Locale.US, "%.1fkm", km(lat, lng, number(m.lat), number(m.lng))));
    }

    /** The pick-up points nearest a position first; none when some goods cannot be fetched there. */
    static List<Seed.Mention> pointsNear(Store st, boolean allPickUp, double lat, double lng) {
        List<Seed.Mention> found = new ArrayList<>();
        if (allPickUp) {
            for (Seed.Mention m : st.data.mentions) {
                if ("point".equals(m.kind)) found.add(m);
            }
        }
        found.sort((a, b) -> Double.compare(km(lat, lng, number(a.lat), number(a.lng)),
                km(lat, lng, number(b.lat), number(b.lng))));
        return found;
    }

    /** The pick-up points of regular orders, nearest first; none when some goods cannot be fetched. */
    private static JsonObject points(Req r) {
        User u = r.store.login(r.str("loginName"), r.str("loginPwd"));
        if (u == null) return fail("请先登录");
        List<CartEndpoints.Line> lines = CartEndpoints.lines(r.store, r.arr("proList"));
        boolean all = !lines.isEmpty();
        for (CartEndpoints.Line l : lines) all &= l.goods.pickUp;
        double lat = r.dbl("lat", 0);
        double lng = r.dbl("lng", 0);
        List<JsonObject> list = new ArrayList<>();
        for (Seed.Mention m : pointsNear(r.store, all, lat, lng)) list.add(json(m, lat, lng));
        return ok("result", list);
    }

    private AddressEndpoints() {
    }
}
