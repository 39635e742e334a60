/*
 * Part of the stand-in for the mall's server (see MallServer): the older version's (lib.kaka rpc)
 * answer envelope, and the multipart form bodies its uploads send.
 *
 * The older services build their URLs from the app's one setting, String.format(AppApi.API_URL,
 * path) (com.privatia.mall.app.AppRpcService), with paths under "/kaka/", so an area registers
 * them as s.phone("/kaka/<area>/<method>", r -> ...) in its own endpoints class. They send plain
 * query or form fields (r.str(...)); multipart fields arrive the same way, and a file part as
 * its file name, with its byte count under "<name>.size".
 *
 * The envelope (read by lib.kaka.android.rpc.JsonResponseHandler):
 *   {"status":200, "record":{...}}                                    one entity
 *   {"status":200, "recordset":[...], "paging":{"page":1,"page_size":10,"pages":3,"records":25}}
 *   {"status":200, "recordset":"false"}                               no rows
 *   {"status":200, "exception":"<code>", "exception_message":"<text>"} a refusal (RpcException)
 *   {"status":500, "exception":"<text>"}                              a server failure
 * Every entity's id is its "id" field.
 */
package mallserver;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class KakaEnvelope {

    private KakaEnvelope() {
    }

    /** {"status":200} and the pairs given (an answer without entity). */
    public static JsonObject ok(Object... keyValues) {
        JsonObject o = MallServer.obj(keyValues);
        o.addProperty("status", 200);
        return o;
    }

    /** One entity. */
    public static JsonObject record(Object entity) {
        return ok("record", MallServer.tree(entity));
    }

    /**
     * One page of the rows (page from 1, pageSize rows) with its paging node; no rows at all give
     * the "false" recordset.
     */
    public static JsonObject recordset(List<?> rows, int page, int pageSize) {
        if (rows.isEmpty()) {
            return ok("recordset", "false");
        }
        int size = Math.max(pageSize, 1);
        int pages = (rows.size() + size - 1) / size;
        int from = Math.min((Math.max(page, 1) - 1) * size, rows.size());
        List<Object> cut = new ArrayList<>(rows.subList(from, Math.min(from + size, rows.size())));
        JsonObject paging = MallServer.obj("page", Math.max(page, 1), "page_size", size, "pages", pages,
                "records", rows.size());
        JsonObject o = ok("paging", paging);
        o.add("recordset", MallServer.tree(cut).getAsJsonArray());
        return o;
    }

    /** All the rows on one page (no rows: the "false" recordset). */
    static JsonObject all(List<?> rows) {
        return recordset(rows, 1, rows.size());
    }

    /** A refusal the client turns into RpcException(code, message). */
    public static JsonObject exception(String code, String message) {
        return ok("exception", code, "exception_message", message);
    }

    /** The refusal of a call that needs a member. */
    static JsonObject notLoggedIn() {
        return exception("401", "请先登录");
    }

    /**
     * The member named by userId (or memberId) and token, or by loginName and loginToken (the token
     * being what the app keeps as the password, checked as a login); null if neither checks.
     */
    static User member(Req r) {
        Store st = r.store;
        String token = r.has("token") && !r.text("token").isEmpty() ? r.text("token") : r.text("loginToken");
        if (token.isEmpty()) return null;
        User u = st.userById(r.has("userId") && !r.text("userId").isEmpty() ? r.text("userId") : r.text("memberId"));
        if (u == null) u = st.userByLogin(r.str("loginName"));
        if (u == null || st.login(u.loginname, Store.md5g(token)) == null) return null;
        return u;
    }

    /** The fields of a multipart/form-data body; a file part gives its file name and size. */
    static void parseMultipart(String contentType, InputStream body, Map<String, String> into) throws IOException {
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = "--" + contentType.substring(at + 9).replace("\"", "").trim();
        byte[] data = readAll(body);
        String text = new String(data, StandardCharsets.ISO_8859_1);
        int pos = text.indexOf(boundary);
        while (pos >= 0) {
            int headStart = pos + boundary.length();
            if (text.startsWith("--", headStart)) {
                break;
            }
            int headEnd = text.indexOf("\r\n\r\n", headStart);
            int next = text.indexOf("\r\n" + boundary, headEnd);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = text.substring(headStart, headEnd);
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            int valueStart = headEnd + 4;
            if (name != null) {
                if (fileName != null) {
                    into.put(name, fileName);
                    into.put(name + ".size", String.valueOf(next - valueStart));
                } else {
                    into.put(name, new String(data, valueStart, next - valueStart, StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }

    private static String attribute(String head, String key) {
        String marker = " " + key + "=\"";
        int at = head.indexOf(marker);
        if (at < 0) {
            marker = ";" + key + "=\"";
            at = head.indexOf(marker);
        }
        if (at < 0) {
            return null;
        }
        int start = at + marker.length();
        int end = head.indexOf('"', start);
        return end < 0 ? null : new String(head.substring(start, end).getBytes(StandardCharsets.ISO_8859_1),
                StandardCharsets.UTF_8);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
