/*
 * Opens VideoAuthPlayActivity for the activity's userVideo when the view is clicked, passing it as
 * the "path" extra. A null or empty userVideo makes the click do nothing.
 */
package com.zenroro.club.sv.videoauth.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

/**
 * 播放用户提交的视频
 */

class VideoPlayClickListener implements View.OnClickListener {
    final VideoAuthResultActivity activity;
    VideoPlayClickListener(VideoAuthResultActivity activity){
        this.activity = activity;
    }
    public void onClick(View v) {
        if (!TextUtils.isEmpty(activity.userVideo)) {
            Intent intent = new Intent(activity, VideoAuthPlayActivity.class);
            intent.putExtra("path", activity.userVideo);
            activity.startActivity(intent);
        }
    }
}
