/*
 * Runs AsyncWorker jobs as SafeAsyncTasks for a fragment and routes their results and failures
 * back to it. executeTask builds a task through getAsyncTask, records it in asyncTasks and then
 * starts it. The task shows the progress dialog before the work when asked and runs the worker's
 * execute as its call. When it finishes, it removes itself from the set and hides the dialog if it
 * showed it. It then passes the result to the worker's callback, or passes the exception to
 * handleException, which sorts failures by type into overridable hooks.
 */
package lib.kaka.android.mvc;

import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Set;

import lib.kaka.android.lang.RequestTimeoutException;
import lib.kaka.android.log.LogUtils;
import lib.kaka.android.rpc.RemoteServerException;
import lib.kaka.android.rpc.RpcException;

public class KaKaFragment extends Fragment implements AsyncExecutor {
	static final String TAG = KaKaFragment.class.getName();
	/**
	 * Dialog id used by both showProcessingIndicator and hideProcessingIndicator, so they act on
	 * the same activity dialog.
	 */
	public static final int SHOW_ASYNC_PROGRESS_DIALOG = -1;
	Set<SafeAsyncTask<?>> asyncTasks = new HashSet<SafeAsyncTask<?>>();

	/**
	 * Shows the processing indicator by default.
	 */
	public final <T> void executeTask(AsyncWorker<T> worker) {
		executeTask(worker, true);
	}

	@Override
	public final <T> void executeTask(AsyncWorker<T> worker, boolean showProcessingIndicator) {
		SafeAsyncTask<T> task = getAsyncTask(worker, showProcessingIndicator);
		// The task is recorded before it is started, so it is already in the set when its
		// completion callbacks remove it.
		asyncTasks.add(task);
		task.execute();
	}

	/**
	 * Hiding happens only when showing was requested, so show and hide calls stay paired for each
	 * task.
	 */
	protected <T> SafeAsyncTask<T> getAsyncTask(final AsyncWorker<T> worker, final boolean showProcessingIndicator) {
		return new SafeAsyncTask<T>() {

			@Override
			protected void onPreExecute() {
				if (showProcessingIndicator) {
					Log.d(TAG, "Async work is processing.");
					showProcessingIndicator();
				}
			}

			@Override
			public T call() {
				return worker.execute();
			}

			@Override
			protected void onSuccess(T result) {
				asyncTasks.remove(this);
				if (showProcessingIndicator) {
					Log.d(TAG, "Async work done");
					hideProcessingIndicator();
				}
				worker.callback(result);
			}

			@Override
			protected void onException(Exception e) {
				asyncTasks.remove(this);
				if (showProcessingIndicator) {
					Log.d(TAG, "Async work done");
					hideProcessingIndicator();
				}
				handleException(e);
			}
		};
	}

	public final void handleException(Exception e) {
		// The first matching branch wins. InterruptedException is dropped with no log or tip, and
		// connection failures match either the exception itself or its direct cause.
		if (e instanceof InterruptedException) {
			// never handle this
		} else if (e instanceof RequestTimeoutException) {
			showRequestTimeoutTip();
		} else if (e instanceof ConnectException || e.getCause() instanceof ConnectException
				|| e instanceof UnknownHostException || e.getCause() instanceof UnknownHostException) {
			showNetworkUnavailableTip();
		} else if (e instanceof RemoteServerException) {
			LogUtils.e(TAG, e.toString(), e);
			handleRemoteServerException((RemoteServerException) e);
		} else if (e instanceof RpcException) {
			LogUtils.e(TAG, e.toString(), e);
			handleRpcException((RpcException) e);
		} else {
			LogUtils.e(TAG, e.toString(), e);
			handleUnknownException(e);
		}
	}

	protected void handleRpcException(RpcException e) {
		handleUnknownException(e);
	}

	protected void handleUnknownException(Exception e) {
		LogUtils.e(getClass().getName(), e.getMessage(), e);
	}

	protected void handleRemoteServerException(RemoteServerException e) {
	}

	protected void showRequestTimeoutTip() {
	}

	protected void showNetworkUnavailableTip() {
	}

	/**
	 * Both indicator calls are skipped while getActivity returns null, because the fragment is not
	 * attached to an activity.
	 */
	protected void showProcessingIndicator() {
		if (getActivity() != null)
			getActivity().showDialog(SHOW_ASYNC_PROGRESS_DIALOG);
	}

	public void hideProcessingIndicator() {
		if (getActivity() != null)
			getActivity().dismissDialog(SHOW_ASYNC_PROGRESS_DIALOG);
	}

	public void makeToast(String text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}

	public void makeToast(int resid) {
		Toast.makeText(getActivity(), resid, Toast.LENGTH_SHORT).show();
	}

	protected Set<SafeAsyncTask<?>> getRunningAsyncTasks() {
		return asyncTasks;
	}

	protected void clearAsyncTasks() {
		// Calls cancel(true) on every tracked task.
		for (SafeAsyncTask<?> task : asyncTasks)
			task.cancel(true);
	}

}
