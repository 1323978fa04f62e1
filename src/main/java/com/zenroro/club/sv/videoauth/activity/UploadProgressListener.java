/*
 * Qiniu upload progress callback that drops every progress report, so no upload percentage reaches
 * the activity.
 */
package com.zenroro.club.sv.videoauth.activity;

import com.qiniu.android.storage.UpProgressHandler;

/**
 * 进度回调
 */

class UploadProgressListener implements UpProgressHandler {
    final VideoAuthActivity activity;
    UploadProgressListener(VideoAuthActivity activity){
        this.activity = activity;
    }
    public void progress(String key, double percent) {

    }
}
