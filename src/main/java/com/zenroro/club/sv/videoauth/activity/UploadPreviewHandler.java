/*
 * Main-thread handler that shows the captured first frame of the video in the activity's demo
 * view, encoding the bitmap to PNG bytes and loading them with Glide.
 */
package com.zenroro.club.sv.videoauth.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.commonLib.glide.GlideUtil;

import java.io.ByteArrayOutputStream;

/**
 * 显示视频首帧预览
 */

class UploadPreviewHandler extends Handler{
    final VideoAuthActivity activity;
    UploadPreviewHandler(VideoAuthActivity activity){
        this.activity = activity;
    }
    public void handleMessage(Message msg) {
        // Nothing happens when no frame has been captured yet or the activity is already
        // destroyed, so a late message does not touch a torn-down page.
        if (activity.firstFrame != null && !activity.destroyed) {
            activity.frameAttempts = 0;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The bitmap becomes an in-memory PNG so Glide can load it as bytes and cache the
            // decoded resource.
            activity.firstFrame.compress(Bitmap.CompressFormat.PNG, 100, baos);
            GlideUtil.with(activity).loadBytes(baos.toByteArray()).placeholder(0).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(activity.demoVideoView);
        }
    }
}
