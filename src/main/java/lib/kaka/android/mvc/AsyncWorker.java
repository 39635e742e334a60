package lib.kaka.android.mvc;

/**
 * execute returns the T value that callback accepts.
 */
public interface AsyncWorker<T> {
    public T execute();

    public void callback( T result );
}
