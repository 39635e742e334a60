/*
 * Each method opens a connection with the same timeouts and no caching, writes any body, then
 * hands the connection to readBody. readBody checks the status, copies the whole answer into
 * memory and disconnects. Any IOException raised on the way is turned into an unchecked exception
 * by wrap.
 */
package lib.kaka.android.rpc;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;

import org.apache.commons.io.IOUtils;

import lib.kaka.android.lang.RequestTimeoutException;
import lib.kaka.android.lang.SystemException;
import lib.kaka.android.utils.StringUtils;

/**
 * HTTP over HttpURLConnection: GET with the parameters as a query string, POST as a UTF-8 form,
 * and multipart/form-data for attachments. The body is read whole before it is returned. An HTTP
 * status other than 2xx throws RemoteServerException with that status; a timeout throws
 * RequestTimeoutException; other IO errors are wrapped in SystemException.
 */
public class DefaultRemoteServiceCall implements RemoteServiceCall {

	private static final String CHARSET = "UTF-8";

	/**
	 * In milliseconds, used for both the connect and the read timeout; it is 60 s unless set
	 * before a call.
	 */
	private int connectionTimeout = 60000;

	public void setConnectionTimeout(int connectionTimeout) {
		this.connectionTimeout = connectionTimeout;
	}

	@Override
	public InputStream get(String url, Map<String, String> params) {
		try {
			HttpURLConnection conn = open(StringUtils.buildQueryString(url, params, true));
			conn.setRequestMethod("GET");
			return readBody(conn);
		} catch (IOException e) {
			throw wrap(e);
		}
	}

	@Override
	public InputStream post(String url, Map<String, String> params) {
		try {
			HttpURLConnection conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
			String query = StringUtils.buildQueryString("", params, true);
			// Building against an empty url gives, for example, "?a=1&b=2"; dropping the "?"
			// leaves the form body "a=1&b=2", and no parameters give an empty body.
			byte[] body = (query.startsWith("?") ? query.substring(1) : query).getBytes(CHARSET);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(body);
			} finally {
				// Closing the stream ends the request body before readBody waits on
				// getResponseCode.
				IOUtils.closeQuietly(out);
			}
			return readBody(conn);
		} catch (IOException e) {
			throw wrap(e);
		}
	}

	@Override
	public InputStream postWithAttachment(String url, Map<String, String> params, Map<String, Attachment> attachments) {
		// Made from the clock, so it differs from call to call; each part below opens with "--"
		// plus the boundary, and the body ends with "--" plus the boundary plus "--".
		String boundary = "----kaka" + System.currentTimeMillis();
		try {
			HttpURLConnection conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			try {
				// Text fields are written before the files, and a null value is sent as an empty
				// field.
				if (params != null) {
					for (Map.Entry<String, String> p : params.entrySet()) {
						out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p.getKey()
								+ "\"\r\n\r\n" + (p.getValue() == null ? "" : p.getValue()) + "\r\n").getBytes(CHARSET));
					}
				}
				if (attachments != null) {
					for (Map.Entry<String, Attachment> a : attachments.entrySet()) {
						Attachment att = a.getValue();
						out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + a.getKey()
								+ "\"; filename=\"" + att.file.getName() + "\"\r\nContent-Type: " + att.contentType
								+ "\r\n\r\n").getBytes(CHARSET));
						InputStream in = new FileInputStream(att.file);
						try {
							// The file is streamed into the request rather than read into memory;
							// each file part is followed by CRLF before the next boundary.
							IOUtils.copy(in, out);
						} finally {
							IOUtils.closeQuietly(in);
						}
						out.write("\r\n".getBytes(CHARSET));
					}
				}
				out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
			} finally {
				IOUtils.closeQuietly(out);
			}
			return readBody(conn);
		} catch (IOException e) {
			throw wrap(e);
		}
	}

	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(connectionTimeout);
		conn.setReadTimeout(connectionTimeout);
		conn.setUseCaches(false);
		return conn;
	}

	private InputStream readBody(HttpURLConnection conn) throws IOException {
		try {
			int status = conn.getResponseCode();
			// Any status outside 200-299, for example 304 or 404, becomes a RemoteServerException
			// carrying that status.
			if (status < 200 || status >= 300) {
				throw new RemoteServerException(status);
			}
			InputStream in = conn.getInputStream();
			try {
				// The body is read in full, so the returned stream stays readable after the
				// disconnect below.
				return new ByteArrayInputStream(IOUtils.toByteArray(in));
			} finally {
				IOUtils.closeQuietly(in);
			}
		} finally {
			conn.disconnect();
		}
	}

	private SystemException wrap(IOException e) {
		// Connect and read timeouts both surface as SocketTimeoutException and become
		// RequestTimeoutException; every other IOException becomes a plain SystemException.
		if (e instanceof SocketTimeoutException) {
			return new RequestTimeoutException(e);
		}
		return new SystemException(e);
	}
}
