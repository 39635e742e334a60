package lib.kaka.android.mvc;

import java.util.concurrent.atomic.AtomicReference;

import lib.kaka.android.lang.SystemException;
import lib.kaka.android.rpc.RpcException;

/**
 * execute returns the T value that callback accepts.
 * <p>
 * A worker overrides one set of hooks; the defaults hand on to the next set, so execute and
 * callback reach whichever set the worker wrote:
 * doInBackground / doRequest / processTask / onAsync (off the main thread, with {@link #result});
 * updateView / onTaskSuccess / onComplete / onSuccess(T) / onSuccess() + onPostSuccess(String)
 * (main thread); then onTaskFinished(true) and onCompletion(). A failure goes to
 * onTaskException, whose default calls onPostFailure, onTaskFinished(false) and onCompletion.
 */
public abstract class AsyncWorker<T> {

    /** Holds the value onAsync computes; onSuccess() reads it. */
    protected final AtomicReference<T> result = new AtomicReference<T>();

    public T execute() {
        return doInBackground();
    }

    public void callback( T result ) {
        updateView(result);
        onTaskFinished(true);
        onCompletion();
    }

    /** Main thread, before execute. */
    public void onTaskBegin() {
    }

    /** Main thread, when execute threw. */
    public void onTaskException(Exception e) {
        onPostFailure();
        onTaskFinished(false);
        onCompletion();
    }

    protected T doInBackground() {
        return doRequest();
    }

    protected T doRequest() throws RpcException {
        try {
            return processTask();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new SystemException(e);
        }
    }

    protected T processTask(Object... params) throws Exception {
        onAsync();
        return result.get();
    }

    protected void onAsync() {
    }

    protected void updateView(T data) {
        onTaskSuccess(data);
    }

    protected void onTaskSuccess(T data) {
        onComplete(data);
    }

    protected void onComplete(T data) {
        onSuccess(data);
    }

    protected void onSuccess(T data) {
        result.set(data);
        onPostSuccess(onSuccess());
    }

    protected String onSuccess() {
        return null;
    }

    protected void onPostSuccess(String status) {
    }

    protected void onPostFailure() {
    }

    protected void onTaskFinished(boolean successful) {
    }

    protected void onCompletion() {
    }
}
