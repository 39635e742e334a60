/*
 * A single cached thread pool shared by all tasks runs each call(), and a single Handler on the
 * main looper posts every outcome back. The cancelled flag is volatile because cancel() and the
 * posted delivery may run on different threads.
 */
package lib.kaka.android.mvc;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs call() on a background thread and delivers onSuccess or onException on the main thread.
 * onPreExecute runs on the caller's thread inside execute(). A cancelled task delivers nothing.
 */
public abstract class SafeAsyncTask<T> {

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private static final Handler HANDLER = new Handler(Looper.getMainLooper());

	private volatile boolean cancelled;
	private Future<?> future;

	public abstract T call() throws Exception;

	protected void onPreExecute() {
	}

	protected void onSuccess(T result) {
	}

	protected void onException(Exception e) {
	}

	public void execute() {
		onPreExecute();
		future = EXECUTOR.submit(new Runnable() {
			@Override
			public void run() {
				T result = null;
				Exception failure = null;
				try {
					// If call() throws, result stays null and failure holds the exception, so
					// onException runs and onSuccess does not.
					result = call();
				} catch (Exception e) {
					failure = e;
				}
				deliver(result, failure);
			}
		});
	}

	private void deliver(final T result, final Exception failure) {
		HANDLER.post(new Runnable() {
			@Override
			public void run() {
				// The flag is read when the post runs, so a cancel() made after call() returned
				// but before delivery still blocks both callbacks.
				if (cancelled) {
					return;
				}
				if (failure != null) {
					onException(failure);
				} else {
					onSuccess(result);
				}
			}
		});
	}

	public boolean cancel(boolean mayInterruptIfRunning) {
		cancelled = true;
		// If execute() has not run yet, future is null and this returns false, but cancelled stays
		// set and nothing resets it, so no later execution delivers.
		return future != null && future.cancel(mayInterruptIfRunning);
	}
}
