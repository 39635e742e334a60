/*
 * Output target that LogUtils feeds with android.util.Log level constants, with or without a
 * throwable.
 */
package lib.kaka.android.log;

public interface LogWriter {

	public void writeLog(int level, String tag, String message);
	
	public void writeLog(int logLvel, String tag, String message, Throwable tr);

}
