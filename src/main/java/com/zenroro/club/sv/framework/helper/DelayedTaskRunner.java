/*
 * Posts a task to one shared Handler bound to the main looper, so the task runs on the main thread
 * whichever thread posted it, after at least delayMillis.
 */
package com.zenroro.club.sv.framework.helper;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread after a delay.
 */
public class DelayedTaskRunner {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }
}
