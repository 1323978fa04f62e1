/*
 * Mirrors the player's buffering percentage on the play page's seek bar.
 */
package com.zenroro.club.sv.videoauth.activity;

import com.ksyun.media.player.IMediaPlayer;

/**
 * 缓冲进度
 */

class PlayerBufferingListener implements IMediaPlayer.OnBufferingUpdateListener {
    final VideoAuthPlayActivity activity;
    PlayerBufferingListener(VideoAuthPlayActivity activity){
        this.activity = activity;
    }
    /**
     * The buffered share of the video shows as the seek bar's secondary progress.
     */
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        activity.bufferPercent = percent;
        // The share becomes a position: a duration of 60,000 at 25 percent gives 15,000. The long
        // product is cast back to int.
        activity.seekBar.setSecondaryProgress((int) (mp.getDuration() * percent / 100));
    }
}
