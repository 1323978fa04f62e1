/*
 * Toggles playback on the play page and swaps the button icon to show the action the next click
 * will take.
 */
package com.zenroro.club.sv.videoauth.activity;

import android.view.View;

import com.lfx.lianyou.chat.R;

/**
 * 播放/暂停
 */

class StartClickListener implements View.OnClickListener {
    final VideoAuthPlayActivity activity;
    StartClickListener(VideoAuthPlayActivity activity){
        this.activity = activity;
    }
    /**
     * Pauses a playing video or plays a paused one, and restarts the panel's auto-hide timer.
     */
    public void onClick(View v) {
        if (activity.player == null) {
            // Without a player the click does nothing at all, not even the timer restart.
            return;
        }
        if (activity.player.isPlaying()) {
            activity.player.pause();
            activity.startButton.setImageResource(R.drawable.ksy_play);
        } else {
            activity.player.start();
            activity.startButton.setImageResource(R.drawable.ksy_pause);
        }
        activity.onClick(v);
    }
}
