/*
 * Exercises the video verification flow. AuthNavigator picks a page from the backend state. The
 * upload page takes a photo through the camera, clip and editor screens, and a video through the
 * picker. The test also covers the player page, the result page and the demo preview. setUp
 * creates a backend user, fills the session and builds a plain host activity to launch from.
 * follow runs a started screen to the end and hands its result back to the opener. video copies
 * the demo mp4 and registers a duration and one frame with Robolectric's media retriever shadow so
 * that the app reads them for that path. Backend effects are checked through backend.log, a list
 * of request paths, and backend.uploads, which holds uploaded bytes by key.
 */
package com.zenroro.club.sv.videoauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ksyun.media.player.KSYTextureView;
import com.lfx.lianyou.chat.R;
import com.zenroro.club.sv.TestBackend;
import com.zenroro.club.sv.core.user.UserSession;
import com.zenroro.club.sv.my.activity.PhotoClipActivity;
import com.zenroro.club.sv.videoauth.activity.VideoAuthActivity;
import com.zenroro.club.sv.videoauth.activity.VideoAuthPlayActivity;
import com.zenroro.club.sv.videoauth.activity.VideoAuthResultActivity;
import com.zenroro.club.sv.videoauth.launch.AuthNavigator;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import stub.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class VideoAuthTest {

    private StubBackend backend;
    private StubBackend.User user;
    private Application app;
    private Activity host;

    @Before
    public void setUp() {
        backend = TestBackend.start();
        user = backend.newUser();
        UserSession.getInstance().setUid(user.uid);
        UserSession.getInstance().setToken(user.token);
        app = RuntimeEnvironment.getApplication();
        // A plain Activity serves as the caller from which AuthNavigator starts its pages.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Pops the next started activity and fails unless it is the expected class; if nothing was
     * started, it throws on the null intent.
     */
    private Intent next(Class<? extends Activity> expected) {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return started;
    }

    /** Runs the screen the activity started and hands its result back. */
    private Intent follow(Activity from, Class<? extends Activity> expected) {
        Intent started = next(expected);
        Activity screen = Robolectric.buildActivity(expected, started).setup().get();
        // A screen that finished during setup has already set its result; otherwise its clip_ok
        // button is pressed to confirm.
        if (!screen.isFinishing()) {
            screen.findViewById(R.id.clip_ok).performClick();
        }
        // The screen's result code and data go back to the opener under the intent that started
        // it, which drives the opener's next step.
        shadowOf(from).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return started;
    }

    private File video(String name, int durationMs) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Files.copy(Paths.get("stubs/data/videoauth_demo.mp4"), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // A duration and one 4x4 frame at time 1 are registered for this path, so the app sees the
        // given length and a thumbnail 4 px wide.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "" + durationMs);
        ShadowMediaMetadataRetriever.addFrame(file.getPath(), 1, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        return file;
    }

    @Test
    public void requestAuthInfoOpensUploadPageThenResultPage() {
        int before = backend.log.size();
        AuthNavigator.requestAuthInfo(host);
        // A second call while the first is pending must not send another request; the log slice
        // below counts exactly one /live/approve/get.
        AuthNavigator.requestAuthInfo(host);
        TestBackend.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(1, backend.log.subList(before, backend.log.size()).stream().filter("/live/approve/get"::equals).count());
        Intent upload = next(VideoAuthActivity.class);
        assertTrue(upload.getStringExtra("demoUrl").contains("videoauth_demo.png"));
        assertTrue(upload.getStringExtra("demoVideo").contains("videoauth_demo.mp4"));

        // A denied state with a reason sends the user to the result page instead, with state -1
        // and the reason as extras.
        user.extra.put("approve", -1);
        user.extra.put("approve_deny_reason", "照片不清晰");
        AuthNavigator.requestAuthInfo(host);
        TestBackend.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent result = next(VideoAuthResultActivity.class);
        assertEquals(-1, result.getIntExtra("state", 9));
        assertEquals("照片不清晰", result.getStringExtra("denyReason"));
    }

    @Test
    public void uploadsPhotoAndVideoThenOpensResultPage() throws Exception {
        VideoAuthActivity activity = Robolectric.buildActivity(VideoAuthActivity.class).setup().get();
        activity.findViewById(R.id.video_auth_btn).performClick();
        // Submitting with nothing chosen is refused with a toast that asks for a photo first.
        assertEquals("请上传照片", ShadowToast.getTextOfLatestToast());

        // camera permission → camera → clip → editor → preview
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        activity.findViewById(R.id.video_auth_upload_picture).performClick();
        Intent camera = shadowOf(app).getNextStartedActivity();
        // The app asks for an image capture; the test then writes the picture to the cache file
        // the app reads back.
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "camera_photo.jpg"))) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera result carries no data; the app reads the file and goes on to the clip
        // screen.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        follow(activity, PhotoClipActivity.class);
        Intent edit = follow(activity, EditImageActivity.class);
        // The editor's file_path extra names the final photo, and its bytes are kept to compare
        // with what the backend receives.
        byte[] photo = Files.readAllBytes(Paths.get(edit.getStringExtra("file_path")));

        activity.findViewById(R.id.video_auth_btn).performClick();
        // With a photo but no video, submit asks for a video.
        assertEquals("请上传视频", ShadowToast.getTextOfLatestToast());

        // a 3 s video is refused, a 10 s one kept
        activity.findViewById(R.id.video_auth_upload_v).performClick();
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A 3000 ms clip is outside the 5 to 15 s range, so it is refused with a toast and not
        // kept, as the next submit shows.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video("short.mp4", 3000))));
        assertEquals("请选择一段5~15秒的视频", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.video_auth_btn).performClick();
        assertEquals("请上传视频", ShadowToast.getTextOfLatestToast());
        File clip = video("ten.mp4", 10000);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        // Idling lets the thumbnail load, and its width of 4 matches the frame registered by
        // video.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(4, ((android.graphics.drawable.BitmapDrawable) ((ImageView) activity.findViewById(R.id.video_auth_upload_v))
                .getDrawable()).getBitmap().getWidth());

        // the upload host refuses: a toast and no result page; the retry uploads only the video again
        String host = System.getProperty("qiniu.upload.host");
        // Pointing the upload host property at a path the stub refuses makes the upload fail; the
        // property is restored once the failure toast shows.
        System.setProperty("qiniu.upload.host", backend.baseUrl() + "/qiniu/none");
        // Requests are counted from here so that the failed submit and the retry are both covered.
        int before = backend.log.size();
        activity.findViewById(R.id.video_auth_btn).performClick();
        TestBackend.idleUntil(() -> "提交失败，请重新提交".equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty("qiniu.upload.host", host);
        assertNull(shadowOf(app).peekNextStartedActivity());
        activity.findViewById(R.id.video_auth_btn).performClick();
        TestBackend.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(0, next(VideoAuthResultActivity.class).getIntExtra("state", 9));
        // There is one /photo/upload_photo across both submits. The backend must then hold approve
        // 0 and the keys of the photo and the video, and their stored bytes must equal the edited
        // photo and the chosen clip.
        assertEquals(1, backend.log.subList(before, backend.log.size()).stream().filter("/photo/upload_photo"::equals).count());
        assertEquals(0, user.extra.get("approve"));
        assertTrue(java.util.Arrays.equals(photo, backend.uploads.get((String) user.extra.get("approve_img"))));
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(clip.toPath()),
                backend.uploads.get((String) user.extra.get("approve_video"))));

        // back on this page, a new photo is uploaded by the next submit
        activity.findViewById(R.id.video_auth_upload_picture).performClick();
        camera = shadowOf(app).getNextStartedActivity();
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        follow(activity, PhotoClipActivity.class);
        byte[] newPhoto = Files.readAllBytes(Paths.get(follow(activity, EditImageActivity.class).getStringExtra("file_path")));
        activity.findViewById(R.id.video_auth_btn).performClick();
        TestBackend.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        next(VideoAuthResultActivity.class);
        // A second photo upload in the log shows that a newly chosen photo is sent again, not
        // skipped as already uploaded.
        assertEquals(2, backend.log.subList(before, backend.log.size()).stream().filter("/photo/upload_photo"::equals).count());
        assertTrue(java.util.Arrays.equals(newPhoto, backend.uploads.get((String) user.extra.get("approve_img"))));

        // and a new video is uploaded too
        long videos = backend.log.stream().filter("/qiniu/upload"::equals).count();
        // The earlier pick intent is reused as the request key, and the new file arrives in the
        // result data.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video("twelve.mp4", 12000))));
        activity.findViewById(R.id.video_auth_btn).performClick();
        TestBackend.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        next(VideoAuthResultActivity.class);
        assertEquals(videos + 1, backend.log.stream().filter("/qiniu/upload"::equals).count());
    }

    @Test
    public void playPagePlaysTogglesPanelScalesAndSeeks() throws Exception {
        Intent intent = new Intent(app, VideoAuthPlayActivity.class).putExtra("path", video("play.mp4", 10000).getPath());
        VideoAuthPlayActivity activity = Robolectric.buildActivity(VideoAuthPlayActivity.class, intent).setup().get();
        KSYTextureView player = activity.findViewById(R.id.texture_view);
        // Playback starts with no user action, and the player reports the 10000 ms registered for
        // the file.
        TestBackend.idleUntil(player::isPlaying);
        assertEquals(10000, player.getDuration());
        View panel = activity.findViewById(R.id.player_panel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The control panel starts visible and hides after 3 s.
        TestBackend.idleFor(3000);
        assertEquals(View.GONE, panel.getVisibility());
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart that move only 2 px act as a tap on the player and show the
        // panel again.
        player.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        player.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 52, 50, 0));
        assertEquals(View.VISIBLE, panel.getVisibility());

        ImageView scale = activity.findViewById(R.id.player_scale);
        // The scale button alternates icons: the first tap shows ksy_scale_fit, and the second
        // returns to ksy_scale.
        scale.performClick();
        assertEquals(R.drawable.ksy_scale_fit, shadowOf(scale.getDrawable()).getCreatedFromResId());
        scale.performClick();
        assertEquals(R.drawable.ksy_scale, shadowOf(scale.getDrawable()).getCreatedFromResId());

        SeekBar bar = activity.findViewById(R.id.player_seekbar);
        SeekBar.OnSeekBarChangeListener seek = shadowOf(bar).getOnSeekBarChangeListener();
        // The listener is driven directly in the order a drag produces: start, a change to 7000
        // ms, then stop.
        seek.onStartTrackingTouch(bar);
        seek.onProgressChanged(bar, 7000, true);
        seek.onStopTrackingTouch(bar);
        TestBackend.idleFor(1000);
        assertTrue(player.getCurrentPosition() >= 7000);
        // The time label ends with the total, 10000 ms shown as 00:10.
        assertTrue(((TextView) activity.findViewById(R.id.player_time)).getText().toString().endsWith("/00:10"));
        // From about 7 s, plus the 1 s idled above and these 3 s, playback passes the 10 s end and
        // completes.
        TestBackend.idleFor(3000);
        assertEquals(View.VISIBLE, panel.getVisibility());  // shown again on completion
        assertTrue(!player.isPlaying());

        activity.findViewById(R.id.player_top_back).performClick();
        assertTrue(activity.isFinishing());

        // destroyed by the system, not through back: the player is released too
        ActivityController<VideoAuthPlayActivity> page = Robolectric.buildActivity(VideoAuthPlayActivity.class, intent).setup();
        KSYTextureView other = page.get().findViewById(R.id.texture_view);
        TestBackend.idleUntil(other::isPlaying);
        page.pause().stop().destroy();
        assertTrue(!other.isPlaying());
    }

    @Test
    public void resultPageShowsStatesAndFetchesMissingInfo() throws Exception {
        Intent failed = new Intent(app, VideoAuthResultActivity.class).putExtra("state", -1)
                .putExtra("denyReason", "视频不是本人");
        VideoAuthResultActivity page = Robolectric.buildActivity(VideoAuthResultActivity.class, failed).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.video_auth_result_fail).getVisibility());
        assertEquals("视频不是本人", ((TextView) page.findViewById(R.id.video_auth_result_fail_reason)).getText().toString());
        page.findViewById(R.id.video_auth_result_btn).performClick();
        assertTrue(page.isFinishing());
        next(VideoAuthActivity.class);

        // State 1 shows the authentication button and hides the play icon.
        page = Robolectric.buildActivity(VideoAuthResultActivity.class, new Intent().putExtra("state", 1)).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.authentication_btn).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.video_auth_result_preview_v_play).getVisibility());

        // under review without demo URLs: the info is fetched, and the play icon plays the user's video
        backend.uploads.put("v" + user.uid, Files.readAllBytes(Paths.get("stubs/data/videoauth_demo.mp4")));
        user.extra.put("approve", 0);
        user.extra.put("approve_video", "v" + user.uid);
        VideoAuthResultActivity review = Robolectric.buildActivity(VideoAuthResultActivity.class,
                new Intent().putExtra("state", 0)).setup().get();
        View play = review.findViewById(R.id.video_auth_result_preview_v_play);
        // The click sits inside the poll because the play icon only starts playback after the
        // missing info has been fetched; earlier clicks start nothing.
        TestBackend.idleUntil(() -> {
            play.performClick();
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        // The play path is the backend's file address for the stored key.
        assertTrue(next(VideoAuthPlayActivity.class).getStringExtra("path").endsWith("/qiniu/file?key=v" + user.uid));
        review.findViewById(R.id.authentication_btn).performClick();
        assertTrue(next(VideoAuthActivity.class).getStringExtra("demoUrl").contains("videoauth_demo.png"));
    }

    @Test
    public void demoLauncherShowsDemoImageAndPlaysDemoVideo() {
        String base = backend.baseUrl() + "/qiniu/file?key=";
        // The demo video's frame is registered under its remote address, which the upload page is
        // expected to use for its preview.
        ShadowMediaMetadataRetriever.addFrame(base + "videoauth_demo.mp4", new java.util.HashMap<>(), 0,
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        AuthNavigator.requestAuthInfo(host);  // stores the demo files
        TestBackend.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        VideoAuthActivity activity = Robolectric.buildActivity(VideoAuthActivity.class, next(VideoAuthActivity.class)).setup().get();
        ImageView demoFrame = activity.findViewById(R.id.video_auth_examplev_v);
        TestBackend.idleUntil(() -> demoFrame.getDrawable() != null);

        activity.findViewById(R.id.video_auth_examplev).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog's image loads asynchronously, and tapping it must close the dialog.
        TestBackend.idleUntil(() -> findImage(dialog).getDrawable() != null);
        findImage(dialog).performClick();
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        activity.findViewById(R.id.userinfo_auth_play_img).performClick();
        assertEquals(base + "videoauth_demo.mp4", next(VideoAuthPlayActivity.class).getStringExtra("path"));
    }

    /**
     * Depth-first search that returns the first ImageView, the root itself included, or null when
     * the tree has none.
     */
    private static ImageView findImage(View v) {
        if (v instanceof ImageView) {
            return (ImageView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ImageView found = findImage(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
