/*
 * Binds Entity's value type to String, and both constructors only pass through to the matching
 * Entity constructor.
 */
package lib.kaka.android.lang.entity;

/**
 * String entity
 * 
 */
public class StringEntity extends Entity<String> {

	private static final long serialVersionUID = 3350455699039188100L;

	public StringEntity() {
		super();
	}

	public StringEntity(String value) {
		super(value);
	}

}
