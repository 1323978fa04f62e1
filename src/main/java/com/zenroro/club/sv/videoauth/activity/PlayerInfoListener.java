/*
 * Logs three player info events under the "ksy" tag: buffering start, buffering end and the first
 * rendered frame. It changes no page state.
 */
package com.zenroro.club.sv.videoauth.activity;

import com.ksyun.media.player.IMediaPlayer;
import com.zenroro.club.sv.common.utils.LogUtil;

/**
 * 播放信息
 */

class PlayerInfoListener implements IMediaPlayer.OnInfoListener {
    final VideoAuthPlayActivity activity;
    PlayerInfoListener(VideoAuthPlayActivity activity){
        this.activity = activity;
    }
    /**
     * Buffering and the first rendered frame are only logged.
     */
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                LogUtil.getInstance().log("ksy", "buffering start");
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                LogUtil.getInstance().log("ksy", "buffering end");
                break;
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                LogUtil.getInstance().log("ksy", "rendering start");
                break;
        }
        // false reports the event as not handled here; codes not listed are ignored.
        return false;
    }
}
