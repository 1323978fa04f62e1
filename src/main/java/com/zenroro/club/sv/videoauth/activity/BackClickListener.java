/*
 * Forwards the back button click to the play page, which releases the player and closes.
 */
package com.zenroro.club.sv.videoauth.activity;

import android.view.View;

/**
 * 返回
 */

class BackClickListener implements View.OnClickListener {
    final VideoAuthPlayActivity activity;
    BackClickListener(VideoAuthPlayActivity activity){
        this.activity = activity;
    }
    public void onClick(View v) {
        activity.releaseAndFinish();
    }
}
