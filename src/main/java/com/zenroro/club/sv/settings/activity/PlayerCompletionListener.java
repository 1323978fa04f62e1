/*
 * Hands playback completion to GreetActivity.stopVoicePlayback, the same cleanup the error
 * listener uses.
 */
package com.zenroro.club.sv.settings.activity;

import android.media.MediaPlayer;

//播放完成: release the player and rest the icon
class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    final GreetActivity activity;

    PlayerCompletionListener(GreetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.stopVoicePlayback();
    }
}
