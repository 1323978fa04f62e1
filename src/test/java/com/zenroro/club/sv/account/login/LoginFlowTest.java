/*
 * setUp gives each test the shared backend, clears app.channel and calls freshProcess, so every
 * test begins with the Application's default singletons and a cleared in-memory session. Tests
 * drive real screens against the backend. They then check the started intents, UserSession, saved
 * preferences and the request paths in backend.log. newPhone and loginOnScreen feed one another: a
 * user made with newPhone is logged in through the login screen, and the test looks at whatever
 * that screen did next.
 */
package com.zenroro.club.sv.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.lfx.lianyou.chat.R;
import com.lfx.lianyou.chat.wxapi.WXEntryActivity;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.zenroro.club.sv.TestBackend;
import com.zenroro.club.sv.bean.http.PayProportionResponse;
import com.zenroro.club.sv.bean.http.login.LoginResponse;
import com.zenroro.club.sv.common.utils.SharedPrefs;
import com.zenroro.club.sv.core.user.UserSession;
import com.zenroro.club.sv.home.activity.HomeActivity;
import com.zenroro.club.sv.login.activity.LoginActivity;
import com.zenroro.club.sv.login.activity.PerfectDataActivity;
import com.zenroro.club.sv.login.activity.PhoneLoginActivity;
import com.zenroro.club.sv.start.activity.StartActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;

import stub.backend.StubBackend;

