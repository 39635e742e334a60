/*
 * Runs one AppInitializationComponent as a SafeAsyncTask for a DefaultSplashActivity. call returns
 * the component's performInitialization result, and onSuccess passes it to handleInitResult. That
 * method reports the component done, then either advances the host's chain or breaks it. An
 * exception breaks the chain with that exception.
 */
package lib.kaka.android.mvc;

import lib.kaka.android.log.LogUtils;
import lib.kaka.android.view.AppInitializationComponent;

class InitComponentWorker extends SafeAsyncTask {

	private AppInitializationComponent initComp;
	final DefaultSplashActivity host;

	public InitComponentWorker(DefaultSplashActivity activity,
			AppInitializationComponent comp) {
		super();
		this.host = activity;
		this.initComp = comp;
	}

	public Boolean runInitialization() {
		return initComp.performInitialization();
	}

	protected void handleInitResult(Boolean b) {
		LogUtils.d(DefaultSplashActivity.TAG, "Current component #" + host.currentInitCompIndex
				+ " has been initialiezd.");
		host.initializationComponentDone(this.initComp);
		// False ends the chain with breakInitChain(null); true makes the host start the component
		// at the next index or, after the last one, call initializationCompleted.
		if (b == false) {
			// Exit the init looping automaticlly
			this.initComp.breakInitChain(null);
		} else {
			host.performNextIntialization();
		}
	}

	@Override
	public Object call() {
		return runInitialization();
	}

	@Override
	protected void onException(Exception e) {
		this.initComp.breakInitChain(e);
	}

	@Override
	protected void onSuccess(Object t) {
		handleInitResult((Boolean) t);
	}

}
