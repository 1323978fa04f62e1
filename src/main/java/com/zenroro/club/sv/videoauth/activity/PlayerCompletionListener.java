/*
 * Resets the play page's controls when playback reaches the end.
 */
package com.zenroro.club.sv.videoauth.activity;

import android.view.View;

import com.ksyun.media.player.IMediaPlayer;
import com.lfx.lianyou.chat.R;

/**
 * 播放完成
 */

class PlayerCompletionListener implements IMediaPlayer.OnCompletionListener {
    final VideoAuthPlayActivity activity;
    PlayerCompletionListener(VideoAuthPlayActivity activity){
        this.activity = activity;
    }
    /**
     * The start button offers to play again, and the panel is shown and stays.
     */
    public void onCompletion(IMediaPlayer mp) {
        activity.startButton.setImageResource(R.drawable.ksy_play);
        activity.panelVisible = true;
        activity.topBar.setVisibility(View.VISIBLE);
        activity.panel.setVisibility(View.VISIBLE);
        if (activity.mHandler != null) {
            // Message 1 is PlayerHandler's hide, so removing it cancels a pending auto-hide and
            // the panel stays up.
            activity.mHandler.removeMessages(1);
        }
    }
}
