/*
 * Receives a message once the video's first frame is held on the result activity and shows that
 * frame in the preview through Glide; the message content is not read.
 */
package com.zenroro.club.sv.videoauth.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.commonLib.glide.GlideUtil;

import java.io.ByteArrayOutputStream;

/**
 * 显示用户视频首帧
 */

class FrameLoadedHandler extends Handler {
    final VideoAuthResultActivity activity;
    FrameLoadedHandler(VideoAuthResultActivity activity){
        this.activity = activity;
    }
    /**
     * Shows the grabbed first frame in the video preview, unless the page is gone.
     */
    public void handleMessage(Message msg) {
        // Skipped when no frame is held or the page is marked destroyed, so nothing is loaded into
        // a page that is gone.
        if (activity.firstFrame != null && !activity.destroyed) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless and ignores the quality value; the bytes let Glide load the frame
            // like any other image.
            activity.firstFrame.compress(Bitmap.CompressFormat.PNG, 100, baos);
            GlideUtil.with(activity).loadBytes(baos.toByteArray()).centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(activity.videoPreview);
        }
    }
}
