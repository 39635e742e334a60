/*
 * Parses a JSON RPC response string in a fixed order: first the status node, then the exception
 * node, then either the recordset with optional paging or the single record. Last, the whole
 * object passes through parseJsonObjectFreely. Node names come from overridable getters, and the
 * record, recordset and free-form hooks are empty, so subclasses supply the mapping. A status of
 * 500 or any non-empty exception node ends parsing by throwing. The success flag and the paging
 * are the state callers read after parse returns.
 */
package lib.kaka.android.rpc;

import java.util.List;

import lib.kaka.android.lang.SystemException;
import lib.kaka.android.lang.entity.Paging;
import lib.kaka.android.log.LogUtils;
import lib.kaka.android.utils.JsonUtils;
import lib.kaka.android.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json RPC Response Parser.
 *
 * @see JSONObject
 */
public class JsonResponseHandler {
    public static final String EXCEPTION_NAME = "exception";
    public static final String EXCEPTION_MESSAGE_NAME = "exception_message";
    public static final String PAGING_NAME = "paging";
    public static final String RECORDSET_JOSN_NAME = "recordset";
    public static final String RECORD_JOSN_NAME = "record";
    public static final String STATUS_NAME = "status";

    private static final String TAG = JsonResponseHandler.class.getName();

    /**
     * Constructor.
     */
    public JsonResponseHandler() {
    }

    /**
     * Parsing runs inside the constructor, before any subclass constructor body or subclass field
     * initializer has run, so overridden hooks see only fields already set.
     */
    public JsonResponseHandler(String jsonSource) {
        parse(jsonSource);
    }

    private Paging paging;

    public Paging getPaging() {
        return paging;
    }

    public void setPaging(Paging paging) {
        this.paging = paging;
    }

    /**
     * Stays false unless a status node is present and equals 200, so a response without a status
     * reads as unsuccessful.
     */
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    protected void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Top level Node. Inherit it for your own description.
     */
    protected String getStatusNodeName() {
        return STATUS_NAME;
    }

    protected String getExceptionNodeName() {
        return EXCEPTION_NAME;
    }

    protected String getExceptionMessageNodeName() {
        return EXCEPTION_MESSAGE_NAME;
    }

    protected String getPagingNodeName() {
        return PAGING_NAME;
    }

    protected String getRecordsetNodeName() {
        return RECORDSET_JOSN_NAME;
    }

    protected String getRecordNodeName() {
        return RECORD_JOSN_NAME;
    }

