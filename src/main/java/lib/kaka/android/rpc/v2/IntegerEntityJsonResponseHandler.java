/*
 * Sets the id of IntegerEntity results by reading the id node as an int, so subclasses only supply
 * parse.
 */
package lib.kaka.android.rpc.v2;

import lib.kaka.android.lang.entity.Entity;
import lib.kaka.android.lang.entity.IntegerEntity;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class IntegerEntityJsonResponseHandler<E extends IntegerEntity> extends GenericEntityJsonResponseHandler<E> {
	
	public IntegerEntityJsonResponseHandler() {
		super() ;
	}
	
	public IntegerEntityJsonResponseHandler(String jsonString) {
		super(jsonString) ;
	}
	
	/**
	 * getInt throws JSONException if the value can't be read as an int, and that aborts
	 * parseRecordset partway through.
	 */
	@Override
	protected void setEntityId(Entity<?> entity, JSONObject record) throws JSONException {
		((IntegerEntity)entity).setId(record.getInt(getIdNodeName())) ;
	}

}
