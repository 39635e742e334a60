/*
 * Appends log entries to a text file inside a given folder, named "app.log" unless another name is
 * passed. Each writeLog call builds one line from a level letter, a millisecond timestamp, the tag
 * and the message, then opens the file for appending, writes and closes it. Failures go to the
 * Android log rather than to the caller. The Throwable overload adds a stack trace string to the
 * message and reuses the plain overload.
 */
package lib.kaka.android.log;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileLogWriter implements LogWriter {
	
	private static final String LOG_TEMPLATE = "Level: %s \t Time: %s \t Tag: %s \t Message: %s \n";
	private static final String TAG = FileLogWriter.class.getName();
	/**
	 * Shared across instances and threads, so writeLog locks it because SimpleDateFormat is not
	 * thread-safe.
	 */
	private static final SimpleDateFormat sd = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss.SSS");

	private String logFilename = "app.log";
	private File outputFolder;

	public FileLogWriter(File outputFolder) {
		this.outputFolder = outputFolder;
	}

	public FileLogWriter(File outputFolder, String logFilename) {
		this.outputFolder = outputFolder;
		this.logFilename = logFilename;
	}

	@Override
	public void writeLog(int level, String tag, String message) {
		FileWriter fw = null;
		try {
			String time;
			synchronized (sd) {
				time = sd.format(new Date());
			}
			String basicLog = String.format(LOG_TEMPLATE, getLevelFlag(level),
					time, tag, message);

			File logFile = new File(this.outputFolder, this.logFilename);
			// Passing true opens the file in append mode, so earlier entries stay and a missing
			// file is created; a missing folder throws, and the catch below logs it.
			fw = new FileWriter(logFile, true);
			fw.write(basicLog);
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
		} finally {
			try {
				if (fw != null) {
					fw.close();
				}
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
	}

	@Override
	public void writeLog(int level, String tag, String message, Throwable throwable) {
		writeLog(level, tag, message + "\n" + getStackTraceString(throwable));
	}

	/**
	 * Maps android.util.Log level constants to one letter; any other value leaves the flag empty,
	 * so the line starts "Level:  \t".
	 */
	private String getLevelFlag(int level) {
		String levelFlag = "";
		switch (level) {
		case Log.DEBUG:
			levelFlag = "D";
			break;
		case Log.ERROR:
			levelFlag = "E";
			break;
		case Log.INFO:
			levelFlag = "I";
			break;
		case Log.VERBOSE:
			levelFlag = "V";
			break;
		case Log.WARN:
			levelFlag = "W";
			break;
		}
		return levelFlag;
	}

	/**
	 * Helper function to ignore UnknowHostException's stack trace.
	 */
	public static String getStackTraceString(Throwable tr) {
		// Walks the whole cause chain first, so a wrapped UnknownHostException also yields an
		// empty string; otherwise tr's full printed trace is captured into a string.
		if (tr != null) {
			Throwable t = tr;
			StringWriter sw;
			while (t != null) {
				if (t instanceof UnknownHostException) {
					return "";
				}
				t = t.getCause();
			}
			sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			tr.printStackTrace(pw);
			return sw.toString();
		}
		return "";
	}

}
