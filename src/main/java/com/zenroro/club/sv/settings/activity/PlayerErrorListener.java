/*
 * Sends player errors to GreetActivity.stopVoicePlayback. Returning true marks the error handled,
 * so MediaPlayer does not also call the completion listener.
 */
package com.zenroro.club.sv.settings.activity;

import android.media.MediaPlayer;

//播放出错: release the player and rest the icon
class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    final GreetActivity activity;

    PlayerErrorListener(GreetActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        activity.stopVoicePlayback();
        return true;
    }
}
