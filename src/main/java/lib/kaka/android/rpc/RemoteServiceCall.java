package lib.kaka.android.rpc;

import java.io.File;
import java.io.InputStream;
import java.util.Map;

/**
 * The transport under the rpc services: each call returns the answer's body, which the caller
 * closes. Failures are unchecked (SystemException and its subclasses).
 */
public interface RemoteServiceCall {

	InputStream get(String url, Map<String, String> params);

	InputStream post(String url, Map<String, String> params);

	InputStream postWithAttachment(String url, Map<String, String> params, Map<String, Attachment> attachments);

	/**
	 * A file sent as one part of a multipart POST.
	 */
	class Attachment {
		public final File file;
		public final String contentType;

		public Attachment(File file, String contentType) {
			this.file = file;
			this.contentType = contentType;
		}
	}
}
