/*
 * Shows the verification examples: a demo image in a full-screen dialog that any tap on the
 * picture closes, and a demo video handed to VideoAuthPlayActivity under the "path" extra.
 */
package com.zenroro.club.sv.demo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.commonLib.glide.GlideUtil;
import com.zenroro.club.sv.videoauth.activity.VideoAuthPlayActivity;

/**
 * 示例展示：示例图片在全屏弹框中显示（点击关闭），示例视频在播放页播放。
 */
public class DemoLauncher {

    public static void showDemoImage(Context context, String demoImageUrl) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The final dialog is captured here so the image's own click listener can dismiss it.
        imageView.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(imageView);
        GlideUtil.with(context).loadUrl(demoImageUrl).into(imageView);
        dialog.show();
    }

    public static void showDemoVideo(Context context, String demoVideoUrl) {
        Intent intent = new Intent(context, VideoAuthPlayActivity.class);
        intent.putExtra("path", demoVideoUrl);
        context.startActivity(intent);
    }
}
