package lib.kaka.android.lang;

/**
 * Unchecked exception for failures the caller cannot recover from locally (IO, parse, remote
 * errors). Checked causes are wrapped, so KaKaFragment can inspect getCause().
 */
public class SystemException extends RuntimeException {

    private static final long serialVersionUID = -2930580787306932564L;

    public SystemException() {
        super();
    }

    public SystemException(String detailMessage) {
        super(detailMessage);
    }

    public SystemException(Throwable throwable) {
        super(throwable);
    }

    public SystemException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
