/*
 * Exercises DefaultRemoteServiceCall's GET, POST and multipart POST against a local MallServer
 * whose echo endpoint returns what it parsed from each request. Each test gets a fresh server in
 * start(), which stop() shuts down. record() pulls the "record" object out of each answer, so
 * assertions compare what was sent with what arrived.
 */
package lib.kaka.android.rpc;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.net.ConnectException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import lib.kaka.android.lang.SystemException;
import mallserver.KakaEnvelope;
import mallserver.MallServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The older services' HTTP client against the server replacement. */
public class DefaultRemoteServiceCallTest {

    private MallServer server;
    private String url;
    private final DefaultRemoteServiceCall call = new DefaultRemoteServiceCall();

    @Before
    public void start() {
        // A new server for each test, since failures() stops its server partway through.
        server = new MallServer().start();
        // What the request brought, as the server read it.
        server.phone("/kaka/test/echo", r -> KakaEnvelope.record(MallServer.obj("id", "1", "method", r.method,
                "q", r.str("q"), "note", r.str("note"), "photo", r.str("photo"), "size", r.str("photo.size"))));
        // The client calls the "/phone" prefixed path, while the handler is registered under
        // "/kaka/test/echo".
        url = server.baseUrl() + "/phone/kaka/test/echo";
    }

    @After
    public void stop() {
        server.stop();
    }

    private static JsonObject record(InputStream body) throws Exception {
        String json = IOUtils.toString(body, StandardCharsets.UTF_8);
        // The body must be a JSON object with a "record" member; otherwise getAsJsonObject throws
        // and the test fails.
        return JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("record");
    }

    /**
     * Takes keys and values in alternation into an ordered map, so params("note", "x") gives
     * {note=x}. An odd count throws on the last key.
     */
    private static Map<String, String> params(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    @Test
    public void getPostAndMultipart() throws Exception {
        // The value holds a space, "&", "=" and non-ASCII text, so it comes back whole only if the
        // client encodes it.
        JsonObject got = record(call.get(url, params("q", "绿茶 & 红茶=1")));
        assertEquals("GET", got.get("method").getAsString());
        assertEquals("绿茶 & 红茶=1", got.get("q").getAsString());

        JsonObject posted = record(call.post(url, params("note", "好评，五星")));
        assertEquals("POST", posted.get("method").getAsString());
        assertEquals("好评，五星", posted.get("note").getAsString());

        File photo = File.createTempFile("photo", ".png");
        // The server reports a 300-byte part as size "300", with the temp file's own name as the
        // part's file name.
        Files.write(photo.toPath(), new byte[300]);
        Map<String, RemoteServiceCall.Attachment> files = new LinkedHashMap<>();
        files.put("photo", new RemoteServiceCall.Attachment(photo, "image/png"));
        JsonObject uploaded = record(call.postWithAttachment(url, params("note", "晒图"), files));
        assertEquals("晒图", uploaded.get("note").getAsString());
        assertEquals(photo.getName(), uploaded.get("photo").getAsString());
        assertEquals("300", uploaded.get("size").getAsString());
    }

    @Test
    public void failures() {
        try {
            // An unregistered path answers 404, which surfaces as a RemoteServerException carrying
            // that status.
            call.get(server.baseUrl() + "/phone/kaka/test/none", null);
            fail();
        } catch (RemoteServerException e) {
            assertEquals(404, e.getServerResponseStatus());
        }
        // With the server stopped, the post cannot connect, and the client wraps the
        // ConnectException in a SystemException.
        server.stop();
        try {
            call.post(url, params("note", "x"));
            fail();
        } catch (SystemException e) {
            assertTrue(e.getCause() instanceof ConnectException);
        }
    }
}
