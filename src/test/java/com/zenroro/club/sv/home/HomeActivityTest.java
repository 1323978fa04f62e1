/*
 * Robolectric tests for HomeActivity. Before each test a fresh stub-backend user is logged into
 * the shared UserSession, and then each test builds the activity with setup(). The tests click
 * views and dialogs, then read the results from three places: the backend's request log and user
 * record, SharedPrefs files, and the shadow application's queue of started activities. Most tests
 * mark the privacy agreement as accepted before starting. The one that doesn't gets a
 * PrivacyDialog first. Fixed delays are covered with idleFor, and effects that wait on
 * asynchronous backend replies are polled with idleUntil.
 */
package com.zenroro.club.sv.home;

import static com.zenroro.club.sv.TestBackend.idleFor;
import static com.zenroro.club.sv.TestBackend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.lfx.lianyou.chat.R;
import com.zenroro.club.sv.TestBackend;
import com.zenroro.club.sv.base.ui.view.dialog.ConfigTipDialog;
import com.zenroro.club.sv.base.ui.view.dialog.PrivacyDialog;
import com.zenroro.club.sv.common.utils.SharedPrefs;
import com.zenroro.club.sv.core.user.UserSession;
import com.zenroro.club.sv.home.activity.HomeActivity;
import com.zenroro.club.sv.live.activity.BannerWebViewActivity;
import com.zenroro.club.sv.login.activity.BindPhoneActivity;
import com.zenroro.club.sv.login.activity.LoginActivity;
import com.zenroro.club.sv.mine.fragment.GuestMyFragment;
import com.zenroro.club.sv.mine.fragment.MyFragment;
import com.zenroro.club.sv.recommend.fragment.GuestRecommendFragment;
import com.zenroro.club.sv.my.activity.RealnameActivity;
import com.zenroro.club.sv.rn.BrownFieldActivity;
import com.zenroro.club.sv.room.activity.RoomPlayerNewActivity;
import com.zenroro.club.sv.task.dialog.TaskRewardDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.StubBackend;

