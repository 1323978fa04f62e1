/*
 * launch starts the backend, builds the launcher screen with start, then lets run advance the
 * looper, with act running each script step against whatever screen is current. run and act share
 * the screen stack: current is the top screen, below holds the stopped screens under it, and asked
 * holds the last request for a system screen. A pick step reads asked, so an earlier step must
 * have made the screen ask for a camera or picker. pressedAt ties a release to the press before
 * it, and lastToast keeps each toast from printing twice.
 */
package com.zenroro.club.sv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command: runs the app as a user does, under Robolectric, against the stub backend
 * started on 127.0.0.1. The launcher activity starts in the Application; the main looper moves on
 * for launch.seconds, every started activity is followed, then the screen reached is printed with
 * its views and saved as target/launch/NAME.png. launch.actions is an optional script run on the
 * screen showing, one step a second: "type:ID=TEXT;click:ID;back;wait:SECONDS"
 * (also longclick:ID, press:ID / release:ID[=out] to hold a button, grant:PERMISSION,..., restart to start the
 * app again with what it saved, im:JSON for a custom notification from the IM server, msg:ACCOUNT=TEXT
 * for a message from ACCOUNT; a view not on
 * the screen is looked up in the dialog showing; pick:FILE[=MS] answers the camera or picker asked for;
 * a finished screen returns to the one below with its result).
 * Run: mvn -q test -Plaunch [-Dlaunch.seconds=8] [-Dlaunch.actions=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    /**
     * The top screen. Every action, the final dump and the screenshot use it; run replaces it when
     * a screen is started or when it finishes.
     */
    private ActivityController<? extends Activity> current;
    // the screens under the current one, and the system screen (camera, picker) asked for last
    private final java.util.ArrayDeque<ActivityController<? extends Activity>> below = new java.util.ArrayDeque<>();
    /**
     * Set only by run, from a started intent with no component. A pick with nothing asked yet
     * dereferences null.
     */
    private Intent asked;
    /**
     * Compared by identity with Robolectric's latest toast, so a new toast with the same text
     * still prints.
     */
    private android.widget.Toast lastToast;

    @Test
    public void launch() throws Exception {
        // Runs first, so the backend URL properties are set before the first screen is built.
        TestBackend.start();
        // media plays as a 1 s clip (Robolectric's player has no decoder)
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's launcher intent carries a component, which start loads by class name.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        current = start(intent);
        // The default of 5 gives 5000 ms, which run handles as 50 steps of 100 ms.
        run(Long.getLong("launch.seconds", 5) * 1000);
        String actions = System.getProperty("launch.actions", "");
        // Blank entries, such as one left by a trailing ";", are skipped. Each step is followed by
        // one second of run, so replies and screens it causes are handled before the next step.
        for (String action : actions.split(";")) {
            if (!action.trim().isEmpty()) {
                act(action.trim());
                run(1000);
                if (org.robolectric.shadows.ShadowToast.getLatestToast() != lastToast) {
                    lastToast = org.robolectric.shadows.ShadowToast.getLatestToast();
                    System.out.println("LAUNCH: toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
                }
            }
        }
        // This may differ from the launcher, because run swaps current as screens start and
        // finish.
        Activity showing = current.get();
        System.out.println("LAUNCH: showing " + showing.getClass().getName() + " (app " + app.getClass().getName() + ")");
        dump(showing.getWindow().getDecorView(), "  ");
        File png = new File("target/launch/" + showing.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        View root = showing.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. Under the NATIVE graphics mode, draw
        // paints real pixels into it.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream os = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("LAUNCH: screenshot " + png.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private void act(String action) throws Exception {
        System.out.println("LAUNCH: " + action);
        Activity activity = current.get();
        // The limit of 2 keeps any later colons inside the argument, so "type:ID=a:b" types "a:b".
        String[] parts = action.split(":", 2);
        switch (parts[0]) {
            case "click":
                find(activity, parts[1]).performClick();
                break;
            case "type":
                // The limit of 2 lets the typed text itself contain "=".
                String[] field = parts[1].split("=", 2);
                ((TextView) find(activity, field[0])).setText(field[1]);
                break;
            case "longclick":
                find(activity, parts[1]).performLongClick();
                break;
            case "press":
            case "release":
                // holds a button (press) and lets it go over it, or outside with "release:ID=out"
                String[] target = parts[1].split("=", 2);
                View button = find(activity, target[0]);
                int[] at = new int[2];
                // The screen position of the button; the touch lands 5 px inside its top-left
                // corner.
                button.getLocationOnScreen(at);
                long now = android.os.SystemClock.uptimeMillis();
                // A release reuses the down time of the last press, so the two events form one
                // gesture. A release with no press before it uses the field's default of 0.
                pressedAt = parts[0].equals("press") ? now : pressedAt;
                // Action 0 is ACTION_DOWN and 1 is ACTION_UP. With "=out" the y is 200 px above
                // the button, outside it; this also applies to a press.
                button.dispatchTouchEvent(android.view.MotionEvent.obtain(pressedAt, now,
                        parts[0].equals("press") ? 0 : 1, at[0] + 5, target.length > 1 ? at[1] - 200 : at[1] + 5, 0));
                break;
            case "grant":
                // the user allows the permissions, comma-separated
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(parts[1].split(","));
                break;
            case "pick":
                // answers the camera or picker the screen asked for with a file; "=MS" gives a video's
                // length, which Robolectric's media retriever (no decoder) then reports, with a frame
                String[] pick = parts[1].split("=", 2);
                // Made absolute so the same path keys the retriever metadata and appears in the
                // file URI that is returned.
                File file = new File(pick[0]).getAbsoluteFile();
                // Only a request carrying EXTRA_OUTPUT, such as a camera capture, gets the file
                // copied into that URI. A picker gets only the data URI.
                android.net.Uri out = asked.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
                if (out != null) {
                    try (java.io.OutputStream os = activity.getContentResolver().openOutputStream(out)) {
                        java.nio.file.Files.copy(file.toPath(), os);
                    }
                }
                if (pick.length > 1) {
                    // The value is the duration string as given, for example "=3500" is read back
                    // as 3500.
                    org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(file.getPath(),
                            android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, pick[1]);
                    // A plain 64x48 frame registered at time 1, so the screen can take a thumbnail
                    // of the video.
                    Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
                    frame.eraseColor(0xFF555555);
                    org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(file.getPath(), 1, frame);
                }
                // Delivered to the current screen as the result of the asked intent, with
                // RESULT_OK and the file URI as data.
                deliver(current, asked, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
                break;
            case "back":
                // a dialog of the screen takes it first
                android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                // Walks the ContextWrapper chain of the dialog's context. Only a dialog that
                // unwraps to this very activity takes the back press, so a dialog left by a lower
                // screen does not.
                android.content.Context owner = shown == null ? null : shown.getContext();
                while (owner instanceof android.content.ContextWrapper && owner != activity) {
                    owner = ((android.content.ContextWrapper) owner).getBaseContext();
                }
                // owner equal to activity implies shown is non-null.
                if (owner == activity && shown.isShowing()) {
                    shown.onBackPressed();
                    break;
                }
                // a press and its release: the activity handles back when the key goes up
                boolean down = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                // onBackPressed is called directly only when neither the down event nor the up
                // event was consumed.
                if (!activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)) && !down) {
                    activity.onBackPressed();
                }
                break;
            case "wait":
                // The argument is in seconds, and the loop in launch adds one more second after
                // the step.
                run(Long.parseLong(parts[1]) * 1000);
                break;
            case "im":
                // the IM server sends a custom notification (its JSON text) to the observers the app
                // registered with the IM stand-in
                com.netease.nimlib.sdk.msg.model.CustomNotification note = new com.netease.nimlib.sdk.msg.model.CustomNotification();
                note.setContent(parts[1]);
                // The fields are reached by reflection with setAccessible, so non-public members
                // can be read.
                Class<?> im = Class.forName("com.netease.nimlib.sdk.LocalIm");
                java.lang.reflect.Field instance = im.getDeclaredField("INSTANCE");
                java.lang.reflect.Field observers = im.getDeclaredField("notificationObservers");
                instance.setAccessible(true);
                observers.setAccessible(true);
                // Every registered observer gets the same notification object, in list order.
                for (Object observer : (java.util.List<?>) observers.get(instance.get(null))) {
                    ((com.netease.nimlib.sdk.Observer<Object>) observer).onEvent(note);
                }
                break;
            case "msg":
                // the IM server delivers a text message from an account
                String[] message = parts[1].split("=", 2);
                TestBackend.imMessage(message[0], message[1]);
                break;
            case "restart":
                // a second start: every screen closes, the session held in memory is forgotten, the
                // Application's LoginManager.init reads the saved one back, and the launcher starts
                below.push(current.pause().stop());
                while (!below.isEmpty()) {
                    ActivityController<? extends Activity> open = below.pop();
                    open.get().finish();
                    open.destroy();
                }
                Application app = RuntimeEnvironment.getApplication();
                // The in-memory session is cleared before init, so what init finds can only come
                // from what was saved.
                com.zenroro.club.sv.core.user.UserSession.getInstance().clear();
                com.zenroro.club.sv.account.login.LoginManager.getInstance().init(app);
                // The stack is empty now, so the new launcher screen has nothing below it.
                current = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
                break;
            default:
                throw new IllegalArgumentException("unknown action " + action);
        }
    }

    /**
     * The down time of the last press step. release reads it for its up event.
     */
    private long pressedAt;

    /**
     * Looks the view up by its resource name in the activity's window first. If it is not there,
     * it searches the latest dialog, but only while that dialog is showing; that dialog may belong
     * to another activity. An unknown name or an absent view ends in IllegalStateException.
     */
    private static View find(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = activity.getWindow().getDecorView().findViewById(id);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (view == null && dialog != null && dialog.isShowing()) {
            view = dialog.findViewById(id);
        }
        if (view == null) {
            throw new IllegalStateException("no view #" + idName + " on " + activity.getClass().getSimpleName());
        }
        return view;
    }

    /** Moves the looper on in 100 ms steps, in real time for the HTTP and image threads, following started activities. */
    private void run(long millis) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            // A null component marks an implicit request, such as a camera or picker. No activity
            // exists for it, so it is only remembered for pick.
            if (next != null && next.getComponent() == null) {
                System.out.println("LAUNCH: asks for " + next.getAction());
                asked = next;
            } else if (next != null) {
                ActivityController<? extends Activity> previous = current;
                current = start(next);
                // A finishing screen that started another one is destroyed. Otherwise it stays
                // stopped on the stack, to be resumed when the new screen finishes.
                if (previous.get().isFinishing()) {
                    previous.pause().stop().destroy();
                } else {
                    previous.pause().stop();
                    below.push(previous);
                }
            } else if (current.get().isFinishing() && !below.isEmpty()) {
                // back to the screen below, which gets the finished one's result
                ActivityController<? extends Activity> finished = current;
                current = below.pop();
                System.out.println("LAUNCH: back to " + current.get().getClass().getName());
                // The order is: pause the finished screen, deliver its result, then restart and
                // resume the lower screen, and only then stop and destroy the finished one. The
                // lower screen therefore sees the result before it resumes.
                finished.pause();
                deliver(current, finished.get().getIntent(), shadowOf(finished.get()).getResultCode(),
                        shadowOf(finished.get()).getResultIntent());
                current.restart().resume();
                finished.stop().destroy();
            }
        }
    }

    /**
     * Robolectric's receiveResult throws a NullPointerException starting "No intent matches" when
     * the request was not started for a result from that activity. Only that case is swallowed;
     * any other NullPointerException is rethrown.
     */
    private static void deliver(ActivityController<? extends Activity> to, Intent request, int code, Intent data) {
        try {
            shadowOf(to.get()).receiveResult(request, code, data);
        } catch (NullPointerException e) {
            if (e.getMessage() == null || !e.getMessage().startsWith("No intent matches")) {
                throw e;  // else it was not started for a result
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        // Needs an explicit component. run only passes intents that have one, and the launcher
        // intent has one too.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("LAUNCH: starting " + cls.getName() + (intent.getExtras() == null ? "" : " " + intent.getExtras()));
        // setup takes the screen through create, start, resume and visible, so it has a window to
        // act on and dump.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /**
     * A view that is not VISIBLE hides its whole subtree. A view is printed only if it has a named
     * id or is a TextView, and the indent grows by two spaces per level.
     */
    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // An entry name is asked for only for ids above 0x7f000000. Ids below that, such as those
        // from View.generateViewId, print no name.
        String name = v.getId() != View.NO_ID && v.getId() > 0x7f000000 ? v.getResources().getResourceEntryName(v.getId()) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        if (!name.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + v.getClass().getSimpleName() + " #" + name + text);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
