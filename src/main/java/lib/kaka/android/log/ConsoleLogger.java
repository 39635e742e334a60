/*
 * Implements Logger by turning each level call into one timestamped line on standard output. Every
 * public method forwards to output with its level name, and the overloads that take a Throwable
 * print the same line as the ones without.
 */
package lib.kaka.android.log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
* Write the log to console
*
*/
public class ConsoleLogger implements Logger {
	
	/**
	 * Shared by all instances and threads; SimpleDateFormat is not thread-safe, so output locks on
	 * this object for each format call.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@Override
	public void v(String tag, String message) {
		output("VERBOSE", tag, message);
	}

	@Override
	public void v(String tag, String message, Throwable tr) {
		output("VERBOSE", tag, message);
	}

	@Override
	public void d(String tag, String message) {
		output("DEBUG", tag, message);
	}

	@Override
	public void d(String tag, String message, Throwable tr) {
		output("DEBUG", tag, message);
	}

	@Override
	public void e(String tag, String message) {
		output("ERROR", tag, message);
	}

	@Override
	public void e(String tag, String message, Throwable tr) {
		output("ERROR", tag, message);
	}

	@Override
	public void i(String tag, String message) {
		output("INFO", tag, message);
	}

	@Override
	public void i(String tag, String message, Throwable tr) {
		output("INFO", tag, message);
	}

	@Override
	public void w(String tag, String message) {
		output("WARN", tag, message);
	}

	@Override
	public void w(String tag, String message, Throwable tr) {
		output("WARN", tag, message);
	}
	
	private void output(String level, String tag, String message) {
		String stamp;
		synchronized (dateFormat) {
			stamp = dateFormat.format(new Date());
		}
		// Example: a DEBUG call with tag "Net" and message "ok" prints the stamp, a tab, then
		// "[DEBUG] Net -- ok".
		System.out.println(String.format("%s\t[%s] %s -- %s", stamp, level, tag, message));
	}

}
