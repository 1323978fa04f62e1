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
 * screen showing, one step a second: "type:ID=TEXT;click:ID;back;wait:SECONDS".
 * Run: mvn -q test -Plaunch [-Dlaunch.seconds=8] [-Dlaunch.actions=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    private ActivityController<? extends Activity> current;

    @Test
    public void launch() throws Exception {
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        current = start(intent);
        run(Long.getLong("launch.seconds", 5) * 1000);
        String actions = System.getProperty("launch.actions", "");
        for (String action : actions.split(";")) {
            if (!action.trim().isEmpty()) {
                act(action.trim());
                run(1000);
            }
        }
        Activity showing = current.get();
        System.out.println("LAUNCH: showing " + showing.getClass().getName() + " (app " + app.getClass().getName() + ")");
        dump(showing.getWindow().getDecorView(), "  ");
        File png = new File("target/launch/" + showing.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        View root = showing.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream os = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("LAUNCH: screenshot " + png.getAbsolutePath());
    }

    private void act(String action) throws Exception {
        System.out.println("LAUNCH: " + action);
        Activity activity = current.get();
        String[] parts = action.split(":", 2);
        switch (parts[0]) {
            case "click":
                find(activity, parts[1]).performClick();
                break;
            case "type":
                String[] field = parts[1].split("=", 2);
                ((TextView) find(activity, field[0])).setText(field[1]);
                break;
            case "back":
                if (!activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))) {
                    activity.onBackPressed();
                }
                break;
            case "wait":
                run(Long.parseLong(parts[1]) * 1000);
                break;
            default:
                throw new IllegalArgumentException("unknown action " + action);
        }
    }

    private static View find(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = activity.getWindow().getDecorView().findViewById(id);
        if (view == null) {
            throw new IllegalStateException("no view #" + idName + " on " + activity.getClass().getSimpleName());
        }
        return view;
    }

    /** Moves the looper on in 100 ms steps (with real time for the HTTP threads), following started activities. */
    private void run(long millis) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                ActivityController<? extends Activity> previous = current;
                current = start(next);
                if (previous.get().isFinishing()) {
                    previous.pause().stop().destroy();
                } else {
                    previous.pause().stop();
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("LAUNCH: starting " + cls.getName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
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
