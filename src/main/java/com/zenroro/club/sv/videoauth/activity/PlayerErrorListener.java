/*
 * Tells the user about a playback error and leaves the page.
 */
package com.zenroro.club.sv.videoauth.activity;

import com.ksyun.media.player.IMediaPlayer;
import com.zenroro.club.sv.util.CommonUtils;

/**
 * 播放出错
 */

class PlayerErrorListener implements IMediaPlayer.OnErrorListener {
    final VideoAuthPlayActivity activity;
    PlayerErrorListener(VideoAuthPlayActivity activity){
        this.activity = activity;
    }
    /**
     * An error toasts and closes the page.
     */
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        CommonUtils.showToast(activity, "视频播放失败");
        activity.releaseAndFinish();
        // Returning true marks the error as handled by this listener.
        return true;
    }
}
