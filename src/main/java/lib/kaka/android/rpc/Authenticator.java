package lib.kaka.android.rpc;

/**
 * Basic-auth credentials sent with image and file downloads.
 */
public class Authenticator {

	public String username;
	public String password;

	public Authenticator(String username, String password) {
		this.username = username;
		this.password = password;
	}
}
