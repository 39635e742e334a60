/*
 * Turns JSON records into entities of type E. A subclass writes parse for the fields and
 * setEntityId for the key, and parseRecordItem joins the two. A single record ends up in
 * parsedEntity and an array in parsedEntities, which callers read back through the getters.
 */
package lib.kaka.android.rpc.v2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lib.kaka.android.lang.entity.Entity;
import lib.kaka.android.rpc.JsonResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class GenericEntityJsonResponseHandler<E extends Entity<? extends Serializable>> extends JsonResponseHandler {

	protected static final String ID_JSON_NAME = "id"; 
	
	private E parsedEntity ;
	private List<E> parsedEntities;
	
	public GenericEntityJsonResponseHandler() {
		super() ;
	}
	
	public GenericEntityJsonResponseHandler(String jsonString) {
		super(jsonString) ;
	}

	public E getParsedEntity() {
		return parsedEntity ;
	}

	public List<E> getParsedItems() {
		return parsedEntities ;
	}
	
	@Override
	public void parseRecord(JSONObject record) throws JSONException {
		parsedEntity = parseRecordItem(record) ;
	}
	
	@Override
	public void parseRecordset(JSONArray recordset) throws JSONException {
		// A new list is made for each recordset, so items from an earlier array never carry over.
		// Records that parse turns into null are dropped, so the list can be shorter than the
		// array.
		parsedEntities = new ArrayList<E>() ;
		for(int i = 0; i < recordset.length(); i++) {
			JSONObject jsonRecord = recordset.getJSONObject(i);
			E item = parseRecordItem(jsonRecord) ;
			if(item != null)
				parsedEntities.add(item) ;
		}
	}
	
	protected String getIdNodeName() {
		return ID_JSON_NAME ;
	}

	
	private E parseRecordItem(JSONObject record) throws JSONException {
		E entity = parse(record) ;
		if(entity != null) {
			// The id is set only when the record has the id node, and getIdNodeName may be
			// overridden to name it. Without that node the entity keeps whatever id parse gave it.
			if(record.has(getIdNodeName()))
				setEntityId(entity, record) ;
		}
		return entity ;
	}
	
	protected abstract void setEntityId(Entity<?> entity, JSONObject record) throws JSONException ;
	
	protected abstract E parse(JSONObject record) throws JSONException;
	
	
}