    /**
     * process remote response.
     *
     * @param jsonSource
     */
    public void parse(String jsonSource) {
        // A null or empty source is ignored silently and leaves success false and paging null.
        if (StringUtils.isEmpty(jsonSource)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonSource);

            String statusNode = getStatusNodeName();
            if (jsonObject.has(statusNode) && isNotEmpty(jsonObject.getString(statusNode))) {
                LogUtils.d(TAG, "Parsed response status.");
                parseStatus(jsonObject);
            }

            String exceptionNode = getExceptionNodeName();
            // This check runs after the status check, so a 500 status throws RemoteServerException
            // before the exception node is examined.
            if (jsonObject.has(exceptionNode) && isNotEmpty(jsonObject.getString(exceptionNode))) {
                LogUtils.d(TAG, "Parsed exception node.");
                parseRemoteException(jsonObject);
            }

            String recordsetNode = getRecordsetNodeName();
            String recordNode = getRecordNodeName();

            if (validateList(jsonObject, recordsetNode)) {

                // A recordset written as the literal false returns here, skipping paging and
                // parseJsonObjectFreely as well.
                if ("false".equals(jsonObject.getString(recordsetNode))) {
                    return;
                }

                LogUtils.d(TAG, "Parsed recordset node.");
                this.parseRecordset(jsonObject.getJSONArray(recordsetNode));
                String pagingNode = getPagingNodeName();
                // Parse paging if it's existed.
                if (jsonObject.has(pagingNode)) {
                    LogUtils.d(TAG, "Parsed paging node.");
                    paging = parsePaging(jsonObject.getJSONObject(pagingNode));
                }
            } else if (validateObject(jsonObject, recordNode)) {
                LogUtils.d(TAG, "Parsed record node.");
                this.parseRecord(jsonObject.getJSONObject(recordNode));
            }
            // Runs after the typed hooks, so a subclass can read any extra fields while the record
            // state is already filled.
            parseJsonObjectFreely(jsonObject);
        } catch (Exception e) {
            // A SystemException, including RemoteServerException, passes through unchanged; any
            // other failure, such as malformed JSON, is wrapped in a SystemException.
            if (e instanceof SystemException)
                throw (SystemException) e;
            else
                throw new SystemException(e);
        }
    }

    protected void parseStatus(JSONObject jsonObject) throws JSONException {
        int status = jsonObject.getInt(getStatusNodeName());
        // For example, {"status":500,"exception":"boom"} throws RemoteServerException("boom"),
        // while 404 just sets success to false.
        if (status == 500) {
            String errorMessage = validateNode(jsonObject, getExceptionNodeName()) ? jsonObject.getString(getExceptionNodeName()) : null;

            throw new RemoteServerException(errorMessage);
        }
        this.success = status == 200;
    }

    protected void parseRemoteException(JSONObject jsonObj) throws JSONException {
        String exceptionName = jsonObj.getString(getExceptionNodeName());
        String exceptionMessage = null;

        String exNode = getExceptionMessageNodeName();

        if (StringUtils.isNotEmpty(exNode) && validateNode(jsonObj, exNode))
            exceptionMessage = jsonObj.getString(exNode);

        // Always throws, so a non-empty exception node never lets parse return normally.
        throw new RpcException(exceptionName, exceptionMessage);
    }

    protected void parseRecordset(JSONArray jsonArray) throws JSONException {
    }

    protected void parseRecord(JSONObject jsonObject) throws JSONException {
    }

    protected void parseJsonObjectFreely(JSONObject jsonObject) throws JSONException {
    }

    protected static void parseStringArray(JSONObject jsonObject, String key, List<String> target)
            throws JSONException {
        if (jsonObject.has(key)) {
            JSONArray array = jsonObject.getJSONArray(key);
            int size = array.length();
            if (size > 0) {
                // Decrementing size and looping with i <= size visits the same indices as i <
                // length: a length of 3 gives i = 0, 1, 2.
                size--;
                for (int i = 0; i <= size; i++) {
                    target.add(array.getString(i));
                }
            }
        }
    }

    /**
     * Returns null, not an empty array, for an empty JSON array, so callers must check for null.
     */
    protected static String[] parseStringArray(JSONArray jsonArray) throws JSONException {

        String[] colors = null;
        if (jsonArray.length() != 0) {
            colors = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                colors[i] = jsonArray.getString(i);
            }
        }

        return colors;
    }

    protected static void parseIntArray(JSONObject jsonObject, String key, List<Integer> target)
            throws JSONException {
        if (jsonObject.has(key)) {
            JSONArray array = jsonObject.getJSONArray(key);
            int size = array.length();
            if (size > 0) {
                size--;
                for (int i = 0; i <= size; i++) {
                    target.add(array.getInt(i));
                }
            }
        }
    }

    /**
     * As with the string variant, an empty array yields null.
     */
    protected static int[] parseIntArray(JSONArray jsonArray) throws JSONException {
        int[] colors = null;
        if (jsonArray.length() != 0) {
            colors = new int[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                colors[i] = jsonArray.getInt(i);
            }
        }

        return colors;
    }

    private boolean validateList(JSONObject jsonObject, String listName) throws JSONException {
        // getString returns the array's text form when the node is an array, so an empty array
        // "[]" still passes this check.
        return jsonObject != null && jsonObject.has(listName) && isNotEmpty(jsonObject.getString(listName));
    }

    private boolean validateObject(JSONObject jsonObject, String objectName) throws JSONException {
        return jsonObject != null && jsonObject.has(objectName)
                && isNotEmpty(jsonObject.getString(objectName));
    }

    /**
     * Each field is set only when present and non-empty; absent fields keep whatever defaults
     * Paging gives them.
     */
    protected Paging parsePaging(JSONObject jsonObject) throws JSONException {
        Paging paging = new Paging();
        if (jsonObject.has("page") && StringUtils.isNotEmpty(jsonObject.getString("page")))
            paging.setCurrentPage(jsonObject.getInt("page"));

        if (jsonObject.has("page_size") && StringUtils.isNotEmpty(jsonObject.getString("page_size")))
            paging.setPageSize(jsonObject.getInt("page_size"));

        if (jsonObject.has("pages") && StringUtils.isNotEmpty(jsonObject.getString("pages")))
            paging.setPages(jsonObject.getInt("pages"));

        if (jsonObject.has("records") && StringUtils.isNotEmpty(jsonObject.getString("records")))
            paging.setRecords(jsonObject.getInt("records"));

        return paging;
    }

    public boolean validateNode(JSONObject jsonObj, String nodeName) {
        return JsonUtils.validateNode(jsonObj, nodeName);
    }

    public boolean isNotEmpty(String nodeValue) {
        return JsonUtils.isNotEmpty(nodeValue);
    }

}
