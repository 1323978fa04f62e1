/*
 * Checks the native modules behind the React screen by calling them as JS would, through the
 * bridge of the app's React host. openReactScreen starts BrownFieldActivity with the given extras
 * and keeps its controller and instance in fields. The routing test later uses those fields to
 * finish and destroy the screen, so each test calls openReactScreen before it touches js. The
 * tests cover the mounted root view and the startup JS calls, Api posts against the stub backend,
 * and the conversion of bridge values to Java maps. They also cover HybridRouter's rn, native and
 * h5 routes, plus invalid and missing ones.
 */
package com.zenroro.club.sv.rn;

import static com.zenroro.club.sv.TestBackend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReadableMap;
import com.lfx.lianyou.chat.R;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;
import com.zenroro.club.sv.LoveClubApplication;
import com.zenroro.club.sv.TestBackend;
import com.zenroro.club.sv.core.user.UserSession;
import com.zenroro.club.sv.live.activity.BannerWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import stub.backend.StubBackend;

/**
 * The React Native screens: the test plays the JS side through the host stand-in
 * of the app's own React host.
 */
@RunWith(RobolectricTestRunner.class)
public class RnScreensTest {

    /**
     * Set by openReactScreen so that a test can drive lifecycle steps such as destroy after the
     * screen is open.
     */
    private ActivityController<BrownFieldActivity> controller;
    private BrownFieldActivity activity;

