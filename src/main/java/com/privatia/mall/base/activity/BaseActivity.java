/*
 * Base screen that runs AsyncWorker jobs as SafeAsyncTasks and tracks them, so onDestroy can
 * cancel the unfinished ones. While a job runs it shows one processing dialog, built on first use.
 * A failed job goes first through handleException, which picks one overridable hook by exception
 * type, and only then to the worker's own onTaskException. setContentView wires the header buttons
 * when the layout has them. The other methods show toasts, a centred toast with an icon, and a
 * list of numbers that opens the dialler.
 */
package com.privatia.mall.base.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.privatia.mall.R;
import com.privatia.mall.app.UserSession;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lib.kaka.android.lang.RequestTimeoutException;
import lib.kaka.android.log.LogUtils;
import lib.kaka.android.mvc.AsyncExecutor;
import lib.kaka.android.mvc.AsyncWorker;
import lib.kaka.android.mvc.SafeAsyncTask;
import lib.kaka.android.rpc.RemoteServerException;
import lib.kaka.android.rpc.RpcException;
import lib.kaka.android.widgets.LoadingProgressDialog;

/**
 * Base of the older version's screens, the activity counterpart of KaKaFragment: runs AsyncWorker
 * jobs off the main thread (with a processing indicator unless told otherwise), sends failures to
 * the handle and show hooks (a toast each by default), and wires the shared header's back and
 * right-hand buttons to onTopLeftClick and onTopRightClick. The session fields are one
 * UserSession under the names the screens use.
 */
public class BaseActivity extends FragmentActivity implements AsyncExecutor {

	static final String TAG = BaseActivity.class.getName();

	/**
	 * All seven fields hold the same UserSession singleton, so a change made through any of them
	 * shows through all of them.
	 */
	protected final UserSession session = UserSession.getInstance();
	protected final UserSession app = session;
	protected final UserSession appContext = session;
	protected final UserSession appState = session;
	protected final UserSession accountManager = session;
	protected final UserSession controller = session;
	protected final UserSession userSession = session;

