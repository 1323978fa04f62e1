/*
 * Result page for video authentication, driven by the integer state extra: -1 shows the failure
 * layout with a reason, 0 the pending layout and 1 the success layout, while other values,
 * including the default -2, change nothing. Both previews start as a default face; the user photo
 * then loads by URL through Glide, and FrameGrabTask grabs the first frame of the user video on a
 * worker thread and sends message 0 to FrameLoadedHandler. In the pending state without a demo URL
 * the page asks the server for auth info, and updateData stores new URLs and reloads the previews.
 * Both auth buttons open VideoAuthActivity with the demo URL and video.
 */
package com.zenroro.club.sv.videoauth.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.commonLib.glide.GlideUtil;
import com.lfx.lianyou.chat.R;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.imageview.RoundedImageView;
import com.zenroro.club.sv.bean.http.GetAuthInfoResponse;
import com.zenroro.club.sv.core.api.ApiUrls;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.common.utils.LogUtil;
import com.zenroro.club.sv.util.CommonUtils;

import java.io.IOException;
import java.util.HashMap;

public class VideoAuthResultActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout  topBack,failLayout,authButton;
    private LinearLayout resultLayout;
    private TextView titleText,tipsText,failReasonText,actionButton;
    private RoundedImageView picturePreview;
    RoundedImageView videoPreview;
    private ImageView resultIcon,pictureSuccessIcon,pictureTipsIcon,videoSuccessIcon,videoTipsIcon,videoPlayIcon;
    private String demoUrl, userUrl,denyReason;
    String demoVideo, userVideo;
    /**
     * firstFrame, retryCount and destroyed are shared between the UI thread and the FrameGrabTask
     * thread; the worker writes the first two, and onDestroy sets destroyed.
     */
    Bitmap firstFrame;
    /**
     * -1 failed, 0 pending, 1 success, and -2 when the extra is missing.
     */
    private int state;
    int retryCount;
    boolean destroyed;
    /**
     * Created in setupImages and reused by every loadUserPreview call.
     */
    private FrameGrabTask frameTask;
    private Handler handler = new FrameLoadedHandler(this);

    /**
     * Reports RESULT_OK with an empty intent, so the caller learns only that this page closed this
     * way.
     */
    private void finishWithResult() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Shows loading, then posts the base parameters to /live/approve/get, with AuthInfoCallback
     * built for GetAuthInfoResponse handling the reply.
     */
    private void requestAuthInfo() {
        loading();
        HashMap<String, String> params = CommonUtils.getBaseParams();
        RequestParams requestParams = new RequestParams(params);
        HttpClient.request(ApiUrls.buildUrl("/live/approve/get"), requestParams, new AuthInfoCallback(this, GetAuthInfoResponse.class));
    }

    private void setupImages() {
        // frameTask must exist before showState calls loadUserPreview, which is why onCreate runs
        // setupImages before showState.
        frameTask = new FrameGrabTask();
        topBack.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        GlideUtil.with(this).loadResource(R.drawable.default_newblogface).into(picturePreview);
        GlideUtil.with(this).loadResource(R.drawable.default_newblogface).into(videoPreview);
    }

    /**
     * Each call that has a video URL starts a new thread on the shared frameTask; a thread started
     * after a frame was captured exits at once, because its loop requires firstFrame to be null.
     */
    private void loadUserPreview() {
        if (!TextUtils.isEmpty(userUrl)) {
            LogUtil.getInstance().log("photoUrl:" + userUrl);
            GlideUtil.with(this).loadUrl(userUrl).into(picturePreview);
        }
        if (!TextUtils.isEmpty(userVideo)) {
            new Thread(frameTask).start();
        }
    }

    public void initView() {
        topBack = (RelativeLayout) findViewById(R.id.top_back);
        titleText = (TextView) findViewById(R.id.top_title);
        titleText.setText(getString(R.string.my_auth));

        authButton = (RelativeLayout) findViewById(R.id.authentication_btn);
        authButton.setOnClickListener(this);

        resultLayout = (LinearLayout) findViewById(R.id.video_auth_result_layout);
        resultIcon = (ImageView) findViewById(R.id.video_auth_result_img);
        tipsText = (TextView) findViewById(R.id.video_auth_result_tips);
        picturePreview = (RoundedImageView) findViewById(R.id.video_auth_result_preview_picture);
        videoPreview = (RoundedImageView) findViewById(R.id.video_auth_result_preview_v);
        pictureSuccessIcon = (ImageView) findViewById(R.id.video_auth_result_preview_picture_success);
        pictureTipsIcon = (ImageView) findViewById(R.id.video_auth_result_preview_picture_tips_img);
        videoSuccessIcon = (ImageView) findViewById(R.id.video_auth_result_preview_v_success);
        videoTipsIcon = (ImageView) findViewById(R.id.video_auth_result_preview_v_tips_img);
        videoPlayIcon = (ImageView) findViewById(R.id.video_auth_result_preview_v_play);
        failLayout = (RelativeLayout) findViewById(R.id.video_auth_result_fail);
        failReasonText = (TextView) findViewById(R.id.video_auth_result_fail_reason);
        actionButton = (TextView) findViewById(R.id.video_auth_result_btn);
    }

    public void onBackPressed() {
        // The result is set before the parent finishes, so the caller receives it.
        finishWithResult();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // top_back finishes without setting a result, unlike the back key.
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.authentication_btn:
                Intent in = new Intent(this, VideoAuthActivity.class);
                in.putExtra("demoUrl", demoUrl);
                in.putExtra("demoVideo", demoVideo);
                startActivity(in);
                break;

            // finish() only marks the page to close, so the new VideoAuthActivity is still started
            // and this page is not kept behind it; authentication_btn keeps this page open.
            case R.id.video_auth_result_btn:
                finish();
                Intent intent = new Intent(this, VideoAuthActivity.class);
                intent.putExtra("demoUrl", demoUrl);
                intent.putExtra("demoVideo", demoVideo);
                startActivity(intent);
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_auth_result_layout);
        // A missing state extra gives -2, which showState ignores.
        state = getIntent().getIntExtra("state", -2);
        demoUrl = getIntent().getStringExtra("demoUrl");
        demoVideo = getIntent().getStringExtra("demoVideo");
        userUrl = getIntent().getStringExtra("userUrl");
        userVideo = getIntent().getStringExtra("userVideo");
        denyReason = getIntent().getStringExtra("denyReason");
        // initView must come before setupImages and showState, which use the views it finds.
        initView();
        setupImages();
        showState(state, denyReason);
        // Only a pending result with no demo URL asks the server for data.
        if (state == 0 && TextUtils.isEmpty(demoUrl)) {
            requestAuthInfo();
        }
    }

    protected void onDestroy() {
        // destroyed is set first, so the worker loop stops at its next check.
        destroyed = true;
        super.onDestroy();
        // The captured frame's pixel memory is freed when the page goes away.
        if (firstFrame != null && !firstFrame.isRecycled()) {
            firstFrame.recycle();
        }
        handler.removeCallbacks(frameTask);
    }

    private void showState(int state, String reason) {
        if (state != -2) {
            // -1 shows the failure view, with the reason text when one is given; an empty reason
            // keeps the text already in the layout.
            if (state == -1) {
                resultIcon.setImageDrawable(getResources().getDrawable(R.drawable.video_auth_fail));
                tipsText.setText(getString(R.string.video_auth_tips_fail));
                if (!TextUtils.isEmpty(reason)) {
                    failReasonText.setText(reason);
                }
                failLayout.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.GONE);
            } else if (state == 0) {
                resultIcon.setImageDrawable(getResources().getDrawable(R.drawable.video_auth_ing));
                tipsText.setText(getString(R.string.video_auth_tips6));
                failLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
                pictureSuccessIcon.setVisibility(View.GONE);
                pictureTipsIcon.setVisibility(View.VISIBLE);
                videoSuccessIcon.setVisibility(View.GONE);
                videoTipsIcon.setVisibility(View.VISIBLE);
                videoPlayIcon.setVisibility(View.VISIBLE);
                videoPlayIcon.setOnClickListener(new VideoPlayClickListener(this));
                loadUserPreview();
            } else if (state == 1) {
                resultIcon.setImageDrawable(getResources().getDrawable(R.drawable.video_auth_success));
                tipsText.setText(getString(R.string.video_auth_tips_success));
                authButton.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
                pictureSuccessIcon.setVisibility(View.VISIBLE);
                pictureTipsIcon.setVisibility(View.GONE);
                videoSuccessIcon.setVisibility(View.VISIBLE);
                videoTipsIcon.setVisibility(View.GONE);
                videoPlayIcon.setVisibility(View.GONE);
                loadUserPreview();
            }
        }
    }

    /**
     * Stores the two demo URLs and the user photo and video URLs, then reloads the previews;
     * state, title and introduction are not stored.
     */
    final void updateData(String demoImg, String demoVideo, int state, String title, String introduction, String photoUrl, String videoUrl) {
        this.demoUrl = demoImg;
        this.demoVideo = demoVideo;
        this.userUrl = photoUrl;
        this.userVideo = videoUrl;
        loadUserPreview();
    }

    /**
     * 循环尝试读取用户视频的首帧，成功后通知handler
     */
    private class FrameGrabTask implements Runnable {

        public void run() {
            // Attempts stop after 300 tries, on destroy, or once a frame exists; with a 50 ms
            // sleep after each failure, the retries span at least 15 seconds.
            while (retryCount < 300 && !destroyed && firstFrame == null) {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                try {
                    // The header map is empty; an IllegalArgumentException is retried without
                    // logging, while other runtime errors are logged and then retried.
                    mmr.setDataSource(userVideo, new HashMap());
                    firstFrame = mmr.getFrameAtTime(0);
                } catch (IllegalArgumentException e) {
                } catch (RuntimeException e) {
                    LogUtil.getInstance().logError(e);
                } finally {
                    try {
                        // The retriever is released after every attempt, and any error from
                        // release is ignored.
                        mmr.release();
                    } catch (RuntimeException | IOException e) {
                    }
                }
                if (firstFrame == null) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Log.e("sym", "videoUrl:" + userVideo + ",mFirstBitmap:" + firstFrame);
                    retryCount++;
                } else {
                    // On success, message 0 goes to FrameLoadedHandler and the thread ends.
                    handler.sendEmptyMessage(0);
                    return;
                }
            }
        }
    }
}
