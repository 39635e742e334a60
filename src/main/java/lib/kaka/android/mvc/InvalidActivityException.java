/*
 * Unchecked exception for an activity of the wrong type; its constructors mirror
 * RuntimeException's, with an optional message and cause.
 */
package lib.kaka.android.mvc;

/**
 * Thrown if an activity is of wrong type
 *
 */
public class InvalidActivityException extends RuntimeException {
	private static final long serialVersionUID = 7497505263096868352L;

	public InvalidActivityException() {
		super();
	}

	public InvalidActivityException(String detailMessage) {
		super(detailMessage);
	}

	public InvalidActivityException(Throwable throwable) {
		super(throwable);
	}

	public InvalidActivityException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
