package com.garnerex.cache;

import android.content.Context;

import java.io.File;

/**
 * Deletes the app's cached files.
 */
public class DataCleanManager {

    /** Deletes every database of the app. */
    public static void cleanDatabases(Context context) {
        deleteFilesByDirectory(context.getDatabasePath("x").getParentFile());
    }

    /** Deletes the contents of the app's cache folder. */
    public static void cleanInternalCache(Context context) {
        deleteFilesByDirectory(context.getCacheDir());
    }

    /** Deletes the contents of the folder (nothing for null). */
    public static void cleanCustomCache(File directory) {
        deleteFilesByDirectory(directory);
    }

    private static void deleteFilesByDirectory(File directory) {
        if (directory == null || !directory.isDirectory()) {
            return;
        }
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File item : files) {
            if (item.isDirectory()) {
                deleteFilesByDirectory(item);
            }
            item.delete();
        }
    }
}
