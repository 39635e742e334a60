package org.kymjs.kjframe;

import java.io.File;

import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.KJAsyncTask;
import org.kymjs.kjframe.utils.FileUtils;

/**
 * Stand-in for KJFrame's KJBitmap (org.kymjs.kjframe, not served by Maven Central): the image
 * cache whose disk folder is HttpConfig.CACHEPATH. Nothing in the app loads images through it
 * (Glide does), so the cache holds only what earlier runs left in that folder.
 */
public class KJBitmap {

    KJBitmap() {
    }

    /**
     * Deletes every file in the cache folder, off the calling thread.
     */
    public void cleanCache() {
        final File folder = FileUtils.getSaveFolder(HttpConfig.CACHEPATH);
        KJAsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                File[] files = folder.listFiles();
                if (files != null) {
                    for (File file : files) {
                        if (file.isFile()) {
                            file.delete();
                        }
                    }
                }
            }
        });
    }
}