/** Logins, registration, errors, the saved session, channel rules. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    private StubBackend backend;
    private Application app;

    /** A fresh process: the singletons as the Application's onCreate leaves them. */
    static void freshProcess(Application app) throws Exception {
        for (Class<?> c : new Class<?>[]{LoginManager.class, UserSessionStore.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        UserSession.getInstance().clear();
        com.netease.nim.uikit.NIMInitManager.IM_LOGOUT = false;
        LoginManager.getInstance().init(app);
    }

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        // With the property cleared, the default channel applies; channelAndPackageRules expects
        // 910002 for it.
        System.clearProperty("app.channel");
        freshProcess(app);
    }

    private String newPhone(String password) {
        StubBackend.User user = backend.newUser();
        // The uid makes every phone distinct: uid 7 gives "139" + 10000007 = "13910000007". The
        // number stays at 11 digits while uid is below 90000000.
        user.phone = "139" + (10000000 + user.uid);
        user.password = password;
        return user.phone;
    }

    /**
     * Returns the next started intent, or null when a new toast or dialog appeared first. The
     * counts are taken after the click, so a toast shown during the click itself does not stop the
     * wait, and idleUntil times out after 10 s if nothing else happens.
     */
    private Intent loginOnScreen(String phone, String password) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((TextView) activity.findViewById(R.id.login_phone)).setText(phone);
        ((TextView) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.login_btn).performClick();
        int toasts = ShadowToast.shownToastCount();
        int dialogs = ShadowDialog.getShownDialogs().size();
        // A one-element array lets the lambda store the intent it polled.
        Intent[] next = new Intent[1];
        TestBackend.idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null
                || ShadowToast.shownToastCount() > toasts || ShadowDialog.getShownDialogs().size() > dialogs);
        return next[0];
    }

    @Test
    public void phoneLoginReachesHomeAndSavesTheSession() throws Exception {
        String phone = newPhone("secret1");
        Intent next = loginOnScreen(phone, "secret1");
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        int uid = UserSession.getInstance().getUid();
        String secondaryId = UserSession.getInstance().getSecondaryId();
        // The secondary id must be non-empty and must differ from the anonymous id.
        assertFalse(secondaryId.isEmpty() || secondaryId.equals(UserSession.getInstance().getAnonymousId()));
        assertTrue(LoginManager.getInstance().isLoggedIn());
        // The push alias is the uid as text.
        assertEquals("" + uid, PushManager.getInstance().getAlias());
        assertEquals("https://service.example/h5/invite", SharedPrefs.open(app, "file_settings").get("invite_url", ""));

        // next start: the saved session is restored, with the profile's later sex and nickname
        LoginManager.getInstance().updateSexAndNickname(2, "小红");
        // freshProcess drops the in-memory state, so the checks that follow see only what was
        // saved, including the later sex and nickname.
        freshProcess(app);
        assertTrue(UserSession.getInstance().isLogin());
        assertEquals(uid, UserSession.getInstance().getUid());
        assertEquals("小红", UserSession.getInstance().getNickname());
        assertEquals(2, UserSession.getInstance().getSex());
        assertEquals(secondaryId, UserSession.getInstance().getSecondaryId());
        SharedPrefs.open(app, "version_dp").put("versioncode", 1);
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        // idleUntil's idle never moves the clock, so each check also advances it by 200 ms to let
        // StartActivity's delayed steps run.
        TestBackend.idleUntil(() -> {
            TestBackend.idleFor(200);
            Intent home = shadowOf(start).getNextStartedActivity();
            return home != null && home.getComponent().getClassName().equals(HomeActivity.class.getName());
        });

        // logout forgets it
        LoginManager.getInstance().logout();
        // After logout the session and the push alias are both gone, and freshProcess finds
        // nothing saved.
        assertFalse(UserSession.getInstance().isLogin());
        assertNull(PushManager.getInstance().getAlias());
        freshProcess(app);
        assertFalse(UserSession.getInstance().isLogin());
    }

    @Test
    public void registrationWithCodeOpensProfile() {
        PhoneLoginActivity activity = Robolectric.setupActivity(PhoneLoginActivity.class);
        ((TextView) activity.findViewById(R.id.reg_phone)).setText("13712345678");
        ((TextView) activity.findViewById(R.id.reg_code)).setText("1234");
        ((TextView) activity.findViewById(R.id.reg_password)).setText("secret1");
        activity.findViewById(R.id.reg_btn).performClick();
        // Registration finishes the screen, so the finish is the signal to stop waiting.
        TestBackend.idleUntil(activity::isFinishing);
        assertEquals(PerfectDataActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(backend.log.contains("/passport/new_phone_reg"));
    }

    @Test
    public void loginErrorsShowTheServersMessage() throws Exception {
        String phone = newPhone("secret1");
        // The wrong password yields no started screen, and the toast carries the server's message
        // verbatim.
        assertNull(loginOnScreen(phone, "wrong"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // -100 is a dialog on the login screens
        assertNull(loginOnScreen("13000000001", "x"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // an init config refusal or empty reply still lets the login go on
        int[] completed = {0};
        // A counter array counts the completions; both replies must complete the callback once
        // each.
        for (String reply : new String[]{"{\"result\":0}", "{\"result\":1}"}) {
            new PayProportionCallback(LoginManager.getInstance(), PayProportionResponse.class, () -> completed[0]++)
                    .onSuccess(new Gson().fromJson(reply, PayProportionResponse.class));
        }
        assertEquals(2, completed[0]);
    }

    @Test
    public void networkFailureIsRetriedThroughTheRetrySubject() throws Exception {
        String phone = newPhone("secret1");
        String base = System.getProperty("api.base.url");
        // Nothing is expected to listen on port 1, so the first request fails. The 300 ms real
        // sleep and the 10 ms clock step let that failure happen before the real URL is restored,
        // and the retry then reaches the backend.
        System.setProperty("api.base.url", "http://127.0.0.1:1");
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((TextView) activity.findViewById(R.id.login_phone)).setText(phone);
        ((TextView) activity.findViewById(R.id.login_password)).setText("secret1");
        activity.findViewById(R.id.login_btn).performClick();
        Thread.sleep(300);
        TestBackend.idleFor(10);
        System.setProperty("api.base.url", base);
        TestBackend.idleUntil(() -> UserSession.getInstance().isLogin());
    }

    @Test
    public void imLoginFailuresRetryThenToast() throws Exception {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        LoginManager manager = LoginManager.getInstance();
        manager.setView(activity);
        LoginResponse.LoginData data = new Gson().fromJson("{\"uid\":5}", LoginResponse.LoginData.class);
        // Called directly with uid 5. Five seconds of clock in 1 s steps is enough for every retry
        // to run.
        manager.doImLogin(0, new LoginInfo("5", ""), data, "5");
        for (int i = 0; i < 5; i++) {
            TestBackend.idleFor(1000);
        }
        assertEquals(3, manager.retryCount);
        assertTrue(ShadowToast.showedToast("IM登录失败302"));
        // the login screen was closed before the retries ran out: the toast still shows
        manager.retryCount = 0;
        manager.setView(null);
        ShadowToast.reset();
        manager.doImLogin(0, new LoginInfo("5", ""), data, "5");
        for (int i = 0; i < 5; i++) {
            TestBackend.idleFor(1000);
        }
        assertTrue(ShadowToast.showedToast("IM登录失败302"));
    }

    @Test
    public void wechatNotInstalledOffersDownloadThenAuthLogsIn() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        activity.findViewById(R.id.login_wechat).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // the auth answer of a sent request, as WeChat delivers it to its callback activity
        LoginManager.getInstance().loginMode = 3;
        SendAuth.Resp resp = new SendAuth.Resp();
        // nanoTime makes the code different on every run.
        resp.code = "wxcode" + System.nanoTime();
        Robolectric.setupActivity(WXEntryActivity.class).onResp(resp);
        Intent[] next = new Intent[1];
        TestBackend.idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(PerfectDataActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(next[0].getBooleanExtra("fromThird", false));
    }

    @Test
    public void huaweiSignsInOnlyForLoveClubChannel100025() {
        System.setProperty("app.channel", "huawei");
        LoginManager.getInstance().init(app);
        // The channel property takes effect only through init, and "huawei" gives code 910025.
        assertEquals(910025, LoginManager.getInstance().getChannelCode());
        LoginManager.getInstance().loginWithHuawei(Robolectric.setupActivity(LoginActivity.class));
        TestBackend.idleFor(500);
        assertEquals(4, LoginManager.getInstance().loginMode);
        // This channel must not reach the backend's login endpoint.
        assertFalse(backend.log.contains("/passport/login_huawei"));
    }

    @Test
    public void kickOutLogsOutAndReturnsToLogin() throws Exception {
        // Logs in first, so that the kick-out has a session to clear.
        loginOnScreen(newPhone("secret1"), "secret1");
        // A bare Activity is the screen that owns the dialog; the test checks that it starts the
        // login screen and finishes.
        Activity home = Robolectric.setupActivity(Activity.class);
        LoginManager.showKickOutDialog("您的账号在其他设备登录", new WeakReference<>(home));
        assertFalse(UserSession.getInstance().isLogin());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void channelAndPackageRules() {
        // The default channel gives 910002; "000005" followed by init gives 910005.
        assertEquals(910002, LoginManager.getInstance().getChannelCode());
        System.setProperty("app.channel", "000005");
        LoginManager.getInstance().init(app);
        assertEquals(910005, LoginManager.getInstance().getChannelCode());
        LoginManager manager = LoginManager.getInstance();
        assertTrue(manager.isLianyou() && manager.isNativeMyPage());
        assertEquals("YOUR_WX_APP_ID_6", WxAppIds.getWxAppId());
        assertEquals("lianyouhuaweipush", manager.getHuaweiPushAppId());
        assertTrue(manager.getDebugParams().endsWith("&_app=lianyou"));
        // Two calls must send only one trace. The test waits until the count rises, then lets 300
        // ms more pass so a late second request would still be counted.
        int before = count("/trace/index/netease_fail");
        manager.checkNeteaseFail();
        manager.checkNeteaseFail();
        TestBackend.idleUntil(() -> count("/trace/index/netease_fail") > before);
        TestBackend.idleFor(300);
        assertEquals(before + 1, count("/trace/index/netease_fail"));
    }

    /**
     * Counts exact matches of the path in backend.log, since contains alone cannot tell one
     * request from two.
     */
    private int count(String path) {
        int n = 0;
        for (String p : backend.log) {
            n += p.equals(path) ? 1 : 0;
        }
        return n;
    }
}
