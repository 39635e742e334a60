/*
 * Downloads one URL to a file on a background AsyncTask, reporting size, progress, failure and
 * completion to a listener. download() starts a DownloadTask only when none is running. The task
 * streams the response into tempFile and checks the byte count against the Content-Length. It then
 * moves the temp file to outputFile, renaming it or else copying it and deleting the temp file.
 * The downloading flag is shared state: download() sets it, and onPostExecute or cancel() clears
 * it. Constructors that take a Context create a temp folder and turn on temp-file writing; the
 * others write straight into outputFile.
 */
package lib.kaka.android.widgets;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;

import org.apache.commons.io.IOUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import lib.kaka.android.utils.AndroidUtils;
import lib.kaka.android.log.LogUtils;
import lib.kaka.android.rpc.Authenticator;

public class AsyncDownloader {
	
	public static final String LOG_TAG = AsyncDownloader.class.getName();
	
	/**
	 * 128 KiB (131072 bytes), passed as the chunk length to setChunkedStreamingMode.
	 */
	private static final int BUFFERED_SIZE = 128 * 1024;
	
	/**
	 * The %s is filled with the package name. For example, my.app gives <external
	 * storage>/Android/data/my.app/temp.
	 */
	private static final String tempDirTemplate;
	static {
		StringBuilder buf = new StringBuilder();
		buf.append(Environment.getExternalStorageDirectory().getAbsolutePath());
		buf.append("/Android/data/%s/temp");
		tempDirTemplate = buf.toString();
	}
	
	/**
	 * Kept so that cancel() can reach the running task.
	 */
	private DownloadTask downloadTask;

	Authenticator authenticator;
	
	File outputFile;
	
	/**
	 * 下载过程中使用的临时文件
	 */
	File tempFile;
	
	/**
	 * 临时文件目录
	 */
	File templateDir;
	
	/**
	 * 下载文件大小
	 */
	int filesize;
	
	/**
	 * 是否先写到临时文件，再修改名字
	 */
	boolean writeToTempFile;
	
	boolean downloading;
	
	AsyncDownloaderListener listener;

	/**
	 * No temp folder is set up here, and writeToTempFile stays false, so the task writes directly
	 * into outputFile.
	 */
	@Deprecated
	public AsyncDownloader(File outputFile) {
		this.outputFile = outputFile;
	}
	
	@Deprecated 
	public AsyncDownloader(File outputFile, AsyncDownloaderListener listener) {
		this(outputFile);
		this.listener = listener;
	}
	
	public AsyncDownloader(Context context, File outputFile) {
		this.outputFile = outputFile;
		initTempDir(context);
	}
	
	public AsyncDownloader(Context context, File outputFile, AsyncDownloaderListener listener) {
		this(context, outputFile);
		this.listener = listener;
	}
	
	/**
	 * Only the Context constructors call this. It is what turns on writing to a temp file first.
	 */
	private void initTempDir(Context context) {
		String dirPath = String.format(tempDirTemplate, context.getPackageName());
		templateDir = new File(dirPath);
		if (!templateDir.exists()) {
			templateDir.mkdirs();
		}
		
		writeToTempFile = true;
	}

	public void setAsyncDownloaderListener(AsyncDownloaderListener listener) {
		this.listener = listener;
	}
	
	/**
	 * A call made while a download is running is ignored. From API 11, the thread-pool executor
	 * lets several downloaders run at once instead of queuing on AsyncTask's serial default.
	 */
	public void download(String url) {
		if (!downloading) {
			downloading = true;
			downloadTask = new DownloadTask(this);
			if (Build.VERSION.SDK_INT >= 11) {
				downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
			} else {
				downloadTask.execute(url);
			}
		}
	}
	
	/**
	 * AsyncTask skips onPostExecute for a cancelled task, so the flag has to be cleared here.
	 * Otherwise download() would never start again.
	 */
	public void cancel(){
		if(downloadTask == null)
			return;
		
		if (!downloading)
			return;
		
		downloadTask.cancel(true);
		downloading = false;
	}

	public void setAuthenticator(Authenticator authenticator){
		this.authenticator = authenticator;
	}

	/**
	 * filesize and downlaodFailed are called from the worker thread inside doInBackground.
	 * receivedBytes and downloadCompleted run on the main thread.
	 */
	public interface AsyncDownloaderListener {

		void receivedBytes(int totalBytes);

		void filesize(int totalSize);

		void downlaodFailed(Exception e);

		void downloadCompleted();
	}

	/**
	 * {@link AsyncTask} for {@link AsyncDownloader}.
	 *
	 */
	static class DownloadTask extends AsyncTask<String, Integer, Void> {
		
		final AsyncDownloader downloader;
		
