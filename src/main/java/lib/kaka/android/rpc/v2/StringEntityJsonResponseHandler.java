/*
 * Sets the id of StringEntity results by reading the id node as a string, so subclasses only
 * supply parse.
 */
package lib.kaka.android.rpc.v2;

import lib.kaka.android.lang.entity.Entity;
import lib.kaka.android.lang.entity.StringEntity;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class StringEntityJsonResponseHandler<E extends StringEntity> extends GenericEntityJsonResponseHandler<E> {
	
	public StringEntityJsonResponseHandler() {
		super() ;
	}
	
	public StringEntityJsonResponseHandler(String jsonString) {
		super(jsonString) ;
	}

	/**
	 * getString throws JSONException if the id value can't be read, and that aborts parseRecordset
	 * partway through.
	 */
	@Override
	protected void setEntityId(Entity<?> entity, JSONObject record) throws JSONException {
		((StringEntity)entity).setId(record.getString(getIdNodeName())) ;
	}

}
