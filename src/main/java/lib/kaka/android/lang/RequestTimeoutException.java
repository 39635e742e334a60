package lib.kaka.android.lang;

/**
 * A remote call did not connect or answer within its timeout.
 */
public class RequestTimeoutException extends SystemException {

    private static final long serialVersionUID = 4209337725129546352L;

    public RequestTimeoutException(Throwable throwable) {
        super(throwable);
    }
}
