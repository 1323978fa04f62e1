/*
 * Collects a photo and a short video for identity verification and submits them. The photo goes
 * through camera, then clip, then edit; the video is picked from storage and kept only if it runs
 * 5 to 18 seconds. submit starts two separate paths: the photo bytes go to ImageUploader, whose
 * callbacks become messages to resultHandler, and parseUploadResponse stores the returned key; the
 * other path requests a Qiniu upload token, and uploadVideo, given a token, stores the file under
 * a generated key. The flags photoUploaded and tokenReady track the two paths, and submitIfReady
 * posts both keys to the approval endpoint once both hold. A background thread meanwhile retries
 * reading the demo video's first frame and signals frameHandler when it has one.
 */
package com.zenroro.club.sv.videoauth.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.commonLib.glide.GlideUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lfx.lianyou.chat.R;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.account.login.LoginManager;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.bean.http.GetQiniuUploadTokenResponse;
import com.zenroro.club.sv.bean.http.UploadPhotoResponse;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.common.utils.LogUtil;
import com.zenroro.club.sv.core.api.ApiUrls;
import com.zenroro.club.sv.demo.DemoLauncher;
import com.zenroro.club.sv.core.user.UserSession;
import com.zenroro.club.sv.my.activity.PhotoClipActivity;
import com.zenroro.club.sv.util.CameraFileHelper;
import com.zenroro.club.sv.util.CommonUtils;
import com.zenroro.club.sv.util.FileBytesReader;
import com.zenroro.club.sv.util.FileUtils;
import com.zenroro.club.sv.util.ImageUploader;
import com.zenroro.club.sv.util.UriPathResolver;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class VideoAuthActivity extends BaseActivity implements View.OnClickListener, ImageUploader.UploadListener {

    private RelativeLayout backLayout;
    private TextView titleView;

    private TextView submitButton;
    private ImageView uploadPictureView;
    private ImageView uploadVideoView;
    private ImageView demoImageView;
    ImageView demoVideoView;
    /**
     * Contents of the edited photo file, read in handleCropResult; submit refuses to start while
     * it is null, and sendPhotoBytes also rejects an empty array.
     */
    private byte[] imageBytes;

    /**
     * True once parseUploadResponse gets a success result with data; every failure path and every
     * newly read photo set it back to false, so the next submit uploads again.
     */
    private boolean photoUploaded = false;
    /**
     * Must be true, together with photoUploaded, before submitIfReady submits; it is
     * package-visible, and a newly picked video resets it.
     */
    boolean tokenReady = false;
    /**
     * Holds the storage key built in uploadVideo, not a full URL; it is sent as video_url.
     */
    private String videoUrl;
    /**
     * Local path of the accepted video; null or empty means none, which makes submit stop with a
     * toast.
     */
    private String videoPath;
    private String videoFileName;
    private String clippedPath;
    private ImageView playView;
    private CameraFileHelper cameraFileHelper;
    /**
     * Written by the FrameRetryTask thread; once it is non-null the retry loop ends.
     */
    Bitmap firstFrame;
    private Bitmap thumbnailBitmap;
    /**
     * Set first in onDestroy and polled by FrameRetryTask so the background loop stops after the
     * activity goes away.
     */
    boolean destroyed;
    /**
     * Guards submitAuthInfo against sending twice.
     */
    boolean submitting;
    private String imageUrl;
    private String demoUrl;
    private String demoVideoUrl;
    /**
     * Receives message 0 from FrameRetryTask once the demo frame is ready.
     */
    private Handler frameHandler = new UploadPreviewHandler(this);
    /**
     * Receives the ImageUploader callbacks as messages (2 success, 3 progress, 4 failure) and runs
     * ThumbnailTask.
     */
    private Handler resultHandler = new StatusHandler(this);
    private ThumbnailTask thumbnailTask;
    private FrameRetryTask frameRetryTask;

    /**
     * Both checks run before loading(), so a missing photo or video only shows a toast. After that
     * the photo upload and the token request start independently, each skipped if already done,
     * and the final submission waits in submitIfReady.
     */
    private void submit() {
        if (imageBytes == null) {
            CommonUtils.showToast(this, "请上传照片");
            return;
        }
        if (TextUtils.isEmpty(videoPath)) {
            CommonUtils.showToast(this, "请上传视频");
            return;
        }
        loading();
        if (!photoUploaded) {
            uploadPhoto();
        }
        if (!tokenReady) {
            requestUploadToken();
        }
    }

    /**
     * sendPhotoBytes requires more than these two entries, so at least one base parameter must be
     * present; an empty base map gives a size of 2 and the upload is refused.
     */
    private void uploadPhoto() {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("deviceSystemName", "android");
        params.put("version_code", LoginManager.getInstance().getVersionCode() + "");
        sendPhotoBytes(params);
    }

    /**
     * The response goes to UploadTokenCallback, constructed with this activity and the
     * GetQiniuUploadTokenResponse type; uploadVideo needs the token taken from such a response.
     */
    private void requestUploadToken() {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        HttpClient.request(ApiUrls.buildUrl("/live/Shortvideo/uptoken"), new RequestParams(params),
                new UploadTokenCallback(this, GetQiniuUploadTokenResponse.class));
    }

    // Retries loading the first frame of the demo video in the background
    private class FrameRetryTask implements Runnable {
        @Override
        public void run() {
            // Bounded at 300 failed attempts with a 50 ms sleep after each, so about 15 seconds of
            // sleeping at most plus retriever time; the loop also stops on destroy or once a frame
            // is read.
            while (frameAttempts < 300 && !destroyed && firstFrame == null) {
                MediaMetadataRetriever mRetriever = new MediaMetadataRetriever();
                try {
                    // The overload with a headers map is the variant meant for network URIs; the
                    // map here is empty.
                    mRetriever.setDataSource(demoVideoUrl, new HashMap<String, String>());
                    firstFrame = mRetriever.getFrameAtTime(0);
                } catch (IllegalArgumentException e) {
                } catch (RuntimeException e) {
                    LogUtil.getInstance().error(e);
                } finally {
                    // The retriever is released on every attempt, whether or not a frame was read.
                    try {
                        mRetriever.release();
                    } catch (RuntimeException | IOException e) {
                    }
                }
                if (firstFrame == null) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Log.e("sym", "videoUrl:" + demoVideoUrl + ",mFirstBitmap:" + firstFrame);
                    // Counted only after a failure; on success the loop ends through the
                    // firstFrame check.
                    frameAttempts++;
                } else {
                    frameHandler.sendEmptyMessage(0);
                }
            }
        }
    }

    // Shows the first frame of the picked video, if one can be read
    private class ThumbnailTask implements Runnable {
        @Override
        public void run() {
            // Runs through resultHandler. A video with no readable frame keeps the current picture.
            MediaMetadataRetriever mRetriever = new MediaMetadataRetriever();
            try {
                mRetriever.setDataSource(videoPath);
                // The no-argument overload lets the retriever pick a representative frame rather
                // than the one at time 0.
                thumbnailBitmap = mRetriever.getFrameAtTime();
            } catch (RuntimeException e) {
                LogUtil.getInstance().error(e);
            }
            if (thumbnailBitmap != null) {
                uploadVideoView.setImageBitmap(thumbnailBitmap);
            }
            Log.e("sym", "mFirstBitmap-->" + thumbnailBitmap);
            try {
                // Released after the bitmap is taken, including when setDataSource threw.
                mRetriever.release();
            } catch (IOException e) {
            }
        }
    }

    int frameAttempts;

    /**
     * Both tasks are created here, before any video result can post thumbnailTask. The demo frame
     * thread starts only when a demo video URL was passed in.
     */
    private void initListeners() {
        thumbnailTask = new ThumbnailTask();
        frameRetryTask = new FrameRetryTask();
        backLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        uploadPictureView.setOnClickListener(this);
        uploadVideoView.setOnClickListener(this);
        playView.setOnClickListener(this);
        demoImageView.setOnClickListener(this);
        if (!TextUtils.isEmpty(demoUrl)) {
            LogUtil.getInstance().debug("photoUrl:" + demoUrl);
            GlideUtil.with(this).load(demoUrl).into(demoImageView);
        }
        if (!TextUtils.isEmpty(demoVideoUrl)) {
            new Thread(frameRetryTask).start();
        }
    }


    /**
     * Sends the two stored keys, imageUrl from the photo response and videoUrl from uploadVideo,
     * to the approval endpoint; SubmitCallback is built with the HttpBaseResponse type.
     */
    private void submitAuthInfo() {
        if (submitting) {
            return;
        }
        loading();
        // Set before the request is sent, so later calls return early while it stays true.
        submitting = true;
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("img_url", imageUrl);
        params.put("video_url", videoUrl);
        HttpClient.request(ApiUrls.buildUrl("/live/approve/upload"), new RequestParams(params),
                new SubmitCallback(this, HttpBaseResponse.class));
    }

    /**
     * The chosen video returns to onActivityResult under REQUEST_VIDEO_CODE.
     */
    private void pickVideo() {
        Intent mIntent = new Intent();
        mIntent.setType("video/*");
        mIntent.setAction(Intent.ACTION_GET_CONTENT);
        mIntent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(mIntent, REQUEST_VIDEO_CODE);
    }

    /**
     * The photo flow chains these codes: camera (0) leads to clip (1), which leads to edit
     * (10026), whose result reaches handleCropResult.
     */
    private static final int REQUEST_CAMER_CODE = 0;
    private static final int REQUEST_CLIP_CODE = 1;
    private static final int REQUEST_VIDEO_CODE = 2;
    private static final int REQUEST_PICTURE_EDIT = 10026;

    /**
     * Opens the result page with state 0 and none of the other extras that
     * AuthNavigator.openResultPage sends.
     */
    final void openResultPage() {
        Intent intent = new Intent(this, VideoAuthResultActivity.class);
        intent.putExtra("state", 0);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CAMER_CODE && resultCode == RESULT_OK) {
            // Same path that openCamera passed as EXTRA_OUTPUT, so the captured photo is read from
            // there.
            String filePath = cameraFileHelper.getPhotoPath();
            openPhotoClip(filePath);
        } else if (requestCode == REQUEST_PICTURE_EDIT && resultCode == RESULT_OK) {
            // An edited image is taken from the editor's output path; otherwise the path under
            // file_path is used.
            String outPath = data.getStringExtra("extra_output");
            boolean isEdited = data.getBooleanExtra("image_is_edit", false);
            data.getBooleanExtra("is_show", false);
            if (isEdited) {
                handleCropResult(resultCode, outPath);
            } else {
                handleCropResult(resultCode, data.getStringExtra("file_path"));
            }

        } else if (requestCode == REQUEST_CLIP_CODE && resultCode == RESULT_OK) {
            String sourcePath = data.getStringExtra("path");
            // A fresh image file receives the edit output; its path is also kept in clippedPath.
            File file = FileUtils.createImageFile();
            clippedPath = file.getAbsolutePath();
            EditImageActivity.start(VideoAuthActivity.this, sourcePath, file.getAbsolutePath(),
                    REQUEST_PICTURE_EDIT);
        } else if (requestCode == REQUEST_VIDEO_CODE && resultCode == RESULT_OK) {
            try {
                // A failure here is logged and clears videoPath, so an unchecked video is never
                // submitted.
                Uri originalUri = data.getData();
                videoPath = UriPathResolver.getPath(this, originalUri);
                // A new video clears tokenReady, so the next submit uploads it.
                tokenReady = false;
                Log.e("sym", "moviePath:" + videoPath);
                if (!TextUtils.isEmpty(videoPath)) {
                    // Takes the text after the last slash, e.g. /sdcard/v/a.mp4 gives a.mp4; a
                    // path with no slash is used whole, since lastIndexOf returns -1.
                    videoFileName = videoPath.substring(videoPath.lastIndexOf("/") + 1);
                    LogUtil.getInstance().debug("movieFileName:" + videoFileName);// 获得短视频的文件名
                    MediaMetadataRetriever mMetadataRetriever = new MediaMetadataRetriever();
                    mMetadataRetriever.setDataSource(videoPath);
                    String stringDuration = mMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    mMetadataRetriever.release();
                    Log.e("sym", "duration=" + stringDuration);
                    // A missing duration counts as 0 and is rejected; a non-numeric value throws
                    // and lands in the catch below.
                    int duration = TextUtils.isEmpty(stringDuration) ? 0 : Integer.valueOf(stringDuration);
                    // Accepts 5000 to 18000 ms inclusive, e.g. 12000 passes while 4000 or 20000
                    // fails.
                    if (duration >= 5000 && duration <= 18000) {
                        resultHandler.post(thumbnailTask);
                    } else {
                        // Clearing the path makes submit refuse until another video passes, and
                        // the picker image goes back to its default drawable.
                        videoPath = null;
                        uploadVideoView.setImageDrawable(VideoAuthActivity.this.getResources().
                                getDrawable(R.drawable.video_auth_upload_v));
                        CommonUtils.showToast(this, "请选择一段5~15秒的视频");
                    }
                }
            } catch (Exception e) {
                LogUtil.getInstance().error(e);
                videoPath = null;
            }
        }
    }

    private void handleCropResult(int resultCode, String outPath) {
        if (resultCode == RESULT_OK) {
            try {
                // If reading fails, imageBytes keeps its previous value, so submit still rejects
                // when no photo was ever read. The preview loads from the path either way. A new
                // photo clears photoUploaded, so the next submit uploads it.
                imageBytes = FileBytesReader.readBytes(outPath);
                photoUploaded = false;
            } catch (Exception e) {
                LogUtil.getInstance().error(e);
            }
            CommonUtils.loadImage(this, outPath, R.drawable.video_auth_upload_picture, uploadPictureView);
        } else if (resultCode == 404) {
            Toast.makeText(this, "上传失败,请重新上传", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; an id with no branch does nothing.
        int i = v.getId();
        if (i == R.id.top_back) {
            // Returns RESULT_OK with an empty intent to the caller before closing.
            setResult(RESULT_OK, new Intent());
            finish();
        } else if (i == R.id.userinfo_auth_play_img) {
            if (!TextUtils.isEmpty(demoVideoUrl)) {
                DemoLauncher.showDemoVideo(this, demoVideoUrl);
            }
        } else if (i == R.id.video_auth_examplev) {
            if (!TextUtils.isEmpty(demoUrl)) {
                DemoLauncher.showDemoImage(this, demoUrl);
            }
        } else if (i == R.id.video_auth_btn) {
            submit();
        } else if (i == R.id.video_auth_upload_picture) {
            // Storage and camera permissions are requested together; AuthSuccessListener, built
            // with this activity, receives the outcome.
            AndPermissionCheck.requestPermission(new AuthSuccessListener(this), VideoAuthActivity.this,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA);
        } else if (i == R.id.video_auth_upload_v) {
            pickVideo();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_auth_layout);
        // Both extras are read before initListeners, which loads the demo image and starts the
        // frame thread from them.
        demoUrl = getIntent().getStringExtra("demoUrl");
        demoVideoUrl = getIntent().getStringExtra("demoVideo");
        cameraFileHelper = new CameraFileHelper(this);
        // Views are bound after setContentView and before initListeners attaches click handlers to
        // them.
        initView();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        // Set before anything else so the demo frame thread sees it at its next loop check.
        destroyed = true;
        super.onDestroy();
        // The isRecycled check keeps the bitmap from being recycled twice.
        if (thumbnailBitmap != null && !thumbnailBitmap.isRecycled()) {
            thumbnailBitmap.recycle();
        }
        // Removing a queued thumbnailTask keeps it from running after destroy, since the task
        // itself never checks destroyed.
        resultHandler.removeCallbacks(thumbnailTask);
        resultHandler.removeCallbacks(frameRetryTask);
    }

    final void uploadVideo(String uploadToken) {
        // httpAutoZone lets the Qiniu SDK choose the upload region itself.
        Configuration config = new Configuration.Builder().zone(Zone.httpAutoZone).build();
        UploadManager uploadManager = new UploadManager(config);
        // The key is the user id followed directly by the current millisecond count, e.g. user 42
        // at 1000 ms gives "421000"; the empty string forces string concatenation.
        videoUrl = UserSession.getInstance().getUserId() + "" + System.currentTimeMillis();
        HashMap<String, String> params = new HashMap<>();
        // Empty custom params, MIME type video/mp4 and CRC checking on; progress and cancellation
        // go to the two objects built with this activity.
        UploadOptions options = new UploadOptions(params, "video/mp4", true,
                new UploadProgressListener(this),
                new UploadCancelSignal(this));
        // The result goes to UploadCompleteHandler; this method returns before the upload
        // finishes.
        uploadManager.put(videoPath, videoUrl, uploadToken, new UploadCompleteHandler(this), options);
    }

    /**
     * Each failure path dismisses the progress dialog and clears photoUploaded so the next submit
     * retries the photo; only a result of 1 with data moves on.
     */
    protected void parseUploadResponse(String content) {
        LogUtil.getInstance().info(content);
        try {
            Gson gson = new Gson();
            UploadPhotoResponse responseBase = gson.fromJson(content, UploadPhotoResponse.class);
            // Gson returns null for empty input, which is handled like a network failure.
            if (responseBase == null) {
                dismissProgerssDialog();
                photoUploaded = false;
                CommonUtils.showToast(this, getResources().getString(R.string.fail_to_net));
                return;
            }

            if (responseBase.getResult() == 1 && responseBase.getData() != null) {
                photoUploaded = true;
                // The key returned for the photo becomes img_url in submitAuthInfo.
                imageUrl = responseBase.getData().getKey();
                submitIfReady();
            } else {
                dismissProgerssDialog();
                photoUploaded = false;
                CommonUtils.showToast(this, responseBase.getMsg());
            }
        } catch (JsonSyntaxException e) {
            dismissProgerssDialog();
            photoUploaded = false;
            CommonUtils.showToast(this, "提交失败，请重新提交");
        }
    }

    /**
     * Can be called after either step: nothing happens until both flags are true, and the
     * submitting guard in submitAuthInfo blocks a second submission.
     */
    final void submitIfReady() {
        if (photoUploaded && tokenReady) {
            submitAuthInfo();
        }
    }

    /**
     * The clip screen's result comes back under REQUEST_CLIP_CODE, with the clipped image under
     * "path".
     */
    public void openPhotoClip(String path) {
        Intent intent = new Intent(VideoAuthActivity.this, PhotoClipActivity.class);
        intent.putExtra("path", path);
        startActivityForResult(intent, REQUEST_CLIP_CODE);
    }

    public void openCamera() {
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intentCamera.putExtra("camerasensortype", 2);// 调用前置摄像头
        // These are non-standard extras, not part of the MediaStore API.
        intentCamera.putExtra("android.intent.extras.CAMERA_FACING", android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT);
        intentCamera.putExtra("android.intent.extras.CAMERA_FACING_FRONT", android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT);
        intentCamera.putExtra("autofocus", true);
        // The photo path comes from cameraFileHelper, and the REQUEST_CAMER_CODE result reads it
        // again.
        File file = new File(cameraFileHelper.getPhotoPath());
        // 判断版本是否在7.0以上
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            startActivityForResult(intentCamera, REQUEST_CAMER_CODE);
        } else {
            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this,
                    getPackageName() + ".fileprovider", file));
            startActivityForResult(intentCamera, REQUEST_CAMER_CODE);
        }
    }

    /**
     * Must run after setContentView, since findViewById needs the inflated layout.
     */
    public void initView() {
        backLayout = (RelativeLayout) findViewById(R.id.top_back);
        titleView = (TextView) findViewById(R.id.top_title);
        titleView.setText(getString(R.string.my_auth));
        submitButton = (TextView) findViewById(R.id.video_auth_btn);
        uploadPictureView = (ImageView) findViewById(R.id.video_auth_upload_picture);
        uploadVideoView = (ImageView) findViewById(R.id.video_auth_upload_v);
        demoImageView = (ImageView) findViewById(R.id.video_auth_examplev);
        demoVideoView = (ImageView) findViewById(R.id.video_auth_examplev_v);
        playView = (ImageView) findViewById(R.id.userinfo_auth_play_img);
    }

    private void sendPhotoBytes(HashMap<String, String> params) {
        // Needs more than two params and a non-empty photo; otherwise only a toast is shown.
        if (params.size() > 2 && imageBytes != null && imageBytes.length != 0) {
            ImageUploader uploader = ImageUploader.getInstance();
            uploader.setListener(this);
            // The upload name is the millisecond count followed by the user id, e.g. 1000 and user
            // 42 give "100042".
            uploader.upload(imageBytes, System.currentTimeMillis() + "" + UserSession.getInstance().getUserId(), "album",
                    ApiUrls.buildUrl("/photo/upload_photo"), params);
        } else {
            CommonUtils.showToast(this, "未作任何修改！！！");
        }
    }



    @Override
    public void onUploadProgress(int percentage) {
        // Each ImageUploader callback becomes a Message to resultHandler rather than touching
        // views itself; Message.obtain reuses pooled messages.
        Message msg = Message.obtain();
        msg.what = 3;
        msg.arg1 = percentage;
        resultHandler.sendMessage(msg);
    }

    @Override
    public void onUploadSuccess(int id, String data) {
        Message msg = Message.obtain();
        msg.what = 2;
        msg.arg1 = id;
        // Message 2 carries the upload id in arg1 and the response text in obj.
        msg.obj = data;
        resultHandler.sendMessage(msg);
    }

    @Override
    public void onUploadFailed(int id) {
        Message msg = Message.obtain();
        msg.what = 4;
        msg.arg1 = id;
        resultHandler.sendMessage(msg);
    }
}
