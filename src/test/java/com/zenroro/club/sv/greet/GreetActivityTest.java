/*
 * Each test logs a fresh backend user straight into UserSession, with no login screen, so the user
 * starts with no replies. open builds GreetActivity and waits for its autoreply fetch. The tests
 * then drive the views and check both the screen and the backend's record for the user, read
 * through replies() and backend.uploads. The speech.input property supplies what the recogniser
 * hears, and it is put back after each test.
 */
package com.zenroro.club.sv.greet;

import static com.zenroro.club.sv.TestBackend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lfx.lianyou.chat.R;
import com.zenroro.club.sv.TestBackend;
import com.zenroro.club.sv.common.utils.SharedPrefs;
import com.zenroro.club.sv.core.user.UserSession;
import com.zenroro.club.sv.settings.activity.GreetActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stub.backend.StubBackend;

/**
 * The auto-greeting screen against the stub backend, each as a fresh user.
 */
@RunWith(RobolectricTestRunner.class)
public class GreetActivityTest {

    private StubBackend backend;
    private StubBackend.User user;
    private Activity activity;

    /**
     * A new user for every test keeps autoreplies empty and pushsetting_5 unset at the start.
     */
    @Before
    public void login() {
        backend = TestBackend.start();
        user = backend.newUser();
        UserSession.getInstance().setUid(user.uid);
        UserSession.getInstance().setToken(user.token);
        UserSession.getInstance().setLoggedIn(true);
    }

    /**
     * Read when JUnit builds the test instance, which it does once per test, so restoreSpeech puts
     * back the value from before the test, or "" if none was set.
     */
    private final String speechInput = System.getProperty("speech.input", "");

