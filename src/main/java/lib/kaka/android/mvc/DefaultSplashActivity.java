package lib.kaka.android.mvc;

import android.app.Activity;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import lib.kaka.android.log.LogUtils;
import lib.kaka.android.view.AppInitializationComponent;

/**
 * A splash Activity. Override this to write your own splash activity. You may
 * iterate your launch sequences (add AppInitialzationComponent) using the
 * addInitializationComponent, or override initApplication yourself if
 * you use your own controller to do the rest.
 */
public class DefaultSplashActivity extends Activity {

	/**
	 * Components run one at a time in the order they were added. Each one starts only after the
	 * previous one succeeds.
	 */
	private List<AppInitializationComponent> initComponents = new ArrayList<AppInitializationComponent>();

	/**
	 * Index of the component now running. It is advanced only by performNextIntialization.
	 */
	int currentInitCompIndex = 0;
	
	static final String TAG = DefaultSplashActivity.class.getName();

	protected void addInitializationComponent(AppInitializationComponent ic) {
		this.initComponents.add(ic);
	}

	/**
	 * With no components, nothing runs and initializationCompleted is never called.
	 */
	protected void initApplication() {
		if (this.initComponents.size() > 0) {
			// Initialize the first component
			initComponet(this.initComponents.get(this.currentInitCompIndex));
		}
	}

	protected void initializingComponent(AppInitializationComponent comp) {

	}

	protected void initializationComponentDone(AppInitializationComponent comp) {

	}

	protected void initializationCompleted() {

	}

	/**
	 * Initialize the specified component. Do not override this method. Instead
	 * you can override "initializing-, done-, completed-" stage callbacks.
	 */
	private void initComponet(AppInitializationComponent comp) {
		initializingComponent(comp);
		new InitialzationWorker(this, comp).execute();
	}

	/**
	 * execute the next initialization component if have. If all componet
	 * initialization are done, the initializationCompleted method will be
	 * called.
	 */
	protected void performNextIntialization() {
		// Increment before checking the bound: the index still points at the component that just
		// finished. With 3 components, after #2 finishes it becomes 3, which equals the size, so
		// completion runs.
		this.currentInitCompIndex++;

		if (this.currentInitCompIndex < this.initComponents.size()) {

			LogUtils.d(TAG, "Init the next component #" + this.currentInitCompIndex);

			initComponet(this.initComponents.get(this.currentInitCompIndex));

		} else {

			this.initializationCompleted();
			
			LogUtils.d(TAG, "All components have been initialized.");

		}

	}

	private class InitialzationWorker extends SafeAsyncTask<Boolean> {

		/**
		 * The activity is held explicitly so the callbacks can call back into its stage methods.
		 */
		final DefaultSplashActivity activity;
		private AppInitializationComponent initComp;

		public InitialzationWorker(DefaultSplashActivity activity,
				AppInitializationComponent comp) {
			super();
			this.activity = activity;
			this.initComp = comp;
		}

		@Override
		public Boolean call() {
			return initComp.performInitialization();
		}

		@Override
		protected void onSuccess(Boolean result) {
			LogUtils.d(TAG, "Current component #" + activity.currentInitCompIndex
					+ " has been initialiezd.");
			// initializationComponentDone is called whether the result is true or false.
			activity.initializationComponentDone(this.initComp);
			// A false result ends the chain with a null cause. No later component runs and
			// initializationCompleted is not called.
			if (!result) {
				// Exit the init looping automaticlly
				this.initComp.breakInitChain(null);
			} else {
				activity.performNextIntialization();
			}

		}

		@Override
		protected void onException(Exception e) {
			// The exception is passed to breakInitChain, and the chain stops at this component.
			this.initComp.breakInitChain(e);
		}

	}

	/**
	 * Test whether an network exception has occurred.
	 * 
	 * @return true if ConnectException/UnknownHostException occurred, false
	 *         otherwise
	 */
	protected boolean isNetworkException(Exception ex) {

		// Only the exception and its direct cause are checked. A network error nested any deeper
		// returns false.
		return (ex instanceof ConnectException
				|| ex.getCause() instanceof ConnectException
				|| ex instanceof UnknownHostException || ex.getCause() instanceof UnknownHostException);
	}
}
