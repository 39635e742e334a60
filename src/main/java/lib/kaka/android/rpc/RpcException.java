package lib.kaka.android.rpc;

import lib.kaka.android.lang.SystemException;

/**
 * An error the server reported in the answer's "exception" node: getMessage() is that code,
 * getDescription() the "exception_message" text.
 */
public class RpcException extends SystemException {

	private static final long serialVersionUID = 3147520693128836712L;

	private final String description;

	public RpcException(String name, String message) {
		super(name);
		this.description = message;
	}

	/**
	 * The code as a number ("04" gives 4); 0 when the code is not numeric.
	 */
	public int getCode() {
		try {
			return Integer.parseInt(getMessage().trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	public String getDescription() {
		return description;
	}
}
