/*
 * Immutable snapshot of one download step, passed by ImageLoader$ImageFetcher to
 * ImageLoader$ImageHandler as the object of a 259 message.
 */
package lib.kaka.android.widgets.imageview;

class ImageLoader$ImageDowloadIndicator {
    final ImageLoader loader;

    /**
     * This is -1 when the server sends no content length.
     */
    final int totalBytes;

    final int totalDownloaded;

    public ImageLoader$ImageDowloadIndicator(ImageLoader loader, int totalBytes, int totalDownloaded) {
        super();
        this.loader = loader;
        this.totalBytes = totalBytes;
        this.totalDownloaded = totalDownloaded;
    }

}
