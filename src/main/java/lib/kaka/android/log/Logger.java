/*
 * Covers five levels (verbose, debug, info, warn, error), each with and without a throwable. An
 * implementation decides where the output goes, as AndroidLogger does with android.util.Log.
 */
package lib.kaka.android.log;

/**
 * A log output that LogUtils writes through.
 */
public interface Logger {

	void v(String tag, String message);

	void v(String tag, String message, Throwable tr);

	void d(String tag, String message);

	void d(String tag, String message, Throwable tr);

	void i(String tag, String message);

	void i(String tag, String message, Throwable tr);

	void w(String tag, String message);

	void w(String tag, String message, Throwable tr);

	void e(String tag, String message);

	void e(String tag, String message, Throwable tr);
}
