/*
 * Drives StartActivity, the splash screen, through its routing choices against the stub backend.
 * setUp starts the backend and clears the session. notFirstLaunch stores a version code so that
 * the guide is skipped, and loggedIn also creates a backend user and marks the session logged in.
 * next advances the clock in 100 ms steps until the splash has started something. serverData
 * points the backend at a temporary copy of the stub data with one file replaced, through the
 * stub.data.dir property. Tests that use it clear that property in finally so that later tests get
 * the normal data.
 */
package com.zenroro.club.sv.start.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.lfx.lianyou.chat.R;
import com.zenroro.club.sv.TestBackend;
import com.zenroro.club.sv.common.utils.SharedPrefs;
import com.zenroro.club.sv.core.user.UserSession;
import com.zenroro.club.sv.home.activity.HomeActivity;
import com.zenroro.club.sv.login.activity.GuideActivity;
import com.zenroro.club.sv.login.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import stub.backend.StubBackend;

/** Splash routing, the domain check and the init config with its ad. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    private StubBackend backend;
    private Application app;

    @Before
    public void setUp() {
        backend = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        UserSession.getInstance().clear();
    }

    private void notFirstLaunch() {
        // A stored versioncode of 1 in version_dp is what makes the splash skip the guide; the
        // first-launch test, with nothing stored, gets the guide.
        SharedPrefs.open(app, "version_dp").put("versioncode", 1);
    }

    private void loggedIn() {
        notFirstLaunch();
        StubBackend.User user = backend.newUser();
        UserSession.getInstance().setUid(user.uid);
        UserSession.getInstance().setToken(user.token);
        UserSession.getInstance().setLoggedIn(true);
    }

    private Intent next(StartActivity activity) {
        // A one-element array lets the lambda pass the intent out, since a captured local must be
        // effectively final.
        Intent[] next = new Intent[1];
        TestBackend.idleUntil(() -> {
            // Each poll advances 100 ms of clock so that the splash's delayed steps become due;
            // without it, a delayed start would never run.
            TestBackend.idleFor(100);
            return (next[0] = shadowOf(activity).getNextStartedActivity()) != null;
        });
        return next[0];
    }

    @Test
    public void firstLaunchShowsGuideThenLogin() {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        assertEquals(GuideActivity.class.getName(), next(start).getComponent().getClassName());
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        guide.findViewById(R.id.guide_start).performClick();
        // The guide opens login directly on tap, with no idling needed.
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // later launches skip the guide and, logged out, go to login
        StartActivity again = Robolectric.setupActivity(StartActivity.class);
        assertEquals(LoginActivity.class.getName(), next(again).getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void loggedInShowsTheAdThenSkipOrTapOpensHome() {
        loggedIn();
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        // The skip button only becomes visible once the init config, with its ad, has loaded.
        TestBackend.idleUntil(() -> start.jumpButton.getVisibility() == View.VISIBLE);
        assertEquals("https://service.example/h5/invite", start.settingsCache.get("invite_url", ""));
        // Tapping the ad opens home with jump_key usercenter; the skip button then opens home
        // again and finishes the splash.
        start.adImageView.performClick();
        Intent tap = shadowOf(start).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("usercenter", tap.getStringExtra("jump_key"));
        start.jumpButton.performClick();
        TestBackend.idleFor(10);
        assertEquals(HomeActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void withoutAnAdHomeOpensAfter800ms() throws Exception {
        loggedIn();
        String cfg = new String(Files.readAllBytes(new File("stubs/data/login_initcfg.json").toPath()), "UTF-8");
        // The regex removes the adx object and its trailing comma from the init config, so the
        // backend answers with no ad.
        serverData("login_initcfg.json", cfg.replaceAll("\"adx\"[^}]*\\},", ""));
        try {
            StartActivity start = Robolectric.setupActivity(StartActivity.class);
            // A set invite_url shows that the config has loaded; the further 900 ms passes the 800
            // ms delay after which home opens.
            TestBackend.idleUntil(() -> !"".equals(start.settingsCache.get("invite_url", "")));
            TestBackend.idleFor(900);
            assertEquals(HomeActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
            assertEquals(View.GONE, start.jumpButton.getVisibility());
        } finally {
            System.clearProperty("stub.data.dir");
        }
    }

    /** The backend answers from a copy of stubs/data with one file changed. */
    private static void serverData(String name, String json) throws Exception {
        File dir = Files.createTempDirectory("data").toFile();
        for (File f : new File("stubs/data").listFiles()) {
            Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
        }
        Files.write(new File(dir, name).toPath(), json.getBytes("UTF-8"));
        System.setProperty("stub.data.dir", dir.getPath());
    }

    @Test
    public void domainSwitchRefreshesTheTokenThenLoadsTheConfig() throws Exception {
        loggedIn();
        String token = UserSession.getInstance().getToken();
        // A stored domainCheck of 1 makes the splash run the domain check. With login_domain.json
        // answering effect 1, the token must change before the config finishes loading.
        SharedPrefs.open(app, "domainCheck").put("domainCheck", 1);
        serverData("login_domain.json", "{\"effect\": 1}");
        try {
            StartActivity start = Robolectric.setupActivity(StartActivity.class);
            TestBackend.idleUntil(() -> !"".equals(start.settingsCache.get("invite_url", "")));
            assertTrue(!token.equals(UserSession.getInstance().getToken()));
        } finally {
            System.clearProperty("stub.data.dir");
        }
    }

    @Test
    public void domainCheckResetsTheFlagAndLoadsTheConfig() {
        loggedIn();
        SharedPrefs.open(app, "domainCheck").put("domainCheck", 1);
        // backend.log lists request paths in order, and slicing from the current size ignores
        // requests made during setup.
        int from = backend.log.size();
        Robolectric.setupActivity(StartActivity.class);
        TestBackend.idleUntil(() -> backend.log.subList(from, backend.log.size()).contains("/cfg/initCfg"));
        java.util.List<String> log = backend.log.subList(from, backend.log.size());
        // The domain check must be requested before the init config, and afterwards the stored
        // flag must read 0.
        assertTrue(log.contains("/passport/domain_check") && log.indexOf("/passport/domain_check") < log.indexOf("/cfg/initCfg"));
        assertEquals(0, SharedPrefs.open(app, "domainCheck").get("domainCheck", -1));
    }
}
