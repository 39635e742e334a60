/*
 * Part of the stand-in for the mall's server (see MallServer): one request as an endpoint sees it.
 */
package mallserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

public class Req {
    public final MallServer server;
    public final Store store;
    public final String method;
    /** The full path, e.g. "/phone/login/Mlogin/login.jhtml". */
    public final String path;
    /** The plain form and query fields. */
    public final Map<String, String> form;
    /** The parsed requestData; without one, the form fields as JSON strings. */
    public final JsonObject json;

    Req(MallServer server, Store store, String method, String path, Map<String, String> form) {
        this.server = server;
        this.store = store;
        this.method = method;
        this.path = path;
        this.form = form;
        JsonObject j = null;
        String data = form.get("requestData");
        if (data != null && !data.trim().isEmpty()) {
            JsonElement e = JsonParser.parseString(data);
            if (e.isJsonObject()) {
                j = e.getAsJsonObject();
            }
        }
        if (j == null) {
            j = new JsonObject();
            for (Map.Entry<String, String> f : form.entrySet()) {
                j.addProperty(f.getKey(), f.getValue());
            }
        }
        json = j;
    }

    public boolean has(String key) {
        JsonElement e = json.get(key);
        return e != null && !e.isJsonNull();
    }

    /** The value as a string (a number or boolean as its text); null when absent. */
    public String str(String key) {
        JsonElement e = json.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonPrimitive()) {
            return e.getAsString();
        }
        return e.toString();
    }

    /** The value as a string; "" when absent. */
    public String text(String key) {
        String s = str(key);
        return s == null ? "" : s.trim();
    }

    /** The value as an int (number or numeric string); def when absent or not a number. */
    public int num(String key, int def) {
        String s = str(key);
        if (s == null) {
            return def;
        }
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The value as a double; def when absent or not a number. */
    public double dbl(String key, double def) {
        String s = str(key);
        if (s == null) {
            return def;
        }
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static JsonElement parse(String s) {
        try {
            return JsonParser.parseString(s);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The value as an array (also when sent as a JSON string); an empty one when absent. */
    public JsonArray arr(String key) {
        JsonElement e = json.get(key);
        if (e != null && e.isJsonPrimitive()) {
            e = parse(e.getAsString());
        }
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** The value as an object (also when sent as a JSON string); null when absent. */
    public JsonObject obj(String key) {
        JsonElement e = json.get(key);
        if (e != null && e.isJsonPrimitive()) {
            e = parse(e.getAsString());
        }
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }
}
