/*
 * Checks BaseActivity.executeTask with two success forms of AsyncWorker and one failing form. Each
 * hook call is recorded in a shared list together with the thread it ran on, and each test waits
 * until the expected number of calls is recorded before comparing the list.
 */
package com.privatia.mall.base.activity;

import android.os.Looper;

import com.privatia.mall.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import lib.kaka.android.mvc.AsyncWorker;
import lib.kaka.android.rpc.RpcException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** executeTask with the AsyncWorker forms the older screens write. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Hook calls in the order they ran; the waits poll its size.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Tells hooks apart by looper: the main looper gives main, any other thread gives worker.
     */
    private String thread() {
        return Looper.myLooper() == Looper.getMainLooper() ? "main" : "worker";
    }

    @Test
    public void eachFormGetsItsHooks() {
        BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
        screen.executeTask(new AsyncWorker<String>() {
            @Override
            public void onTaskBegin() {
                calls.add("begin " + thread());
            }

            @Override
            public String processTask(Object... args) {
                calls.add("process " + thread());
                return "C";
            }

            @Override
            public void onTaskSuccess(String result) {
                calls.add("success " + result + " " + thread());
            }
        });
        Host.waitFor(() -> calls.size() == 3);
        // The order shows begin on main, processTask off main, and success back on main with the
        // value processTask returned.
        assertEquals("[begin main, process worker, success C main]", calls.toString());

        calls.clear();
        // This form sets result in onAsync and builds a status string that onPostSuccess receives;
        // false is passed as executeTask's second argument.
        screen.executeTask(new AsyncWorker<Integer>() {
            @Override
            protected void onAsync() {
                result.set(7);
            }

            @Override
            protected String onSuccess() {
                return "got " + result.get();
            }

            @Override
            protected void onPostSuccess(String status) {
                calls.add(status);
            }
        }, false);
        Host.waitFor(() -> calls.size() == 1);
        assertEquals("[got 7]", calls.toString());
    }

    @Test
    public void aFailureReachesTheScreenAndTheWorker() {
        BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
        screen.executeTask(new AsyncWorker<String>() {
            @Override
            protected String doRequest() throws RpcException {
                // The thrown code and message; the message is what the toast must show.
                throw new RpcException("04", "库存不足");
            }

            @Override
            protected void updateView(String data) {
                calls.add("view");
            }

            @Override
            protected void onPostFailure() {
                calls.add("failure");
            }
        });
        Host.waitFor(() -> !calls.isEmpty());
        // On failure only onPostFailure runs, never updateView, and the screen stays open.
        assertEquals("[failure]", calls.toString());
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
