package org.kymjs.kjframe.utils;

import android.os.Environment;

import java.io.File;

/**
 * Stand-in for KJFrame's FileUtils (org.kymjs.kjframe, not served by Maven Central): folders
 * under external storage.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * The folder of that relative path under external storage, created if it is missing.
     */
    public static File getSaveFolder(String folderName) {
        File folder = new File(Environment.getExternalStorageDirectory(), folderName);
        if (!folder.isDirectory()) {
            folder.mkdirs();
        }
        return folder;
    }
}
