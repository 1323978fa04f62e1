/*
 * Click handler for the scale button that flips the player between two video scaling modes and
 * swaps the button icon to match the mode now in use.
 */
package com.zenroro.club.sv.videoauth.activity;

import android.os.Message;
import android.view.View;

import com.lfx.lianyou.chat.R;

/**
 * 缩放点击
 */

class ScaleClickListener implements View.OnClickListener {

    final VideoAuthPlayActivity activity;
    ScaleClickListener(VideoAuthPlayActivity activity){
        this.activity = activity;
    }

    //点击缩放按钮，切换视频显示模式
    public void onClick(View v) {
        if (activity.mHandler == null || activity.player == null) {
            return;
        }

        // Parity is read before the increment: the first click (count 0) gives state 0, so mode 1
        // with the fit icon, and the second click (count 1) gives mode 2 with the scale icon.
        int state = activity.scaleClickCount % 2;

        activity.scaleClickCount++;

        // The old message 1 is removed first, so only one stays pending and each click restarts
        // its 3-second delay.
        activity.mHandler.removeMessages(1);
        Message message = new Message();
        message.what = 1;
        activity.mHandler.sendMessageDelayed(message, 3000);

        if (activity.player != null) {
            if(state==1) {
                activity.player.setVideoScalingMode(2);
                activity.scaleButton.setImageResource(R.drawable.ksy_scale);
            } else {
                activity.player.setVideoScalingMode(1);
                activity.scaleButton.setImageResource(R.drawable.ksy_scale_fit);
            }
        }
    }
}