    @After
    public void restoreSpeech() {
        System.setProperty("speech.input", speechInput);
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> replies() {
        return (List<Map<String, Object>>) user.extra.getOrDefault("autoreplies", new java.util.ArrayList<>());
    }

    private void open() {
        activity = Robolectric.buildActivity(GreetActivity.class).setup().get();
        // Waits until the fetch request is in the log, then gives the looper 500 ms to show the
        // reply.
        idleUntil(() -> backend.log.contains("/social/autoreply/get"));
        TestBackend.idleFor(500);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private RecyclerView list() {
        return (RecyclerView) view(R.id.greet_list);
    }

    private boolean toasted(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Both events of a gesture carry the same down time. The touch lands 5 px inside the view, or
     * 200 px above its top when outside is true.
     */
    private void touch(View v, int action, long down, long at, boolean outside) {
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        MotionEvent event = MotionEvent.obtain(down, at, action, loc[0] + 5, outside ? loc[1] - 200 : loc[1] + 5, 0);
        v.dispatchTouchEvent(event);
    }

    /** Holds the talk button for 3.5 s (event time); false releases it outside. */
    private void hold(boolean keep) throws InterruptedException {
        View talk = view(R.id.greet_input_bottom_text);
        long down = SystemClock.uptimeMillis();
        touch(talk, MotionEvent.ACTION_DOWN, down, down, false);
        assertEquals(View.VISIBLE, view(R.id.greed_recording_layout).getVisibility());
        Thread.sleep(300);
        touch(talk, MotionEvent.ACTION_UP, down, down + 3500, !keep);
        assertEquals(View.GONE, view(R.id.greed_recording_layout).getVisibility());
    }

    private boolean animating(int itemOrViewId, View root) {
        // The background must be an AnimationDrawable, otherwise the cast throws.
        return ((AnimationDrawable) root.findViewById(itemOrViewId).getBackground()).isRunning();
    }

    @Test
    public void greetingSwitchTextReplyAndDelete() {
        open();
        assertEquals(View.GONE, list().getVisibility());

        // the switch: stored by the backend and, once accepted, in the settings
        view(R.id.greet_open_btn).performClick();
        SharedPrefs settings = SharedPrefs.getInstance(activity, "file_settings");
        // The default of true means the wait ends only once the screen has saved false.
        idleUntil(() -> settings.get("setting_popularize", true).equals(false));
        assertEquals("1", user.extra.get("pushsetting_5"));

        // an empty text is refused, a text is added and listed in review
        view(R.id.greet_add_btn).performClick();
        view(R.id.greet_input_bottom_icon).performClick();
        view(R.id.greet_input_bottom_text).performClick();
        // An empty text is refused with a toast, and nothing is sent.
        assertTrue(toasted("请输入内容"));
        ((TextView) view(R.id.greet_input_edit)).setText("你好，交个朋友吧");
        view(R.id.greet_input_bottom_text).performClick();
        idleUntil(() -> list().getChildCount() == 1);
        assertEquals("你好，交个朋友吧", replies().get(0).get("msg"));
        View item = list().getChildAt(0);
        assertEquals("你好，交个朋友吧", ((TextView) item.findViewById(R.id.greet_list_item_title)).getText().toString());
        assertEquals("审核中", ((TextView) item.findViewById(R.id.greet_list_item_status)).getText().toString());

        // a second one is refused before the panel opens
        TestBackend.idleFor(500);
        view(R.id.greet_add_btn).performClick();
        assertTrue(toasted("最多添加1条哦~"));

        // long press, cancel keeps it, confirm deletes it
        item.performLongClick();
        // Cancel must leave the backend list unchanged; confirm then empties it and hides the
        // list.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative).performClick();
        assertEquals(1, replies().size());
        item.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        idleUntil(() -> list().getVisibility() == View.GONE);
        assertTrue(replies().isEmpty());
    }

    @Test
    public void voiceReplyRecordPreviewSaveAndPlay() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Each clip lasts 1 s, so 1500 ms of looper time is enough for playback to end and the
        // animation to stop.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        open();
        view(R.id.greet_add_btn).performClick();
        TestBackend.idleFor(300);
        View preview = view(R.id.greet_input_voice);

        // released outside: cancelled, nothing to preview
        hold(false);
        // Gives the cancelled recording time, both looper and real, to settle before the preview
        // is checked.
        TestBackend.idleFor(500);
        Thread.sleep(300);
        TestBackend.idleFor(100);
        assertEquals(View.GONE, preview.getVisibility());

        // kept, but nothing heard: the recogniser's error is shown, nothing to preview
        System.setProperty("speech.input", "");
        hold(true);
        idleUntil(() -> toasted("您好像没有说话哦"));
        assertEquals(View.GONE, preview.getVisibility());

        // released over the button: kept, heard and previewed
        System.setProperty("speech.input", "你好呀");
        hold(true);
        idleUntil(() -> preview.getVisibility() == View.VISIBLE);
        // 3500 ms shows as "3''" because only whole seconds are shown.
        assertEquals("3''", ((TextView) view(R.id.greet_input_voice_duration)).getText().toString());
        preview.performClick();
        TestBackend.idleFor(100);
        assertTrue(animating(R.id.greet_input_voice_icon, activity.getWindow().getDecorView()));
        TestBackend.idleFor(1500);
        assertFalse(animating(R.id.greet_input_voice_icon, activity.getWindow().getDecorView()));

        // saved: the wav goes up with its text and the voice reply is listed
        view(R.id.greet_input_save_btn).performClick();
        idleUntil(() -> list().getChildCount() == 1);
        Map<String, Object> reply = replies().get(0);
        assertEquals(2, reply.get("type"));
        assertEquals("你好呀", reply.get("remark"));
        // The duration is the gap between the two event times, 3500 ms.
        assertEquals(3500, reply.get("duration"));
        byte[] wav = backend.uploads.get("autoreply/" + reply.get("id"));
        // The first four bytes, read as ASCII, must be the RIFF tag that opens a WAV file.
        assertEquals("RIFF", new String(wav, 0, 4, "US-ASCII"));
        View item = list().getChildAt(0);
        assertEquals("3''", ((TextView) item.findViewById(R.id.greet_list_item_duration)).getText().toString());

        // a listed voice reply plays, and stops when it ends
        item.findViewById(R.id.greet_list_item_voice_layout).performClick();
        TestBackend.idleFor(100);
        assertTrue(animating(R.id.greet_list_item_voice_icon, item));
        TestBackend.idleFor(1500);
        assertFalse(animating(R.id.greet_list_item_voice_icon, item));
    }
}
