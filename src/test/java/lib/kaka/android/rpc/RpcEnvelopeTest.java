/*
 * Feeds hand-written envelope strings to StringEntityJsonResponseHandler.parse. It then reads back
 * success, the parsed items or entity and the paging, or catches the exception an error envelope
 * raises. handler() builds a fresh handler for each case, since one parse leaves its results on
 * the handler.
 */
package lib.kaka.android.rpc;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lib.kaka.android.lang.entity.StringEntity;
import lib.kaka.android.rpc.v2.StringEntityJsonResponseHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The lib.kaka answer envelope as JsonResponseHandler reads it. */
@RunWith(RobolectricTestRunner.class)
public class RpcEnvelopeTest {

    static class Named extends StringEntity {
        String name;
    }

    /**
     * Each record becomes a Named entity. Only "name" is read here, while getId returns the
     * record's "id", as the assertions below check.
     */
    static StringEntityJsonResponseHandler<Named> handler() {
        return new StringEntityJsonResponseHandler<Named>() {
            @Override
            protected Named parse(JSONObject record) throws JSONException {
                Named n = new Named();
                n.name = record.getString("name");
                return n;
            }
        };
    }

    @Test
    public void recordsetWithPagingAndRecord() {
        StringEntityJsonResponseHandler<Named> h = handler();
        // One envelope carries a recordset, its paging and a single record together, to show which
        // of them the handler keeps.
        h.parse("{\"status\":200,\"recordset\":[{\"id\":\"7\",\"name\":\"茶\"},{\"id\":\"9\",\"name\":\"米\"}],"
                + "\"paging\":{\"page\":2,\"page_size\":2,\"pages\":3,\"records\":5},\"record\":{\"id\":\"1\",\"name\":\"x\"}}");
        assertTrue(h.isSuccess());
        assertEquals(2, h.getParsedItems().size());
        assertEquals("9", h.getParsedItems().get(1).getId());
        assertEquals("米", h.getParsedItems().get(1).name);
        assertNull("recordset wins over record", h.getParsedEntity());
        assertEquals(2, h.getPaging().getCurrentPage());
        assertEquals(2, h.getPaging().getPageSize());
        assertEquals(3, h.getPaging().getPages());
        assertEquals(5, h.getPaging().getRecords());

        h = handler();
        h.parse("{\"status\":200,\"record\":{\"id\":\"3\",\"name\":\"油\"}}");
        assertEquals("3", h.getParsedEntity().getId());
        assertEquals("油", h.getParsedEntity().name);
        assertNull("paging only comes with a recordset", h.getPaging());

        h = handler();
        // A recordset given as the string "false" means no items. Paging is then null even though
        // the envelope supplies it.
        h.parse("{\"status\":200,\"recordset\":\"false\",\"paging\":{\"page\":1}}");
        assertTrue(h.isSuccess());
        assertNull(h.getParsedItems());
        assertNull(h.getPaging());
    }

    @Test
    public void statusAndException() {
        StringEntityJsonResponseHandler<Named> h = handler();
        // A 404 status with no exception member makes isSuccess false without throwing.
        h.parse("{\"status\":404}");
        assertFalse(h.isSuccess());

        try {
            // Status 200 with an exception member still throws an RpcException, and the record is
            // ignored. The code 4 is read from "04", and the description comes from
            // exception_message.
            handler().parse("{\"status\":200,\"exception\":\"04\",\"exception_message\":\"库存不足\","
                    + "\"record\":{\"id\":\"1\",\"name\":\"x\"}}");
            fail();
        } catch (RpcException e) {
            assertEquals("04", e.getMessage());
            assertEquals(4, e.getCode());
            assertEquals("库存不足", e.getDescription());
        }
        try {
            // A 500 status throws a RemoteServerException whose message is the exception text.
            handler().parse("{\"status\":500,\"exception\":\"数据库不可用\"}");
            fail();
        } catch (RemoteServerException e) {
            assertEquals("数据库不可用", e.getMessage());
        }
        try {
            // A recordset given as an object instead of an array fails with a RuntimeException
            // wrapping the JSONException.
            handler().parse("{\"status\":200,\"recordset\":{\"id\":\"1\"}}");
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof JSONException);
        }
    }
}
