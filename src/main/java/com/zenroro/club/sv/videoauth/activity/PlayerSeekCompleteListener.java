/*
 * Clears the pending seek once the player reports that the seek is done.
 */
package com.zenroro.club.sv.videoauth.activity;

import com.ksyun.media.player.IMediaPlayer;

/**
 * 拖动完成
 */

class PlayerSeekCompleteListener implements IMediaPlayer.OnSeekCompleteListener {
    final VideoAuthPlayActivity activity;
    PlayerSeekCompleteListener(VideoAuthPlayActivity activity){
        this.activity = activity;
    }
    /**
     * The seek has landed, so the seek bar follows the live position again.
     */
    public void onSeekComplete(IMediaPlayer mp) {
        // PlayerHandler passes seekPending to updateProgress, where 0 means no pending target.
        activity.seekPending = 0;
    }
}
