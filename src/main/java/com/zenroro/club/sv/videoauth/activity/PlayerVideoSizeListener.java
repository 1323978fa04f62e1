/*
 * Reapplies the chosen scaling mode whenever the player reports new video dimensions.
 */
package com.zenroro.club.sv.videoauth.activity;

import com.ksyun.media.player.IMediaPlayer;

/**
 * 视频尺寸变化
 */

class PlayerVideoSizeListener implements IMediaPlayer.OnVideoSizeChangedListener {
    final VideoAuthPlayActivity activity;
    PlayerVideoSizeListener(VideoAuthPlayActivity activity){
        this.activity = activity;
    }
    /**
     * A new video size keeps the scale mode the scale button last chose: an odd click count is
     * fit (1), none or an even count fills and crops (2).
     */
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
        // Zero sizes are skipped. After three clicks, 3 % 2 is 1, so mode 1 is applied.
        if (activity.player != null && width > 0 && height > 0) {
            activity.player.setVideoScalingMode(activity.scaleClickCount % 2 == 1 ? 1 : 2);
        }
    }
}