	/**
	 * Tasks started and not yet ended by success or exception; onDestroy cancels whatever is left.
	 */
	private final Set<SafeAsyncTask<?>> asyncTasks = new HashSet<SafeAsyncTask<?>>();
	/**
	 * Built on first use and then reused, so later calls only change its message.
	 */
	private LoadingProgressDialog processingDialog;

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Only this overload wires the header, and only for layouts that contain these ids; a
		// missing view is skipped.
		View topLeft = findViewById(R.id.rl_common_header_topleft);
		if (topLeft != null) {
			topLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onTopLeftClick(v);
				}
			});
		}
		View topRight = findViewById(R.id.ll_common_header_topright);
		if (topRight != null) {
			topRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onTopRightClick(v);
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		// Unfinished tasks are cancelled and the dialog is dismissed before super.onDestroy, so no
		// indicator stays up after the screen is gone.
		for (SafeAsyncTask<?> task : asyncTasks)
			task.cancel(true);
		asyncTasks.clear();
		hideProcessingIndicator();
		super.onDestroy();
	}

	// ------------------------------------------------------------------ title bar

	public void onTopLeftClick(View view) {
		finish();
	}

	/** The right-hand button; by default the same as onTopRightBtnClick. */
	public void onTopRightClick(View view) {
		onTopRightBtnClick(view);
	}

	public void onTopRightBtnClick(View view) {
	}

	// ------------------------------------------------------------------ async work

	public final <T> void executeTask(AsyncWorker<T> worker) {
		// The one-argument form always shows the processing indicator.
		executeTask(worker, true);
	}

	@Override
	public final <T> void executeTask(final AsyncWorker<T> worker, final boolean showProcessingIndicator) {
		SafeAsyncTask<T> task = new SafeAsyncTask<T>() {

			@Override
			protected void onPreExecute() {
				// Runs on the main thread before the job; the indicator appears before
				// worker.onTaskBegin.
				if (showProcessingIndicator)
					showProcessingIndicator();
				worker.onTaskBegin();
			}

			@Override
			public T call() {
				return worker.execute();
			}

			@Override
			protected void onSuccess(T result) {
				// Taken out of the tracking set before the callback, so onDestroy never cancels a
				// finished task.
				asyncTasks.remove(this);
				if (showProcessingIndicator)
					hideProcessingIndicator();
				worker.callback(result);
			}

			@Override
			protected void onException(Exception e) {
				asyncTasks.remove(this);
				if (showProcessingIndicator)
					hideProcessingIndicator();
				// The hook's default toast comes first, and the worker's onTaskException then runs
				// on top of it.
				handleException(e);
				worker.onTaskException(e);
			}
		};
		// Added before execute, so the task is already in the set when any of its callbacks
		// removes it.
		asyncTasks.add(task);
		task.execute();
	}

	/**
	 * Same order as KaKaFragment: timeout, no network, server error, rpc error, anything else.
	 */
	public final void handleException(Exception e) {
		// An InterruptedException gets no toast and no log.
		if (e instanceof InterruptedException) {
			// never handle this
		} else if (e instanceof RequestTimeoutException) {
			showRequestTimeoutTip();
		} else if (e instanceof ConnectException || e.getCause() instanceof ConnectException
				|| e instanceof UnknownHostException || e.getCause() instanceof UnknownHostException) {
			// Only the exception and its direct cause are tested, so a connection failure nested
			// deeper falls through to the later branches.
			showNetworkUnavailableTip();
		} else if (e instanceof RemoteServerException) {
			// The first matching branch wins, so a more specific type must stay above any broader
			// type it may extend. Timeouts and network failures are not logged; the other branches
			// are.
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

	/** Shows the server's description of the error. */
	protected void handleRpcException(RpcException e) {
		// An RpcException without a description falls back to handleUnknownException, which logs
		// it again and shows the generic network-failed toast.
		if (!TextUtils.isEmpty(e.getDescription()))
			makeToast(e.getDescription());
		else
			handleUnknownException(e);
	}

	protected void handleRemoteServerException(RemoteServerException e) {
		makeToast(R.string.tips_network_failed);
	}

	protected void handleUnknownException(Exception e) {
		Log.e(getClass().getName(), String.valueOf(e.getMessage()), e);
		makeToast(R.string.tips_network_failed);
	}

	protected void showRequestTimeoutTip() {
		makeToast(R.string.kaka_request_timeout);
	}

	protected void showNetworkUnavailableTip() {
		makeToast(R.string.tips_no_internet);
	}

	// ------------------------------------------------------------------ indicators and messages

	public void showProcessingIndicator() {
		showProcessingIndicator(getString(R.string.kaka_processing));
	}

	public void showProcessingIndicator(String message) {
		// Nothing is shown once the screen is finishing, because a dialog needs a live window.
		if (isFinishing())
			return;
		if (processingDialog == null) {
			processingDialog = new LoadingProgressDialog(this, R.style.dialog, R.layout.kaka_processing_indicator);
			// Not cancelable, so the back key cannot close it; only hideProcessingIndicator does.
			processingDialog.setCancelable(false);
		}
		((TextView) processingDialog.findViewById(R.id.kaka_processing_message)).setText(message);
		// The message is set on every call but the dialog is shown only when hidden, so a second
		// call just updates the text of the dialog already up.
		if (!processingDialog.isShowing())
			processingDialog.show();
	}

	public void hideProcessingIndicator() {
		if (processingDialog != null && processingDialog.isShowing())
			processingDialog.dismiss();
	}

	public void dismissProcessingIndicator() {
		hideProcessingIndicator();
	}

	public void makeToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void makeToast(int resid) {
		Toast.makeText(this, resid, Toast.LENGTH_SHORT).show();
	}

	/** A short message with an icon above it, in the middle of the screen. */
	public void showCenterDialog(int messageResId, int iconResId) {
		showCenterToast(getString(messageResId), iconResId);
	}

	public void showCenterDialog(String message) {
		showCenterToast(message, 0);
	}

	@SuppressWarnings("deprecation")
	private void showCenterToast(String message, int iconResId) {
		TextView text = new TextView(this);
		// 16 dp in pixels, e.g. 32 px at density 2.
		int pad = Math.round(16 * getResources().getDisplayMetrics().density);
		text.setPadding(pad, pad, pad, pad);
		text.setGravity(Gravity.CENTER);
		// Mostly opaque black behind white text; the top byte CC of the ARGB value is the alpha.
		text.setBackgroundColor(0xCC000000);
		text.setTextColor(0xFFFFFFFF);
		text.setText(message);
		// The icon goes above the text; the String overload passes 0, which shows no icon.
		text.setCompoundDrawablesWithIntrinsicBounds(0, iconResId, 0, 0);
		Toast toast = new Toast(this);
		toast.setView(text);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	// ------------------------------------------------------------------ dialling

	/** The service hotline, with its hours as the title. */
	public void callHotline(String phone, String hours) {
		// The hours are formatted into the dialog title.
		dial(getString(R.string.kaka_dial_hotline, hours), phone);
	}

	/** A contact's number, with the contact's name as the title. */
	public void dialPhone(String phone, String name) {
		dial(name, phone);
	}

	/** A shop's phone and mobile: the user picks one. */
	public void callPhone(String phone, String mobile) {
		dial(getString(R.string.kaka_dial_title), phone, mobile);
	}

	/**
	 * Lists the non-empty numbers and opens the dialler on the one picked.
	 */
	private void dial(String title, String... numbers) {
		final List<String> list = new ArrayList<String>();
		// Null or empty numbers are dropped and the rest are trimmed, so callPhone with only a
		// mobile number lists just that one.
		for (String number : numbers) {
			if (!TextUtils.isEmpty(number))
				list.add(number.trim());
		}
		if (list.isEmpty()) {
			// With no usable number, a toast appears instead of the dialog.
			makeToast(R.string.kaka_dial_no_number);
			return;
		}
		new AlertDialog.Builder(this).setTitle(title)
				.setItems(list.toArray(new String[list.size()]), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which indexes list in the order shown; ACTION_DIAL opens the dialler
						// with the number filled in, and the user still places the call.
						startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + list.get(which))));
					}
				}).setNegativeButton(R.string.common_header_cancel, null).show();
	}
}
