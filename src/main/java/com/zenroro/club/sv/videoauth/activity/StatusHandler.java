/*
 * Main-thread message handler for VideoAuthActivity: message 2 carries a path string that goes to
 * parseUploadResponse, while message 1 is accepted and does nothing.
 */
package com.zenroro.club.sv.videoauth.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 处理信息
 */

class StatusHandler extends Handler {
    final VideoAuthActivity activity;
    StatusHandler(VideoAuthActivity activity){
        this.activity = activity;
    }
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                break;
            case 2:
                // msg.obj must be a String here, or the cast throws ClassCastException.
                String path = (String)msg.obj;
                activity.parseUploadResponse(path);
                break;
        }

        super.handleMessage(msg);
    }
}
