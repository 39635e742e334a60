package com.privatia.mall.utils;

import android.content.Context;
import android.text.format.Formatter;

import com.garnerex.cache.DataCleanManager;

import java.io.File;

/**
 * The app's cache folders: images (where AsyncImageView keeps the pictures it loaded, under the
 * external cache folder) and web pages (under the cache folder). Names none: the whole of both
 * cache folders.
 */
public final class CacheUtils {
	public static final String DIR_IMAGE = "images";
	public static final String DIR_WEBVIEW = "webviewCache";

	private CacheUtils() {
	}

	/** Deletes the named cache folders' contents; with no name, all cached files. */
	public static void clearCache(Context context, String... dirs) {
		for (File dir : folders(context, dirs)) {
			DataCleanManager.cleanCustomCache(dir);
		}
	}

	/** The size of the named cache folders (all when none named), e.g. "1.20 MB". */
	public static String getCacheSize(Context context, String[] dirs) {
		long size = 0;
		for (File dir : folders(context, dirs)) {
			size += size(dir);
		}
		return Formatter.formatFileSize(context, size);
	}

	private static File[] folders(Context context, String[] dirs) {
		File[] roots = { context.getCacheDir(), context.getExternalCacheDir() };
		if (dirs == null || dirs.length == 0) {
			return roots;
		}
		File[] folders = new File[roots.length * dirs.length];
		int i = 0;
		for (File root : roots) {
			for (String dir : dirs) {
				folders[i++] = root == null ? null : new File(root, dir);
			}
		}
		return folders;
	}

	private static long size(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += size(f);
			}
		}
		return size;
	}
}
