package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient (com.baidu.location, served by no
 * registry): a device with one fixed position, the default point of the app (24.495565,
 * 118.192614). start() and requestLocation() each report it once to every registered listener,
 * on the main thread after the call returns, as a real fix arrives later.
 */
public class LocationClient {

    private static final double DEFAULT_LATITUDE = 24.495565;
    private static final double DEFAULT_LONGITUDE = 118.192614;
    /** Fix type reported: a network fix. */
    private static final int LOC_TYPE_NETWORK = 161;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<>();

    public LocationClient(Context context) {
    }

    /** The fixed device reports the same way under any option. */
    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public void start() {
        report();
    }

    public void requestLocation() {
        report();
    }

    private void report() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                BDLocation location = new BDLocation(DEFAULT_LATITUDE, DEFAULT_LONGITUDE, LOC_TYPE_NETWORK);
                // A listener may unregister itself while it is told.
                for (BDLocationListener listener : new ArrayList<>(mListeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
