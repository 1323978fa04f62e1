/*
 * Connects the play page's seek bar to the player. Dragging records a target and releasing seeks
 * there; the auto-hide timer is paused during the drag and restarted after it.
 */
package com.zenroro.club.sv.videoauth.activity;

import android.widget.SeekBar;

/**
 * 拖动进度条
 */

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final VideoAuthPlayActivity activity;
    ProgressSeekListener(VideoAuthPlayActivity activity){
        this.activity = activity;
    }
    /**
     * A drag keeps its position as the seek target and shows it as pending.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags count, so updates made by the progress loop do not change the target.
        if (fromUser) {
            activity.seekTarget = progress;
            activity.seekPending = progress;
        }
    }

    /**
     * The panel stays while dragging.
     */
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (activity.mHandler != null) {
            activity.mHandler.removeMessages(1);
        }
    }

    /**
     * Seeks to the target; the bar shows it until the seek completes. The auto-hide restarts.
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (activity.player == null) {
            return;
        }
        // Set again so updateProgress shows the target until onSeekComplete clears it.
        activity.seekPending = activity.seekTarget;
        activity.player.seekTo(activity.seekTarget);
        activity.onClick(seekBar);
    }
}
