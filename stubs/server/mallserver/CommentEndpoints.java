/*
 * Part of the stand-in for the mall's server (see MallServer): the goods a member may comment on
 * (the goods lines of their completed orders) and writing a comment, stored in Store.comments where
 * the goods' comments list reads it.
 */
package mallserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import static mallserver.MallServer.fail;
import static mallserver.MallServer.obj;
import static mallserver.MallServer.ok;

final class CommentEndpoints {

    static void register(MallServer s) {
        s.phone("/product/mComments/productList.jhtml", CommentEndpoints::goods);
        s.phone("/product/mComments/comment.jhtml", CommentEndpoints::comment);
    }

    /** The goods of the member's completed orders, newest order first, each marked commented or not. */
    private static JsonObject goods(Req r) {
        User u = r.store.login(r.str("loginName"), r.str("loginPwd"));
        if (u == null) return fail("请先登录");
        List<Order> orders = r.store.ordersOf(u.id);
        JsonArray result = new JsonArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (!"4".equals(o.state)) continue;
            for (OrderLine l : o.lines) {
                if (l.goodsId == null) continue;
                Comment c = commentOn(r.store, l);
                result.add(obj("proId", l.goodsId, "proName", l.proName, "thumbnail", r.store.url(l.img),
                        "storeId", o.storeId, "storeName", o.storeName, "orderId", o.id, "orderNo", o.orderNo,
                        "orderDate", o.orderDate, "isCommented", l.commented ? "1" : "0",
                        "summary", c == null ? null : c.summary, "score", c == null ? null : c.score,
                        "commDate", c == null ? null : c.commentDate));
            }
        }
        return ok("result", result);
    }

    /** The comment written on an order's goods line, or null. */
    static Comment commentOn(Store st, OrderLine l) {
        for (Comment c : st.comments) {
            if (l.id.equals(c.orderLineId)) return c;
        }
        return null;
    }

    /**
     * Comments on a goods line of a completed order (orderDetailId is the order's id): once per
     * line, with text; the score is the mean of the kpi scores (1..5).
     */
    private static JsonObject comment(Req r) {
        User u = r.store.login(r.str("loginName"), r.str("loginPwd"));
        if (u == null) return fail("请先登录");
        Order o = r.store.orderById(r.text("orderDetailId"));
        if (o == null || !u.id.equals(o.userId)) return fail("订单不存在");
        if (!"4".equals(o.state)) return fail("订单完成后才能评价");
        OrderLine line = null;
        for (OrderLine l : o.lines) {
            if (r.text("proId").equals(l.goodsId)) line = l;
        }
        if (line == null) return fail("订单中没有该商品");
        if (line.commented) return fail("该商品已评价");
        String text = r.text("comments");
        if (text.isEmpty()) return fail("评论内容不能为空");
        int sum = 0, n = 0;
        for (JsonElement e : r.arr("kpiScoreList")) {
            JsonObject k = e.getAsJsonObject();
            int score = k.has("kpiScore") ? (int) Double.parseDouble(k.get("kpiScore").getAsString()) : 0;
            if (score < 1 || score > 5) return fail("评分须为1到5分");
            sum += score;
            n++;
        }
        Comment c = new Comment();
        c.id = r.store.newId();
        c.goodsId = line.goodsId;
        c.userId = u.id;
        c.loginName = u.loginname;
        c.summary = text;
        c.score = String.valueOf(n == 0 ? r.num("overAllScore", 5) : Math.round((float) sum / n));
        c.commentDate = Store.now();
        c.orderDate = o.orderDate;
        c.orderId = o.id;
        c.orderLineId = line.id;
        r.store.comments.add(c);
        line.commented = true;
        return ok();
    }
}