/**
 * The home screen: tabs, the start-up chain, background loads and notification/jump intents.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Set again in login() before every test, so each test talks to a new backend and user record.
     */
    Application app;
    StubBackend backend;
    StubBackend.User user;

    /**
     * The session is cleared before its fields are set, so a flag left by an earlier test cannot
     * leak in. One example is the logged-out state that the guest test sets. The nickname goes
     * into both the backend record and the session, which is the value the My page later shows.
     */
    @Before
    public void login() {
        app = RuntimeEnvironment.getApplication();
        backend = TestBackend.start();
        user = backend.newUser();
        user.nickname = "小测";
        UserSession session = UserSession.getInstance();
        session.clear();
        session.setUid(user.uid);
        session.setToken(user.token);
        session.setNickname(user.nickname);
        session.setLoggedIn(true);
    }

    /**
     * This writes the same SharedPrefs file and key that the start-up test reads back after the
     * positive button is clicked. Setting it before start() skips the privacy dialog.
     */
    void agreePrivacy() {
        SharedPrefs.getInstance(app, "user_privacy_agreement_agrees").put("user_privacy_agreement_agrees", true);
    }

    HomeActivity start(Intent intent) {
        // setup() drives the activity through creation to resume and visibility, so its views
        // exist and its start-up work is queued when this returns.
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    /** The next started screen; permission requests (no component) are skipped. */
    Intent nextStarted() {
        // getNextStartedActivity removes each intent as it returns it. When the queue runs dry
        // this returns null, and callers dereference it directly, so a launch that never happened
        // fails the test.
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /**
     * Hiding the live tab removes only its button: the pager still holds four pages. The msg
     * button maps to index 2 and the my button to index 3.
     */
    @Test
    public void tabsSwitchRefreshHideAndBack() {
        agreePrivacy();
        // Written before start() so the activity sees the setting while it builds its tabs.
        SharedPrefs.getInstance(app, "file_settings").put("in_home_hidden_live", true);
        HomeActivity home = start(new Intent(app, HomeActivity.class));
        ViewPager pager = home.findViewById(R.id.home_content_viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(3) instanceof MyFragment);
        assertEquals(View.GONE, home.findViewById(R.id.home_live).getVisibility());
        home.findViewById(R.id.home_msg).performClick();
        assertEquals(2, pager.getCurrentItem());
        home.findViewById(R.id.home_my).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertEquals("小测  ID:0", ((TextView) home.findViewById(R.id.my_nickname)).getText().toString());
        // re-tapping the recommend tab reloads its list
        home.findViewById(R.id.home_like).performClick();
        // After the first load, the count of hall-list requests is recorded. The second tap must
        // raise it, which proves a new request rather than a cached page.
        idleUntil(() -> backend.log.contains("/live/hall_list"));
        int loads = count("/live/hall_list");
        home.findViewById(R.id.home_like).performClick();
        idleUntil(() -> count("/live/hall_list") > loads);
        home.findViewById(R.id.home_bind_phone_btn).performClick();
        assertEquals(BindPhoneActivity.class.getName(), nextStarted().getComponent().getClassName());
        home.findViewById(R.id.home_bind_phone_close_btn).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.home_bind_phone_layout).getVisibility());
        // A single back press must not move the task to the back. Only the second press does.
        home.onBackPressed();
        assertFalse(shadowOf(home).isTaskMovedToBack());
        home.onBackPressed();
        assertTrue(shadowOf(home).isTaskMovedToBack());
    }

    /**
     * Logging out before start() makes the pager build guest pages at positions 0 and 3. The login
     * button on the guest My page must then launch LoginActivity.
     */
    @Test
    public void guestPagesLeadToLogin() {
        agreePrivacy();
        UserSession.getInstance().setLoggedIn(false);
        HomeActivity home = start(new Intent(app, HomeActivity.class));
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) home.findViewById(R.id.home_content_viewpager)).getAdapter();
        assertTrue(pages.getItem(0) instanceof GuestRecommendFragment);
        assertTrue(pages.getItem(3) instanceof GuestMyFragment);
        home.findViewById(R.id.home_my).performClick();
        pages.getItem(3).getView().findViewById(R.id.guest_login).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Counts exact matches of path in the backend log. For example, a log holding two
     * "/live/hall_list" entries and one other path gives 2. The whole log is scanned on every
     * call, so the predicates that use it re-read the log each time they are checked.
     */
    int count(String path) {
        int n = 0;
        for (String each : backend.log) {
            n += each.equals(path) ? 1 : 0;
        }
        return n;
    }

    /**
     * Privacy is not pre-agreed here, so the first dialog must be the PrivacyDialog. Location
     * permission is granted and a fix is simulated before start, so the location step at the end
     * of the chain has a position to send.
     */
    @Test
    public void startupChainRunsAfterPrivacyAgreement() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.17);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).simulateLocation(fix);
        HomeActivity home = start(new Intent(app, HomeActivity.class));
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PrivacyDialog);
        click(privacy, R.id.dialog_positive);
        assertTrue((Boolean) SharedPrefs.getInstance(app, "user_privacy_agreement_agrees").get("user_privacy_agreement_agrees", false));
        // dialog check → push settings and config dialogs, then location after 2 s
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ConfigTipDialog);
        idleUntil(() -> SharedPrefs.getInstance(app, "file_settings").contains("setting_popularize"));
        // Covers the 2 s delay before the location step, with 100 ms of margin.
        idleFor(2100);
        // The simulated latitude of 30.25 must arrive in the user record as the string "30.25".
        idleUntil(() -> "30.25".equals(user.extra.get("location_lat")));
        assertFalse(home.isFinishing());
    }

    /**
     * With "userverify" set on the backend user, the check dialog offers the verify action, and
     * confirming it launches RealnameActivity with forcedLabor set to true. After a further 500 ms
     * the user record still has no "dialogs_seen" key, which shows the chain stopped before its
     * dialog step.
     */
    @Test
    public void userVerifyCheckStopsTheStartupAndOpensRealname() {
        agreePrivacy();
        user.extra.put("userverify", true);
        HomeActivity home = start(new Intent(app, HomeActivity.class));
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog check = ShadowDialog.getLatestDialog();
        assertEquals("去认证", ((TextView) check.findViewById(R.id.dialog_positive)).getText().toString());
        click(check, R.id.dialog_positive);
        Intent realname = nextStarted();
        assertEquals(RealnameActivity.class.getName(), realname.getComponent().getClassName());
        assertTrue(realname.getBooleanExtra("forcedLabor", false));
        idleFor(500);
        assertFalse(user.extra.containsKey("dialogs_seen"));
        home.finish();
    }

    @Test
    public void backgroundLoadsGiftsWordsBonusAndTasks() {
        agreePrivacy();
        user.phone = "13911112222";
        HomeActivity home = start(new Intent(app, HomeActivity.class));
        // Waits past the 2 s start-up delay before polling the gift and dirty-word caches.
        idleFor(2100);
        idleUntil(() -> SharedPrefs.getInstance(app, "gift_file_settings").contains("gift_list"));
        idleUntil(() -> SharedPrefs.getInstance(app, "dirty_word_file_settings").contains("dirty_word"));
        // tasks: the unclaimed bind-phone task shows the red point; the unsigned day offers the bonus
        // (before or after the location tip, as the replies come)
        idleUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof TaskRewardDialog));
        // The TaskRewardDialog is searched for among all shown dialogs rather than taken as the
        // latest, because the location tip may open after it.
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_my_point_img).getVisibility());
        // The task request count is recorded before claiming the bonus, so the reload it triggers
        // can be detected as a higher count.
        int tasks = count("/task/light_my_v2");
        click(ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof TaskRewardDialog).findFirst().get(), R.id.dialog_positive);
        idleUntil(() -> ShadowToast.showedToast("签到成功，获得10金币"));
        // TASK_REFRESH reloads the tasks
        idleUntil(() -> count("/task/light_my_v2") > tasks);
        // One successful sign-in leaves the backend's streak at 1.
        assertEquals(1, user.extra.get("bonus_streak"));
    }

    /**
     * Each case puts a bundle under "notification_extra_bundle" with a notification_type: 4 opens
     * the web banner, 2 opens the chat screen, 3 opens the room player. These cases wait only 1900
     * ms, less than the 2100 ms used for jump_key, so the notification launches must happen inside
     * the 2 s start-up block. All activities built here share the application's queue of started
     * activities.
     */
    @Test
    public void notificationTypesAndJumpKeysOpenTheirTargets() {
        agreePrivacy();
        Bundle web = new Bundle();
        web.putInt("notification_type", 4);
        web.putString("notification_webview_title", "活动");
        web.putString("notification_target", "http://127.0.0.1/h5");
        start(new Intent(app, HomeActivity.class).putExtra("notification_extra_bundle", web));
        idleFor(1900);
        Intent opened = nextStarted();
        assertEquals(BannerWebViewActivity.class.getName(), opened.getComponent().getClassName());
        // The notification target is handed on under "hall_master_data".
        assertEquals("http://127.0.0.1/h5", opened.getStringExtra("hall_master_data"));

        Bundle chat = new Bundle();
        chat.putInt("notification_type", 2);
        chat.putString("notification_target", "10086");
        // The controller is kept so onNewIntent can later be delivered to this activity.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app, HomeActivity.class).putExtra("notification_extra_bundle", chat)).setup();
        idleFor(1900);
        opened = nextStarted();
        assertEquals(BrownFieldActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("10086", opened.getBundleExtra("params").getString("account"));

        Bundle room = new Bundle();
        room.putInt("notification_type", 3);
        Bundle master = new Bundle();
        master.putString("roomid", "20001");
        // For type 3 the room id travels inside a nested "hall_master_bundle".
        room.putBundle("hall_master_bundle", master);
        start(new Intent(app, HomeActivity.class).putExtra("notification_extra_bundle", room));
        idleFor(1900);
        assertEquals(RoomPlayerNewActivity.class.getName(), nextStarted().getComponent().getClassName());

        // jump_key live with a room opens it after the 2 s start-up block; onNewIntent switches tabs
        start(new Intent(app, HomeActivity.class).putExtra("jump_key", "live").putExtra("jump_vlaue", "20002"));
        idleFor(2100);
        opened = nextStarted();
        assertEquals("20002", opened.getBundleExtra("hall_master_bundle").getString("roomid"));
        // An intent carrying only "tab"="msg" must move the pager to index 2, the same index the
        // msg button selects.
        controller.newIntent(new Intent().putExtra("tab", "msg"));
        idleFor(300);
        assertEquals(2, ((ViewPager) controller.get().findViewById(R.id.home_content_viewpager)).getCurrentItem());
    }
}
