/*
 * Binds Entity's value type to Integer, and both constructors only pass through to the matching
 * Entity constructor.
 */
package lib.kaka.android.lang.entity;

/**
 * Integer entity
 * 
 */
public class IntegerEntity extends Entity<Integer> {

	private static final long serialVersionUID = 6550030825137695173L;

	public IntegerEntity() {
		super();
	}

	public IntegerEntity(Integer value) {
		super(value);
	}

}
