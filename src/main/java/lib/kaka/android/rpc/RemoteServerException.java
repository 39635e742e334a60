/*
 * An unchecked-style SystemException for a failed remote call. It can carry the HTTP-like status
 * the server reported, and that status is appended to toString when it is set.
 */
package lib.kaka.android.rpc;

import lib.kaka.android.lang.SystemException;

public class RemoteServerException extends SystemException {

    private static final long serialVersionUID = -5212925799648196956L;
    /**
     * Zero means no status was recorded; parseStatus uses the message constructor, so it leaves
     * this at zero.
     */
    private int serverResponseStatus;

    public RemoteServerException() {

    }

    public RemoteServerException(String detailMessage, Throwable throwable) {

        super(detailMessage, throwable);

    }

    public RemoteServerException(String detailMessage) {

        super(detailMessage);

    }

    public RemoteServerException(Throwable throwable) {

        super(throwable);

    }

    /**
     * This constructor sets no message, only the status.
     */
    public RemoteServerException(int responseStatus) {

        this.serverResponseStatus = responseStatus;

    }

    public int getServerResponseStatus() {

        return serverResponseStatus;

    }

    public void setServerResponseStatus(int serverResponseStatus) {

        this.serverResponseStatus = serverResponseStatus;

    }

    @Override
    public String toString() {

        // For a status of 503 the result is the base text followed by ", Server Response Status:
        // 503".
        if (serverResponseStatus != 0) {
            StringBuffer sb = new StringBuffer(super.toString());
            sb.append(", Server Response Status: ").append(this.serverResponseStatus);
            return sb.toString();
        } else
            return super.toString();
    }

}
