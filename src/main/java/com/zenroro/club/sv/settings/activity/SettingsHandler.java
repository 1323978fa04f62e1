/*
 * Tied to the main looper, so messages sent from another thread update the cache row on the UI
 * thread. Only what 1 is handled, and obj must be a String, or the cast throws.
 */
package com.zenroro.club.sv.settings.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows the cache size (what 1, the size string as obj) that the timer thread reads.
 */
class SettingsHandler extends Handler {
    final CommonSettingsActivity activity;
    SettingsHandler(CommonSettingsActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.clearCacheItem.setTextRightContent((String) msg.obj);
        }
    }
}
