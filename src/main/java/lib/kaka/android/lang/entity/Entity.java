package lib.kaka.android.lang.entity;

import java.io.Serializable;

/**
 * Base of the entities the rpc handlers parse; the handlers set the id from the record's "id".
 */
public class Entity<T extends Serializable> implements Serializable {

	private static final long serialVersionUID = -3521457366347371617L;

	private T id;

	public Entity() {
	}

	public Entity(T id) {
		this.id = id;
	}

	public T getId() {
		return id;
	}

	public void setId(T id) {
		this.id = id;
	}
}
