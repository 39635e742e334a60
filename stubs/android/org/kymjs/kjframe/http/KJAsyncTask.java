package org.kymjs.kjframe.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for KJFrame's KJAsyncTask (org.kymjs.kjframe, not served by Maven Central): runs
 * background jobs on a small shared pool of daemon threads.
 */
public class KJAsyncTask {

    private static final ExecutorService POOL = Executors.newFixedThreadPool(2, new ThreadFactory() {
        private int mCount;

        @Override
        public synchronized Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "KJAsyncTask #" + (++mCount));
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void execute(Runnable runnable) {
        POOL.execute(runnable);
    }
}
