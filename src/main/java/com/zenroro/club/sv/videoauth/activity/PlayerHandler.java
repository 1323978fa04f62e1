/*
 * Runs the play page's queued UI work on the handler's thread. Any what value other than 0 and 1
 * is ignored.
 */
package com.zenroro.club.sv.videoauth.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 播放页消息：0 刷新进度，1 隐藏控制栏
 */

class PlayerHandler extends Handler {
    final VideoAuthPlayActivity activity;
    PlayerHandler(VideoAuthPlayActivity activity){
        this.activity = activity;
    }
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // seekPending is passed so a pending seek target shows instead of the live
                // position; 0 means there is none.
                activity.updateProgress(activity.seekPending);
                break;
            case 1:
                // panelVisible is cleared together with the views so the flag matches what is on
                // screen.
                activity.panelVisible = false;
                activity.topBar.setVisibility(View.GONE);
                activity.panel.setVisibility(View.GONE);
                break;
        }
    }
}