		DownloadTask(AsyncDownloader downloader) {
			this.downloader = downloader;
		}

		@Override
		protected Void doInBackground(String... params) {
			HttpURLConnection urlConnection = null;
			InputStream in = null;
			OutputStream out = null;

			// Set in download() and cleared in onPostExecute or cancel().
			
			try {
				if (downloader.writeToTempFile) {
					// Each run gets a fresh temp name from the current time in milliseconds,
					// inside templateDir.
					String tempFileName = String.valueOf(System.currentTimeMillis());
					downloader.tempFile = new File(downloader.templateDir, tempFileName);
				} else {
					downloader.tempFile = downloader.outputFile;
				}

				AndroidUtils.disableConnectionReuseIfNecessary();

				// The output file is created before connecting, so a failed connection leaves a
				// file that the catch block removes.
				out = new BufferedOutputStream(new FileOutputStream(downloader.tempFile));
				
				URL url = new URL(params[0]);
				urlConnection = (HttpURLConnection) url.openConnection();
				
				urlConnection.setChunkedStreamingMode(AsyncDownloader.BUFFERED_SIZE);
				urlConnection.setUseCaches(false);
				urlConnection.setDoInput(true);
				
				// Sends HTTP Basic auth. For example, username u and password p gives "Basic
				// dTpw". NO_WRAP keeps a line break out of the header value.
				if (downloader.authenticator != null) {
					StringBuilder username = new StringBuilder();
					username.append(downloader.authenticator.username).append(":");
					username.append(downloader.authenticator.password);

					String base64EncodedCredentials = Base64.encodeToString(username.toString()
							.getBytes(), Base64.NO_WRAP);

					// 模拟用户登录到服务器
					urlConnection.setRequestProperty("Authorization", "Basic "
							+ base64EncodedCredentials);
				}

				urlConnection.connect();
				// Stored on the shared downloader so that onProgressUpdate can log received bytes
				// against the total.
				downloader.filesize = urlConnection.getContentLength();
				LogUtils.d(AsyncDownloader.LOG_TAG, "Download filesize: " + downloader.filesize + " bytes");
				if (downloader.listener != null) {
					downloader.listener.filesize(downloader.filesize);
				}
				// Reports 0 before the first chunk, so the listener sees progress start.
				publishProgress(0);
				
				in = new BufferedInputStream(urlConnection.getInputStream());

				byte[] buffer = new byte[1024];
				int len = 0;
				boolean hasError = false;
				int downloadedSize = 0;
				// The read runs before the isCancelled check. On cancel, the chunk just read is
				// not written, and len keeps its positive count.
				while ((len = in.read(buffer)) > -1 && !isCancelled()) {
					out.write(buffer, 0, len);
					
					downloadedSize += len;
					publishProgress(downloadedSize);
				}

				// 未读到流末尾（已取消）即视为失败
				hasError = len > -1;
				// The file is kept only when the full Content-Length arrived. For example, 5000 of
				// 5000 bytes is kept, while 4096 of 5000 is deleted, and no listener failure call
				// is made.
				if (hasError || (downloadedSize != downloader.filesize)) {
					if (downloader.tempFile.exists()) {
						downloader.tempFile.delete();
					}
				} else {
					// Flushing pushes buffered bytes to disk before the rename or copy; the stream
					// itself is closed in finally.
					out.flush();

					// 先写入临时文件，再更名得到目标文件
					if (downloader.writeToTempFile) {
						// File.renameTo fails across file systems, such as from external storage
						// to internal storage, so the fallback copies the bytes and then deletes
						// the temp file.
						if (!downloader.tempFile.renameTo(downloader.outputFile)) {
							InputStream copyIn = new FileInputStream(downloader.tempFile);
							OutputStream copyOut = new FileOutputStream(downloader.outputFile);
							try {
								IOUtils.copy(copyIn, copyOut);
							} finally {
								IOUtils.closeQuietly(copyIn);
								IOUtils.closeQuietly(copyOut);
							}
							downloader.tempFile.delete();
						}
					}
				}

			} catch (Exception e) {
				// Both the temp file and the output file are removed, so no partial file remains.
				// Since doInBackground still returns normally, downloadCompleted follows this
				// failure call.
				LogUtils.e(AsyncDownloader.LOG_TAG, e.toString(), e);

				if (downloader.tempFile.exists()) {
					downloader.tempFile.delete();
				}
				
				if (downloader.outputFile.exists()) {
					downloader.outputFile.delete();
				}
				
				if (downloader.listener != null) {
					downloader.listener.downlaodFailed(e);
				}
			} finally {
				// Runs on every path, including failures, so the connection and both streams are
				// always released.
				if (urlConnection != null) {
					urlConnection.disconnect();
				}

				if (in != null) {
					IOUtils.closeQuietly(in);
				}
				
				if (out != null) {
					IOUtils.closeQuietly(out);
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// This is the running total of bytes received, not the size of the last chunk.
			int recvBytes = values[0];
			LogUtils.d(AsyncDownloader.LOG_TAG, "onProgressUpdate: "+ recvBytes +"/" + downloader.filesize);
			if (downloader.listener != null) {
				downloader.listener.receivedBytes(recvBytes);
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			// Clears the flag after both success and caught failures, so download() can be called
			// again.
			downloader.downloading = false;
			LogUtils.d(AsyncDownloader.LOG_TAG, "Download completed");
			if (downloader.listener != null) {
				downloader.listener.downloadCompleted();
			}
		}
	}

	/**
	 * {@link AsyncTask} for {@link AsyncDownloader}.
	 *
	 */
	static class LegacyDownloadTask extends AsyncTask<String, Integer, Void> {
		
		final AsyncDownloader downloader;
		
		private LegacyDownloadTask(AsyncDownloader downloader) {
			this.downloader = downloader;
		}

		@Override
		protected Void doInBackground(String... params) {
			HttpURLConnection urlConnection = null;
			InputStream in = null;
			OutputStream out = null;

			downloader.downloading = true;
			
			try {
				if (downloader.writeToTempFile) {
					String tempFileName = String.valueOf(System.currentTimeMillis());
					downloader.tempFile = new File(downloader.templateDir, tempFileName);
				} else {
					downloader.tempFile = downloader.outputFile;
				}

				AndroidUtils.disableConnectionReuseIfNecessary();

				out = new BufferedOutputStream(new FileOutputStream(downloader.tempFile));
				
				URL url = new URL(params[0]);
				urlConnection = (HttpURLConnection) url.openConnection();
				
				urlConnection.setChunkedStreamingMode(AsyncDownloader.BUFFERED_SIZE);
				urlConnection.setUseCaches(false);
				urlConnection.setDoInput(true);
				
				if (downloader.authenticator != null) {
					StringBuilder username = new StringBuilder();
					username.append(downloader.authenticator.username).append(":");
					username.append(downloader.authenticator.password);

					String base64EncodedCredentials = Base64.encodeToString(username.toString()
							.getBytes(), Base64.NO_WRAP);

					// 模拟用户登录到服务器
					urlConnection.setRequestProperty("Authorization", "Basic "
							+ base64EncodedCredentials);
				}

				urlConnection.connect();
				downloader.filesize = urlConnection.getContentLength();
				LogUtils.d(AsyncDownloader.LOG_TAG, "Download filesize: " + downloader.filesize + " bytes");
				if (downloader.listener != null) {
					downloader.listener.filesize(downloader.filesize);
				}
				publishProgress(0);
				
				in = new BufferedInputStream(urlConnection.getInputStream());

				byte[] buffer = new byte[1024];
				int len = 0;
				boolean hasError = false;
				int downloadedSize = 0;
				while ((len = in.read(buffer)) > -1 && !isCancelled()) {
					out.write(buffer, 0, len);
					
					downloadedSize += len;
					publishProgress(downloadedSize);
				}

				// 未读到流末尾（已取消）即视为失败
				hasError = len > -1;
				if (hasError || (downloadedSize != downloader.filesize)) {
					if (downloader.tempFile.exists()) {
						downloader.tempFile.delete();
					}
				} else {
					out.flush();

					// 先写入临时文件，再更名得到目标文件
					if (downloader.writeToTempFile) {
						// The rename result is ignored here.
						downloader.tempFile.renameTo(downloader.outputFile);
					}
				}

			} catch (Exception e) {
				LogUtils.e(AsyncDownloader.LOG_TAG, e.toString(), e);

				if (downloader.tempFile.exists()) {
					downloader.tempFile.delete();
				}
				
				if (downloader.outputFile.exists()) {
					downloader.outputFile.delete();
				}
				
				if (downloader.listener != null) {
					downloader.listener.downlaodFailed(e);
				}
			} finally {
				if (urlConnection != null) {
					urlConnection.disconnect();
				}

				if (in != null) {
					IOUtils.closeQuietly(in);
				}
				
				if (out != null) {
					IOUtils.closeQuietly(out);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			downloader.downloading = false;
			LogUtils.d(AsyncDownloader.LOG_TAG, "Download completed");
			if (downloader.listener != null) {
				downloader.listener.downloadCompleted();
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			int recvBytes = values[0];
			LogUtils.d(AsyncDownloader.LOG_TAG, "onProgressUpdate: "+ recvBytes +"/" + downloader.filesize);
			if (downloader.listener != null) {
				downloader.listener.receivedBytes(recvBytes);
			}
		}
	}
}