    /** Opens BrownFieldActivity as an rn route does; returns the JS side of the app's host. */
    private CatalystInstance openReactScreen(Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrownFieldActivity.class).putExtras(extras);
        controller = Robolectric.buildActivity(BrownFieldActivity.class, intent).setup();
        activity = controller.get();
        return LoveClubApplication.getInstance().getReactHost().getReactInstanceManager().getCurrentReactContext().getCatalystInstance();
    }

    /**
     * Pops the next activity started from the application, so each call uses up one start; it
     * returns null when none is pending.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void brownFieldShowsTheReactAppAndBackFallsBackToTheActivity() {
        Bundle extras = new Bundle();
        extras.putString("screen", "chat");
        // Passed as debug, yet the run call below must show buildType=release, so the screen
        // replaces the caller's value instead of forwarding it.
        extras.putString("buildType", "debug");
        CatalystInstance js = openReactScreen(extras);

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container_main).getView() instanceof RNGestureHandlerEnabledRootView);
        // The first recorded JS call must be the runApplication that mounts CMChat, with the
        // intent extras among its props.
        String run = js.getJsCalls().get(0);
        assertTrue(run, run.startsWith("AppRegistry.runApplication[CMChat, ") && run.contains("screen=chat") && run.contains("buildType=release"));
        assertTrue(js.getJsCalls().toString(), js.getJsCalls().contains("RCTDeviceEventEmitter.emit[lazyload, null]"));

        // back goes to JS first; with no JS handler React's fallback runs the activity's own back
        activity.onBackPressed();
        assertTrue(js.getJsCalls().contains("RCTDeviceEventEmitter.emit[hardwareBackPress, null]"));
        // The fallback to the activity's own back handling is posted, not run inline, so the
        // activity only finishes once the main looper is idled.
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void apiPostsWithPublicParamsAndAnswersThePromise() throws Exception {
        StubBackend backend = TestBackend.start();
        StubBackend.User user = backend.newUser();
        UserSession.getInstance().setUid(user.uid);
        UserSession.getInstance().setToken(user.token);
        CatalystInstance js = openReactScreen(new Bundle());

        // a JS key overrides the public param of the same name
        JsAnswer overridden = new JsAnswer();
        js.callNative("Api", "post", "/passport/refresh_token", Map.of("token", "wrong"), overridden);
        idleUntil(() -> overridden.done);
        // A wrong token makes the backend answer with result -1, yet the promise still resolves
        // with the raw response, so a failed business result arrives as data, not as a rejection.
        assertTrue(overridden.toString(), ((ReadableMap) overridden.value).getString("response").contains("\"result\":-1"));

        JsAnswer ok = new JsAnswer();
        // A null params map is accepted and sends only the public params, so the session's real
        // token goes out and shows up in the response body.
        js.callNative("Api", "post", "/passport/refresh_token", null, ok);
        idleUntil(() -> ok.done);
        ReadableMap result = (ReadableMap) ok.value;
        // Numbers cross the bridge as doubles, so the status code is read with getDouble and
        // narrowed to int.
        assertEquals(200, (int) result.getDouble("statusCode"));
        assertTrue(result.getString("response").contains(user.token));
        assertTrue(result.getMap("headers").toHashMap().toString().contains("application/json"));

        JsAnswer missing = new JsAnswer();
        js.callNative("Api", "post", "/no/such/path", Map.of("a", 1), missing);
        idleUntil(() -> missing.done);
        // An HTTP error status rejects the promise, with the status as the code string: 404 here.
        assertEquals("404", missing.code);

        JsAnswer params = new JsAnswer();
        js.callNative("Api", "readPublicParams", params);
        // No idling happens before this read, so readPublicParams must resolve its promise within
        // the call itself.
        assertEquals(String.valueOf(user.uid), ((ReadableMap) params.value).getString("uid"));

        js.callNative("Api", "nativeRefreshTracePoint");
        // nativeRefreshTracePoint takes no promise; its only effect visible here is the first
        // StatsAgent log line.
        assertEquals("refresh ", ShadowLog.getLogsForTag("StatsAgent").get(0).msg);
    }

    @Test
    public void valueConverterKeepsWholeNumbersAsIntsAndNulls() {
        Map<String, Object> js = new HashMap<>();
        js.put("n", 4.0);
        js.put("x", 4.5);
        js.put("z", null);
        js.put("e", new HashMap<>());
        js.put("l", Arrays.asList(1e10, null, "s"));
        // Arguments.makeNativeMap builds the bridge form of the map. toMap must turn 4.0 into
        // Integer 4 and keep 4.5 as a Double. It must keep z as a present key with a null value
        // and turn the empty map e into null. It must leave the list as it is, with 1e10 still a
        // Double.
        Map<String, Object> map = ReactValueConverter.toMap(Arguments.makeNativeMap(js));
        assertEquals(4, map.get("n"));
        assertEquals(4.5, map.get("x"));
        assertTrue(map.containsKey("z"));
        assertNull(map.get("z"));
        assertNull(map.get("e"));
        assertEquals(Arrays.asList(1e10, null, "s"), map.get("l"));
    }

    @Test
    public void hybridRouterOpensRnNativeAndH5Routes() throws Exception {
        TestBackend.start();
        CatalystInstance js = openReactScreen(new Bundle());
        Map<String, Object> routes = new HashMap<>();
        routes.put("chat", Map.of("type", "rn"));
        routes.put("me", Map.of("type", "native", "target", BrownFieldActivity.class.getName()));
        routes.put("help", Map.of("type", "h5", "title", "帮助", "api", "/h5/help"));
        // broken names a class that does not exist, so pushing it must give the same
        // invalid-screen toast as an unknown route.
        routes.put("broken", Map.of("type", "native", "target", "no.such.Activity"));
        js.callNative("HybridRouter", "configRoutes", routes);

        // The params mix int 3, fractional 2.5, a string and 1.7e12. That last value is whole but
        // beyond int range, so it must stay a Double while 3 arrives as an Integer.
        js.callNative("HybridRouter", "navigate", "chat", Map.of("id", 3, "score", 2.5, "name", "x", "at", 1.7e12));
        Intent rn = nextStarted();
        assertEquals(BrownFieldActivity.class.getName(), rn.getComponent().getClassName());
        assertEquals("chat", rn.getStringExtra("screen"));
        Bundle params = rn.getBundleExtra("params");
        assertEquals(3, params.get("id"));
        assertEquals(2.5, params.get("score"));
        assertEquals("x", params.get("name"));
        assertEquals(1.7e12, params.get("at"));
        // An rn route reopens BrownFieldActivity with the route name as screen and the params as a
        // nested bundle, and it sets FLAG_ACTIVITY_NO_HISTORY; the native push below must not set
        // it.
        assertTrue((rn.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);

        // A native route puts each param directly on the intent as an extra of its own type, with
        // no nested bundle.
        js.callNative("HybridRouter", "push", "me", Map.of("n", 7, "on", true, "at", 1.7e12));
        Intent target = nextStarted();
        assertEquals(7, target.getIntExtra("n", 0));
        assertTrue(target.getBooleanExtra("on", false));
        assertEquals(1.7e12, target.getDoubleExtra("at", 0), 0);
        assertEquals(0, target.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY);

        js.callNative("HybridRouter", "push", "help", null);
        Intent h5 = nextStarted();
        assertEquals(BannerWebViewActivity.class.getName(), h5.getComponent().getClassName());
        assertEquals("帮助", h5.getStringExtra("title"));
        // The h5 route's api path is appended to the api.base.url system property to give the page
        // address in hall_master_data.
        assertEquals(System.getProperty("api.base.url") + "/h5/help", h5.getStringExtra("hall_master_data"));

        js.callNative("HybridRouter", "push", "broken", null);
        assertEquals("Screen invalid: broken", ShadowToast.getTextOfLatestToast());
        js.callNative("HybridRouter", "navigate", "nowhere", null);
        assertEquals("Screen invalid: nowhere", ShadowToast.getTextOfLatestToast());

        // goBack finishes the current activity, which at this point is the React screen.
        js.callNative("HybridRouter", "goBack");
        assertTrue(activity.isFinishing());
        // no current activity: the toast still shows
        controller.destroy();
        js.callNative("HybridRouter", "push", "gone", null);
        assertEquals("Screen invalid: gone", ShadowToast.getTextOfLatestToast());
    }
}
