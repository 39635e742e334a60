/*
 * Immutable snapshot of one download step, sent by ImageFetchTask to CallbackHandler as the object
 * of a 259 message.
 */
package lib.kaka.android.widgets.imageview;

/* package */class DownloadProgress {
	final ImageLoader loader;

	final int totalBytes;

	final int totalDownloaded;

	public DownloadProgress(ImageLoader loader, int totalBytes, int totalDownloaded) {
		super();
		this.loader = loader;
		this.totalBytes = totalBytes;
		this.totalDownloaded = totalDownloaded;
	}

}
