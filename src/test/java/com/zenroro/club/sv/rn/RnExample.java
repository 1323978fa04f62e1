/*
 * Walks the React Native bridge from end to end as a demo, printing results instead of asserting
 * them. It logs a stub-backend user into the shared session and opens the React screen. It then
 * calls the Api module's post for a known path and an unknown path, then readPublicParams, and
 * prints how each promise settled. Finally it configures rn, native and h5 routes on HybridRouter,
 * opens each one, and prints the started component and its extras. An unknown route ends the run,
 * and its only visible effect is the latest toast.
 */
package com.zenroro.club.sv.rn;

import static com.zenroro.club.sv.TestBackend.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.facebook.react.bridge.CatalystInstance;
import com.zenroro.club.sv.LoveClubApplication;
import com.zenroro.club.sv.TestBackend;
import com.zenroro.club.sv.core.user.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stub.backend.StubBackend;

/**
 * The README's React Native example: plays the JS side through the host stand-in. It opens the
 * React screen, takes the "Api" and "HybridRouter" modules from the app's host, posts to the stub
 * backend and prints the promises' results, then configures routes and navigates.
 * Run: mvn -q test -Dtest=RnExample
 */
@RunWith(RobolectricTestRunner.class)
public class RnExample {

    @Test
    public void run() throws Exception {
        // The session must hold the stub user's uid and token before any Api call, because posts
        // carry the session's public params.
        StubBackend backend = TestBackend.start();
        StubBackend.User user = backend.newUser();
        UserSession.getInstance().setUid(user.uid);
        UserSession.getInstance().setToken(user.token);
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(BrownFieldActivity.class, new Intent(app, BrownFieldActivity.class)).setup();
        // The bridge is reached through the application's React host, so this only works after the
        // activity setup above has created a current React context.
        CatalystInstance js = LoveClubApplication.getInstance().getReactHost().getReactInstanceManager().getCurrentReactContext().getCatalystInstance();
        System.out.println("JS calls: " + js.getJsCalls());

        for (String path : new String[]{"/passport/refresh_token", "/no/such/path"}) {
            JsAnswer answer = new JsAnswer();
            js.callNative("Api", "post", path, Map.of("from", "rn"), answer);
            // post answers asynchronously, so the main looper is idled until the promise settles,
            // before its outcome is printed.
            idleUntil(() -> answer.done);
            System.out.println("Api.post " + path + ": " + answer);
        }
        JsAnswer params = new JsAnswer();
        js.callNative("Api", "readPublicParams", params);
        System.out.println("Api.readPublicParams: " + params);

        js.callNative("HybridRouter", "configRoutes", Map.of(
                "chat", Map.of("type", "rn"),
                "profile", Map.of("type", "native", "target", "com.zenroro.club.sv.my.activity.UserInfoActivity"),
                "help", Map.of("type", "h5", "title", "帮助", "url", "https://h5.example/help")));
        Object[][] calls = {{"navigate", "chat", Map.of("id", 3, "score", 2.5)},
                {"push", "profile", Map.of("touid", 42)}, {"navigate", "help", null}};
        for (Object[] call : calls) {
            js.callNative("HybridRouter", (String) call[0], call[1], call[2]);
            // Each route call is expected to start one activity; getNextStartedActivity pops it,
            // so each iteration reads only its own start.
            Intent intent = shadowOf(app).getNextStartedActivity();
            System.out.println("HybridRouter." + call[0] + " " + call[1] + ": started "
                    + intent.getComponent().getShortClassName() + " " + intent.getExtras());
        }
        js.callNative("HybridRouter", "navigate", "nowhere", null);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }
}
