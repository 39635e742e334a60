/*
 * Contract for running an AsyncWorker, optionally cancelling that worker's earlier tasks first.
 */
package lib.kaka.android.mvc;

public interface AsyncExecutor {
	
	 public <T> void executeTask( AsyncWorker<T> asyncWorker, boolean shouldCancelPreviousTasksForWorker );
	 
}
