/*
 * Once a player reports that it is prepared, this logs the event and starts the activity's
 * mediaPlayer field.
 */
package com.zenroro.club.sv.settings.activity;

import android.media.MediaPlayer;

import com.zenroro.club.sv.common.utils.LogUtil;

class GreetPreparedListener implements MediaPlayer.OnPreparedListener {
    final GreetActivity activity;
    GreetPreparedListener(GreetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        LogUtil.getInstance().d("onPrepared1");
        activity.mediaPlayer.start();
    }
}
