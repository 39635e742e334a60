package com.privatia.mall.widgets;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Ticks ScrollViewContainer's snap animation: every period ms a message goes to the container's
 * handler, which moves the pages one step, until stop().
 */
class ScrollerHelper {

    private final Handler handler;
    private Timer timer;

    ScrollerHelper(ScrollViewContainer container, Handler handler) {
        this.handler = handler;
    }

    void scheduleScroll(long period) {
        stop();
        timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.obtainMessage().sendToTarget();
            }
        }, 0, period);
    }

    void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
