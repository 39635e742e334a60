package lib.kaka.android.view;

/**
 * One step of a splash screen's start sequence (see DefaultSplashActivity).
 */
public interface AppInitializationComponent {

	/**
	 * Runs off the main thread; true goes on to the next component, false stops the chain.
	 */
	Boolean performInitialization();

	/**
	 * Called on the main thread when the chain stops here, with the failure or null.
	 */
	void breakInitChain(Exception e);
}
