/*
 * Robolectric tests for PerfectDataActivity. Native graphics mode makes Bitmap compression produce
 * real PNG bytes that the clip and editor screens can decode. Setup gives the session the uid and
 * token of a fresh backend user, so the activity's requests update the record that the assertions
 * read. Robolectric does not run activities that another activity starts. follow() therefore
 * builds each one from its recorded intent, confirms it, and hands its result back to the profile
 * screen by hand.
 */
package com.zenroro.club.sv.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.lfx.lianyou.chat.R;
import com.zenroro.club.sv.TestBackend;
import com.zenroro.club.sv.core.user.UserSession;
import com.zenroro.club.sv.login.activity.PerfectDataActivity;
import com.zenroro.club.sv.login.activity.SkillSelectActivity;
import com.zenroro.club.sv.my.activity.PhotoClipActivity;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import stub.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PerfectDataTest {

    private StubBackend backend;
    private StubBackend.User user;
    private Application app;

    @Before
    public void setUp() {
        backend = TestBackend.start();
        user = backend.newUser();
        UserSession.getInstance().setUid(user.uid);
        UserSession.getInstance().setToken(user.token);
        app = RuntimeEnvironment.getApplication();
    }

    /** Passes the result of the activity started last back to the screen that started it. */
    private Intent follow(Activity from, Class<? extends Activity> expected) {
        // The intent is taken from the queue and must name the expected screen. It is then used to
        // build that screen, so the screen sees the same extras.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        Activity next = Robolectric.buildActivity(expected, started).setup().get();
        // If the screen has not already finished during setup, its clip_ok button is pressed. The
        // clip and editor screens both use that id.
        if (!next.isFinishing()) {
            next.findViewById(R.id.clip_ok).performClick();
        }
        // The result code and data of the finished screen are delivered to the caller as the
        // answer to that started intent.
        shadowOf(from).receiveResult(started, shadowOf(next).getResultCode(), shadowOf(next).getResultIntent());
        return started;
    }

    /**
     * Compresses a blank ARGB bitmap of the given size to PNG. The quality value has no effect on
     * PNG output. Different sizes give different bytes, for example 300×200 for the picked photo
     * and 64×64 for the third-party face.
     */
    private static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void completesProfileWithPickedPhotoThenOpensSkillSelect() throws Exception {
        PerfectDataActivity activity = Robolectric.buildActivity(PerfectDataActivity.class).setup().get();
        // Submit checks the fields in this order: photo, then nickname, then sex. Each press
        // reports only the first missing field.
        activity.findViewById(R.id.perfect_data_ok).performClick();
        assertEquals("请选择头像", ShadowToast.getTextOfLatestToast());

        // gallery (storage granted) → system picker → clip → editor → preview
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        // With storage already granted, the photo click goes straight to an ACTION_GET_CONTENT
        // picker instead of a permission request.
        activity.findViewById(R.id.perfect_data_photo).performClick();
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picked image is a real file in the cache dir, returned as a file Uri. Its absolute
        // path must then reach the clip screen as "path".
        File picked = new File(app.getCacheDir(), "picked.png");
        Files.write(picked.toPath(), png(300, 200));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent clip = follow(activity, PhotoClipActivity.class);
        assertEquals(picked.getAbsolutePath(), clip.getStringExtra("path"));
        Intent edit = follow(activity, EditImageActivity.class);
        // The bytes the editor wrote are kept so the upload can be compared with them.
        byte[] photo = Files.readAllBytes(new File(edit.getStringExtra("file_path")).toPath());

        activity.findViewById(R.id.perfect_data_ok).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.nickname_edit)).setText("小明");
        activity.findViewById(R.id.perfect_data_ok).performClick();
        assertEquals("请输择性别", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.sex_select_man).performClick();
        activity.findViewById(R.id.perfect_data_ok).performClick();

        // Waits until the backend has stored a face and the screen has finished. The birthday was
        // never entered, so the backend must hold "1993-1-1". Choosing the man button stores sex
        // 1.
        TestBackend.idleUntil(() -> user.appface != null && activity.isFinishing());
        assertEquals(SkillSelectActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("小明", user.nickname);
        assertEquals(1, user.sex);
        assertEquals("1993-1-1", user.birthday);
        // The upload key is the text after "key=" in the stored face URL. The bytes uploaded under
        // it must equal the edited file, and the session must hold the same face URL.
        String key = user.appface.substring(user.appface.indexOf("key=") + 4);
        assertArrayEquals(photo, backend.uploads.get(key));
        assertEquals(user.appface, UserSession.getInstance().getAppface());
    }

    @Test
    public void thirdPartySexButtonSubmitsWithoutUpload() {
        // The face is stored under the key that the appface extra points at, so the third-party
        // profile arrives with a usable photo.
        backend.uploads.put("face_" + user.uid, png(64, 64));
        Intent intent = new Intent(app, PerfectDataActivity.class).putExtra("fromThird", true)
                .putExtra("nickname", "微信用户").putExtra("appface", backend.baseUrl() + "/photo/file?key=face_" + user.uid);
        PerfectDataActivity activity = Robolectric.buildActivity(PerfectDataActivity.class, intent).setup().get();
        // Recorded before the click. An unchanged count afterwards shows that submitting with the
        // girl button uploads nothing. That button alone submits, stores sex 2, keeps the
        // third-party nickname, and then opens the skill-select screen.
        int uploads = backend.uploads.size();
        activity.findViewById(R.id.perfect_data_wechat_sex_girl).performClick();
        TestBackend.idleUntil(activity::isFinishing);
        assertEquals(2, user.sex);
        assertEquals("微信用户", user.nickname);
        assertEquals(uploads, backend.uploads.size());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertTrue(next.getComponent().getClassName().endsWith("SkillSelectActivity"));
    }
}
