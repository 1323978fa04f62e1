/*
 * Qiniu upload cancellation hook whose answer is fixed at false and never depends on the stored
 * activity.
 */
package com.zenroro.club.sv.videoauth.activity;

import com.qiniu.android.storage.UpCancellationSignal;

/**
 * 上传取消信号，始终不取消
 */

class UploadCancelSignal implements UpCancellationSignal {
    final VideoAuthActivity activity;
    UploadCancelSignal(VideoAuthActivity activity){
        this.activity = activity;
    }
    public boolean isCancelled() {
        return false;
    }
}
