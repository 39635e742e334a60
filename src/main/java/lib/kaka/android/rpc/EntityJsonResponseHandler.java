/*
 * Turns the single record or the recordset of a JSON response into entity objects of type E. When
 * the base parse reaches parseRecord or parseRecordset, each JSON object gets a fresh entity from
 * createNewItemInstance. A non-empty "id" value is copied into it, and the supplied EntityParser
 * then fills the remaining fields.
 */
package lib.kaka.android.rpc;

import java.util.ArrayList;
import java.util.List;

import lib.kaka.android.lang.entity.IntegerEntity;
import lib.kaka.android.log.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public abstract class EntityJsonResponseHandler<E extends IntegerEntity> extends JsonResponseHandler {
    /**
     * After parseRecordset this holds the last entity in the array; it stays null until a record
     * or recordset has been parsed.
     */
    private E currentItem;
    /**
     * Stays null unless a recordset was parsed, so a response that has only a single record leaves
     * this null.
     */
    private List<E> items;

    private static final String TAG = EntityJsonResponseHandler.class.getName();

    private EntityParser<E> pojoParser;

    /**
     * The parser is required because parseRecord and parseRecordset call it for every entity
     * without a null check.
     */
    public EntityJsonResponseHandler(EntityParser<E> pojoParser) {
        if (pojoParser == null) {
            throw new IllegalArgumentException("EntityParser can not be null");
        }
        this.pojoParser = pojoParser;
    }

    /**
     * Delegating to this(pojoParser) first stores the parser before parse runs, so the parseRecord
     * and parseRecordset overrides can use it.
     */
    public EntityJsonResponseHandler(String jsonSource, EntityParser<E> pojoParser) {
        this(pojoParser);
        this.parse(jsonSource);
    }

    public E getCurrentItem() {
        return currentItem;
    }

    public List<E> getParsedItems() {
        return items;
    }

    @Override
    public void parseRecord(JSONObject jsonObject) throws JSONException {
        currentItem = this.createNewItemInstance();
        setEntityId(currentItem, jsonObject);
        pojoParser.process(jsonObject, currentItem);
    }

    @Override
    public void parseRecordset(JSONArray jsonArray) throws JSONException {
        // Each recordset replaces the list rather than appending to it.
        items = new ArrayList<E>();
        JSONObject jsonObject;
        for (int i = 0; i < jsonArray.length(); i++) {
            jsonObject = jsonArray.getJSONObject(i);
            currentItem = this.createNewItemInstance();
            setEntityId(currentItem, jsonObject);
            pojoParser.process(jsonObject, currentItem);
            items.add(currentItem);
        }
    }

    protected abstract E createNewItemInstance();

    /**
     * The default process does nothing, so a subclass that does not override it yields entities
     * with at most the id set.
     */
    public abstract static class EntityParser<E> {
        public void process(JSONObject jsonObject, E entity) {
        }
    }

    private static final String ID_JSON_NAME = "id";

    private void setEntityId(E entity, JSONObject jsonObject) throws JSONException {
        // getInt throws a JSONException for a non-numeric id, and parse wraps that in a
        // SystemException.
        if (jsonObject.has(ID_JSON_NAME) && isNotEmpty(jsonObject.getString(ID_JSON_NAME))) {
            int id = jsonObject.getInt(ID_JSON_NAME);
            LogUtils.d(TAG, "Entity id: " + id);
            entity.setId(id);
        }
    }
}
