/*
 * Dialog dismiss listener that releases the player and closes the play page by calling
 * releaseAndFinish on the stored activity.
 */
package com.zenroro.club.sv.videoauth.activity;

import android.content.DialogInterface;

/**
 * 退出页面
 */

class DismissExitListener implements DialogInterface.OnDismissListener {
    final VideoAuthPlayActivity activity;
    DismissExitListener(VideoAuthPlayActivity activity){
        this.activity = activity;
    }
    public void onDismiss(DialogInterface dialog) {
        activity.releaseAndFinish();
    }
}
