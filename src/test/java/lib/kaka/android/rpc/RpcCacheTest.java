/*
 * Checks the GET cache of AppRpcService through VisitService. Its endpoint answers with a counter
 * that rises on every request, so a returned count shows whether the server or the cache answered.
 * The tests step through the ReadCacheStrategy values, the freshness period in minutes and the
 * online flag. age() back-dates the cache file's modification time to make an entry stale without
 * waiting.
 */
package lib.kaka.android.rpc;

import com.privatia.mall.Host;
import com.privatia.mall.app.AppRpcService;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import lib.kaka.android.lang.entity.StringEntity;
import lib.kaka.android.rpc.v2.RpcBaseServiceImpl.ReadCacheStrategy;
import lib.kaka.android.rpc.v2.StringEntityJsonResponseHandler;
import mallserver.KakaEnvelope;
import mallserver.MallServer;

import static lib.kaka.android.rpc.v2.RpcBaseServiceImpl.ReadCacheStrategy.ALWAYS_READ_CACHE;
import static lib.kaka.android.rpc.v2.RpcBaseServiceImpl.ReadCacheStrategy.NEVER_READ_CACHE;
import static lib.kaka.android.rpc.v2.RpcBaseServiceImpl.ReadCacheStrategy.READ_CACHE_FIRST;
import static lib.kaka.android.rpc.v2.RpcBaseServiceImpl.ReadCacheStrategy.READ_CACHE_ONLY_OFFLINE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The GET cache of the older services (AppRpcService over the server replacement). */
@RunWith(RobolectricTestRunner.class)
public class RpcCacheTest {

    /**
     * The entity read from the answer: just the visit count the server reported.
     */
    static class Visits extends StringEntity {
        int count;
    }

    /** A service reading how often the server was asked; its online state is the test's. */
    static class VisitService extends AppRpcService {
        /**
         * Returned by the isOnlineMode override, so a test switches offline behaviour by setting
         * this flag.
         */
        boolean online = true;

        @Override
        protected boolean isOnlineMode() {
            return online;
        }

        /**
         * Fetches the visits record for one shop under the given strategy and freshness period. It
         * returns null when getDetail yields no entity, and the count otherwise.
         */
        Integer load(String shop, ReadCacheStrategy mode, int minutes) {
            Map<String, String> params = new HashMap<>();
            params.put("shop", shop);
            Visits v = getDetail("/kaka/test/visits", params, new StringEntityJsonResponseHandler<Visits>() {
                @Override
                protected Visits parse(JSONObject record) throws JSONException {
                    Visits v = new Visits();
                    v.count = record.getInt("count");
                    return v;
                }
            }, mode, minutes);
            return v == null ? null : v.count;
        }

        /** Ages the current cache file by the minutes given. */
        void age(int minutes) {
            // Ages whichever file getCacheFile gives for the latest query, so a load of the same
            // shop must come just before. For example, age(31) moves the file's time back
            // 1,860,000 ms.
            File f = getCacheFile();
            f.setLastModified(System.currentTimeMillis() - minutes * 60000L);
        }
    }

    @Rule
    public final Host.Server server = new Host.Server();
    /**
     * Counts the requests the server answered; because of the pre-increment, the first answer
     * carries 1.
     */
    private int visits;
    private final VisitService service = new VisitService();

    @Before
    public void start() {
        // Counts the requests; shop "none" answers without a record.
        server.phone("/kaka/test/visits", r -> "none".equals(r.str("shop")) ? KakaEnvelope.ok()
                : KakaEnvelope.record(MallServer.obj("id", r.str("shop"), "count", ++visits)));
    }

    @Test
    public void readCacheFirstUsesAFreshCacheOnly() {
        // The first call asks the server and gets 1; the second, within 30 minutes, reads the
        // cache and still gets 1.
        assertEquals(1, (int) service.load("1", READ_CACHE_FIRST, 30));
        assertEquals(1, (int) service.load("1", READ_CACHE_FIRST, 30));
        assertEquals("another query is another cache", 2, (int) service.load("2", READ_CACHE_FIRST, 30));
        // Loads shop "1" again so that its cache file, not shop "2"'s, is the one aged next.
        service.load("1", READ_CACHE_FIRST, 30);
        service.age(31);
        // 31 minutes is past the 30-minute period, so the server is asked and answers 3.
        assertEquals(3, (int) service.load("1", READ_CACHE_FIRST, 30));
        assertEquals("period 0 always asks", 4, (int) service.load("1", READ_CACHE_FIRST, 0));
    }

    @Test
    public void neverAndAlways() {
        // NEVER_READ_CACHE asks the server (1). The next assertion shows it left nothing that
        // ALWAYS_READ_CACHE could read.
        assertEquals(1, (int) service.load("1", NEVER_READ_CACHE, 30));
        assertEquals("nothing was cached", 2, (int) service.load("1", ALWAYS_READ_CACHE, 30));
        service.age(600);
        assertEquals("an old cache still serves", 2, (int) service.load("1", ALWAYS_READ_CACHE, 30));
        assertEquals(3, (int) service.load("1", NEVER_READ_CACHE, 30));
    }

    @Test
    public void offlineReadsTheCacheOnly() {
        assertEquals(1, (int) service.load("1", READ_CACHE_FIRST, 30));
        assertEquals("online it always asks", 2, (int) service.load("1", READ_CACHE_ONLY_OFFLINE, 30));
        service.online = false;
        // Offline, READ_CACHE_ONLY_OFFLINE reads the cached 2 without a visit.
        assertEquals(2, (int) service.load("1", READ_CACHE_ONLY_OFFLINE, 30));
        service.age(600);
        // Offline, READ_CACHE_FIRST serves even a 600-minute-old entry.
        assertEquals(2, (int) service.load("1", READ_CACHE_FIRST, 30));
        // Offline, NEVER_READ_CACHE gives null and makes no request, so visits stays at 2.
        assertNull(service.load("1", NEVER_READ_CACHE, 30));
        assertEquals(2, visits);
    }

    @Test
    public void anAnswerWithoutEntityIsNotKept() {
        // Shop "none" answers without a record, so getDetail gives null and nothing is cached; the
        // offline read that follows finds nothing either.
        assertNull(service.load("none", READ_CACHE_FIRST, 30));
        assertNull(service.load("none", READ_CACHE_FIRST, 30));
        service.online = false;
        assertNull(service.load("none", READ_CACHE_FIRST, 30));
    }
}
