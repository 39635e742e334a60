/*
 * Acts as a static logging front end: each level method drops the call when logging is disabled or
 * the tag is excluded. Otherwise it sends the call to the current Logger and then, if a LogWriter
 * has been set, to that writer with the matching android.util.Log level. The logger, writer,
 * enabled flag and excluded tags are static state shared by all callers, and the setters can
 * replace them at any time. The writer starts null, so writer output happens only after
 * setLogWriter.
 */
package lib.kaka.android.log;

import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class LogUtils {
	
	private static LogWriter writer;
	
	private static boolean logEnabled = true;
	
	/**
	 * Every level method checks this set, and a listed tag is skipped for both the logger and the
	 * writer.
	 */
	private static Set<String> execuldedTags = new HashSet<String>();
	
	private static Logger logger = new AndroidLogger();

	private LogUtils() {
		
	}
	
	public static void setLogWriter(LogWriter writer) {
		LogUtils.writer = writer;
	}
	
	public static void setLogEnabled(boolean enabled) {
		LogUtils.logEnabled = enabled;
	}
	
	public static boolean isLogEnabled() {
		return LogUtils.logEnabled;
	}
	
	/**
	 * Replaces the whole set rather than merging into it; passing null just clears it.
	 */
	public static void setExcludedTags(Set<String> tags) {
		execuldedTags.clear();
		if (tags != null) {
			execuldedTags.addAll(tags);
		}
	}
	
	public static void addExcludedTag(String tag) {
		execuldedTags.add(tag);
	}
	
	public static void setLogger(Logger logger) {
		LogUtils.logger = logger;
	}
	
	/**
	 * Every level method below follows this pattern: one check guards both outputs, and the logger
	 * runs before the writer.
	 */
	public static void d(String tag, String message) {
		if (LogUtils.logEnabled && !isExcludedTag(tag)) {
			LogUtils.logger.d(tag, message);
			outputLog(Log.DEBUG, tag, message);
		}

	}

	public static void d(String tag, String message, Throwable tr) {
		if (LogUtils.logEnabled && !isExcludedTag(tag)) {
			LogUtils.logger.d(tag, message, tr);
			outputLog(Log.DEBUG, tag, message, tr);
		}

	}

	public static void e(String tag, String message) {
		if (LogUtils.logEnabled && !isExcludedTag(tag)) {
			LogUtils.logger.e(tag, message);
			outputLog(Log.ERROR, tag, message);
		}

	}

	public static void e(String tag, String message, Throwable tr) {
		if (LogUtils.logEnabled && !isExcludedTag(tag)) {
			LogUtils.logger.e(tag, message, tr);
			outputLog(Log.ERROR, tag, message, tr);
		}

	}

	public static void i(String tag, String message) {
		if (LogUtils.logEnabled && !isExcludedTag(tag)) {
			LogUtils.logger.i(tag, message);
			outputLog(Log.INFO, tag, message);
		}

	}

	public static void i(String tag, String message, Throwable tr) {
		if (LogUtils.logEnabled && !isExcludedTag(tag)) {
			LogUtils.logger.i(tag, message, tr);
			outputLog(Log.INFO, tag, message, tr);
		}

	}

	public static void v(String tag, String message) {
		if (LogUtils.logEnabled && !isExcludedTag(tag)) {
			LogUtils.logger.v(tag, message);
			outputLog(Log.VERBOSE, tag, message);
		}

	}

	public static void v(String tag, String message, Throwable tr) {
		if (LogUtils.logEnabled && !isExcludedTag(tag)) {
			LogUtils.logger.v(tag, message, tr);
			outputLog(Log.VERBOSE, tag, message, tr);
		}

	}

	public static void w(String tag, String message) {
		if (LogUtils.logEnabled && !isExcludedTag(tag)) {
			LogUtils.logger.w(tag, message);
			outputLog(Log.WARN, tag, message);
		}

	}

	public static void w(String tag, String message, Throwable tr) {
		if (LogUtils.logEnabled && !isExcludedTag(tag)) {
			LogUtils.logger.w(tag, message, tr);
			outputLog(Log.WARN, tag, message, tr);
		}

	}
	
	private static void outputLog(int level, String tag, String message) {
		outputLog(level, tag, message, null);
	}
	
	private static void outputLog(int level, String tag, String message, Throwable tr) {
		if (LogUtils.writer != null) {
			
			// StrictMode exists from API level 9. The builder copies the current thread policy and
			// only adds disk read and write permission, so writer file I/O on this thread is not
			// flagged. The relaxed policy stays set on the calling thread afterwards.
			if (Build.VERSION.SDK_INT >= 9) {
			    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy())
			            .permitDiskReads()
			            .permitDiskWrites()
			            .build());
			}
			
			// A null throwable takes the plain overload, so the writer gets a throwable only when
			// the caller passed one.
			if (tr == null) {
				LogUtils.writer.writeLog(level, tag, message);
			} else {
				LogUtils.writer.writeLog(level, tag, message, tr);
			}
		}
	}
	
	private static boolean isExcludedTag(String tag) {
		return execuldedTags.contains(tag);
	}

}
