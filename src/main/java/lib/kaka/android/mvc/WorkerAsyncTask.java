/*
 * Runs a fragment's AsyncWorker job as a SafeAsyncTask, with the worker's execute as its call. It
 * shows the fragment's indicator before starting when the flag is set. On finish it leaves the
 * fragment's task set and hides the indicator if it was shown. It then hands the result to the
 * worker's callback, or the exception to the fragment's handleException.
 */
package lib.kaka.android.mvc;

import android.util.Log;

class WorkerAsyncTask extends SafeAsyncTask {
	final KaKaFragment fragment;
	final boolean showProcessingIndicator;
	final AsyncWorker worker;

	WorkerAsyncTask(KaKaFragment fragment, boolean showProcessingIndicator, AsyncWorker worker) {
		this.fragment = fragment;
		this.showProcessingIndicator = showProcessingIndicator;
		this.worker = worker;
	}

	@Override
	public Object call() {
		return worker.execute();
	}

	@Override
	protected void onException(Exception e) {
		fragment.asyncTasks.remove(this);
		if (showProcessingIndicator) {
			Log.d(KaKaFragment.TAG, "Async work done");
			fragment.hideProcessingIndicator();
		}
		fragment.handleException(e);
	}

	@Override
	protected void onPreExecute() {
		if (showProcessingIndicator) {
			Log.d(KaKaFragment.TAG, "Async work is processing.");
			fragment.showProcessingIndicator();
		}
	}

	@Override
	protected void onSuccess(Object result) {
		fragment.asyncTasks.remove(this);
		if (showProcessingIndicator) {
			Log.d(KaKaFragment.TAG, "Async work done");
			fragment.hideProcessingIndicator();
		}
		worker.callback(result);
	}
}
