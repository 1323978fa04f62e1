/*
 * Runs once the player is ready. It closes the loading dialog, starts playback, sets the control
 * panel from the page's showPanel flag and starts the progress loop.
 */
package com.zenroro.club.sv.videoauth.activity;

import android.view.View;

import com.ksyun.media.player.IMediaPlayer;
import com.lfx.lianyou.chat.R;

/**
 * 准备完成：关闭加载框并开始播放
 */

class PlayerPreparedListener implements IMediaPlayer.OnPreparedListener {
    final VideoAuthPlayActivity activity;
    PlayerPreparedListener(VideoAuthPlayActivity activity){
        this.activity = activity;
    }
    /**
     * The dismiss listener is removed first: dismissing the loading dialog otherwise closes the
     * page. Playback starts, the panel follows the showPanel extra and the progress loop starts.
     */
    public void onPrepared(IMediaPlayer mp) {
        activity.addLoadingDismissListener(null);
        activity.dismissProgerssDialog();
        // The player may have been released while it was preparing; the dialog is closed either
        // way.
        if (activity.player == null) {
            return;
        }
        activity.player.start();
        activity.startButton.setImageResource(R.drawable.ksy_pause);
        activity.panelVisible = activity.showPanel;
        activity.topBar.setVisibility(activity.showPanel ? View.VISIBLE : View.GONE);
        activity.panel.setVisibility(activity.showPanel ? View.VISIBLE : View.GONE);
        if (activity.mHandler != null) {
            // Message 0 makes PlayerHandler refresh the progress.
            activity.mHandler.sendEmptyMessage(0);
        }
    }
}
