/*
 * Runs the settings screens in Robolectric against the stub backend. login creates a new backend
 * user and points the shared UserSession at its uid and token. The helpers read a settings row's
 * right-hand text, compare the latest toast, and pop the next started activity. Most checks poll
 * with idleUntil because the screens load from the backend asynchronously. Some tests change
 * shared state, such as the static SettingsRoutes.update, stored preferences or the session token.
 * Each test sets up the state it needs before building its screen.
 */
package com.zenroro.club.sv.settings;

import static com.zenroro.club.sv.TestBackend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lfx.lianyou.chat.R;
import com.zenroro.club.sv.TestBackend;
import com.zenroro.club.sv.base.ui.view.dialog.WebPageDialog;
import com.zenroro.club.sv.common.utils.SharedPrefs;
import com.zenroro.club.sv.core.api.ApiUrls;
import com.zenroro.club.sv.core.user.UserSession;
import com.zenroro.club.sv.live.activity.KeFuActivity;
import com.zenroro.club.sv.settings.activity.AccountSafetyActivity;
import com.zenroro.club.sv.settings.activity.BeginRemindActivity;
import com.zenroro.club.sv.settings.activity.BlackListActivity;
import com.zenroro.club.sv.settings.activity.CommonSettingsActivity;
import com.zenroro.club.sv.settings.activity.InvitationFridensAcitivity;
import com.zenroro.club.sv.settings.activity.MyGiftActivity;
import com.zenroro.club.sv.settings.activity.NewUserGuideActivity;
import com.zenroro.club.sv.settings.activity.VerifyActivity;
import com.zenroro.club.sv.update.dialog.UpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import stub.backend.SettingsRoutes;
import stub.backend.StubBackend;

/**
 * The settings screens against the stub backend, each as a fresh user.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /**
     * Each call creates another backend user and makes it the session owner. A second call
     * therefore replaces the first user in the session, while the first user still exists on the
     * backend. A null phone gives a user with no bound phone.
     */
    private static StubBackend.User login(String phone) {
        StubBackend.User user = TestBackend.start().newUser();
        user.nickname = "测试" + user.uid;
        user.phone = phone;
        UserSession session = UserSession.getInstance();
        session.setUid(user.uid);
        session.setToken(user.token);
        session.setLoggedIn(true);
        return user;
    }

    /**
     * Settings rows are separate layouts, so the row id is found first and its item_right_text
     * child is read inside it; a missing view throws.
     */
    private static String right(Activity activity, int itemId) {
        return ((TextView) activity.findViewById(itemId).findViewById(R.id.item_right_text)).getText().toString();
    }

    /**
     * Only the latest toast counts, so an earlier match that a later toast has replaced does not
     * pass.
     */
    private static boolean toasted(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void generalSettingsShowClearAndCheck() throws Exception {
        login(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A 2048-byte file in the cache dir gives the cache-size row a non-zero size to show
        // before clearing.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a6.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        CommonSettingsActivity activity = Robolectric.buildActivity(CommonSettingsActivity.class).setup().get();
        // The size is computed asynchronously, so polling until the text ends in KB waits for it.
        idleUntil(() -> right(activity, R.id.settings_clear_cache).endsWith("KB"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.chatPriceLlParentt).getVisibility());

        activity.findViewById(R.id.settings_clear_cache).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        // After the confirm, the row must read exactly 0K and the file must be gone.
        idleUntil(() -> "0K".equals(right(activity, R.id.settings_clear_cache)));
        assertFalse(cached.exists());

        activity.findViewById(R.id.settings_version_update).performClick();
        // With the stub's default update data, the check reports that the installed version is the
        // latest.
        idleUntil(() -> toasted("当前已是最新版本"));
        // SettingsRoutes.update is a static map that the stub backend answers from. A copy with
        // versionCode 2 makes the check find a newer build. The finally block puts the original
        // map back so that other tests see the default.
        Map<String, Object> saved = SettingsRoutes.update;
        try {
            SettingsRoutes.update = new java.util.HashMap<>(saved);
            SettingsRoutes.update.put("versionCode", 2);
            activity.findViewById(R.id.settings_version_update).performClick();
            idleUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
            Dialog update = ShadowDialog.getLatestDialog();
            assertEquals("V1.0.0", ((TextView) update.findViewById(R.id.update_version)).getText().toString());
            assertEquals(View.VISIBLE, update.findViewById(R.id.update_later).getVisibility());
        } finally {
            SettingsRoutes.update = saved;
        }

        activity.findViewById(R.id.settings_close_account).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof WebPageDialog);
        activity.findViewById(R.id.agreement_menu_login).performClick();
        // The privacy link opens a page whose address arrives in the hall_master_data extra and
        // equals ApiUrls.getPrivacyPolicyUrl.
        assertEquals(ApiUrls.getPrivacyPolicyUrl(), next().getStringExtra("hall_master_data"));
    }

    @Test
    public void callPriceSectionHiddenBySetting() {
        login(null);
        // The flag lives in the file_settings preferences and has to be written before
        // buildActivity, because the section's visibility is checked straight after setup.
        SharedPrefs.getInstance(RuntimeEnvironment.getApplication(), "file_settings").put("hide_audio_and_video_calls", true);
        Activity activity = Robolectric.buildActivity(CommonSettingsActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.chatPriceLlParentt).getVisibility());
    }

    @Test
    public void invitationPostsInviterPhone() {
        // The inviter is created first, with a phone. The second login then makes a fresh user the
        // session owner, and that second user submits the invitation.
        StubBackend.User inviter = login("13900000001");
        StubBackend.User user = login(null);
        Activity activity = Robolectric.buildActivity(InvitationFridensAcitivity.class).setup().get();
        EditText input = activity.findViewById(R.id.input);
        activity.findViewById(R.id.incitation_btn).performClick();
        // An empty input is refused with a toast without any idling, so this check needs no
        // backend request.
        assertTrue(toasted("输入不能为空"));

        input.setText("13999999999");
        activity.findViewById(R.id.incitation_btn).performClick();
        // A phone that belongs to no user gives an error toast, and the screen stays open.
        idleUntil(() -> toasted("邀请人不存在"));
        assertFalse(activity.isFinishing());

        input.setText(inviter.phone);
        activity.findViewById(R.id.incitation_btn).performClick();
        idleUntil(activity::isFinishing);
        // A valid inviter phone finishes the screen and records the inviter's uid under inviter in
        // the invitee's backend extra data.
        assertEquals(inviter.uid, user.extra.get("inviter"));
    }

    @Test
    public void myGiftSwitchesPages() {
        login(null);
        Activity activity = Robolectric.buildActivity(MyGiftActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.my_gift_list_viewpager);
        TextView getTab = activity.findViewById(R.id.my_gift_get);
        TextView sendTab = activity.findViewById(R.id.my_gift_send);
        // Tapping send moves the pager to page 1 and swaps the tab colours. Moving the pager back
        // directly must also recolour the tabs, so the colours follow the current page, not just
        // the tab clicks.
        activity.findViewById(R.id.my_gift_send).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(activity.getColor(R.color.black), sendTab.getCurrentTextColor());
        assertEquals(activity.getColor(R.color.gray_99), getTab.getCurrentTextColor());
        pager.setCurrentItem(0);
        assertEquals(activity.getColor(R.color.black), getTab.getCurrentTextColor());
    }

    @Test
    public void helpGuideStepsBackAndOpensCustomerService() {
        login(null);
        NewUserGuideActivity activity = Robolectric.buildActivity(NewUserGuideActivity.class).setup().get();
        View webView = activity.findViewById(R.id.webviewabout);
        // With web history present, back steps the WebView back instead of finishing the screen.
        shadowOf((android.webkit.WebView) webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf((android.webkit.WebView) webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.customer_btn).performClick();
        Intent intent = next();
        assertEquals(KeFuActivity.class.getName(), intent.getComponent().getClassName());
        // The customer-service screen learns where it was opened from through the source extra.
        assertEquals("help_center", intent.getStringExtra("source"));

        shadowOf((android.webkit.WebView) webView).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void blackListRemovesAfterConfirmUntilEmpty() {
        StubBackend.User user = login(null);
        Activity activity = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.black_list_view);
        // The stub backend's new user is expected to have two blocked entries once the list loads.
        idleUntil(() -> list.getAdapter().getCount() == 2);
        // Each pass taps the first row, confirms the dialog, waits for the adapter to shrink, and
        // checks that the backend list shrank with it: 2 to 1, then 1 to 0.
        for (int left = 1; left >= 0; left--) {
            list.performItemClick(null, 0, 0);
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
            // A final copy is needed because the lambda cannot capture the changing loop variable.
            final int expected = left;
            idleUntil(() -> list.getAdapter().getCount() == expected);
            assertEquals(left, ((List<?>) user.extra.get("blacklist")).size());
        }
        // Once the list is empty, the empty-state view is shown and the list is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.black_list_empty).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void remindersListAndStoreSettingOnlyWhenAccepted() {
        StubBackend.User user = login(null);
        SharedPrefs prefs = SharedPrefs.getInstance(RuntimeEnvironment.getApplication(), "file_settings");
        // The stored flag starts as true, so turning the switch off is a real change to both
        // stores.
        prefs.put("setting_begin", true);
        Activity activity = Robolectric.buildActivity(BeginRemindActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.begin_remind_list);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        ((Switch) activity.findViewById(R.id.begin_remind_switch)).setChecked(false);
        // Turning the switch off must reach the backend as 0 and then be stored locally as false;
        // the backend value is awaited first, then the preference.
        idleUntil(() -> Integer.valueOf(0).equals(user.extra.get("setting_begin")));
        idleUntil(() -> !(boolean) prefs.get("setting_begin", true));

        // A refused change (the session is no longer valid) leaves the stored flag as it was.
        UserSession.getInstance().setToken("expired");
        ((Switch) activity.findViewById(R.id.begin_remind_switch)).setChecked(true);
        // Idling for a fixed 1.5 s gives the refused request time to finish, since a change that
        // never happens gives nothing to poll for.
        long end = System.currentTimeMillis() + 1500;
        idleUntil(() -> System.currentTimeMillis() > end);
        assertFalse((boolean) prefs.get("setting_begin", true));
    }

    @Test
    public void accountSafetyShowsBoundPhone() {
        login("13700000007");
        Activity activity = Robolectric.buildActivity(AccountSafetyActivity.class).setup().get();
        // A bound phone shows as a prefix plus the number, and the session's bind-phone value
        // becomes 1.
        idleUntil(() -> right(activity, R.id.account_safety_phone).equals("已绑定 13700000007"));
        assertEquals(1, UserSession.getInstance().getBindPhone());

        // The session is cleared before the second login so that nothing from the bound user stays
        // in it.
        UserSession.getInstance().clear();
        login(null);
        Activity unbound = Robolectric.buildActivity(AccountSafetyActivity.class).setup().get();
        // This is read without idling, so the unbound text must be there as soon as setup ends.
        assertEquals("未绑定", right(unbound, R.id.account_safety_phone));
    }

    @Test
    public void verifyShowsBothStates() {
        StubBackend.User user = login(null);
        // A real name together with approve 0 must show the verified text for the user row and the
        // under-review text for the approval row.
        user.extra.put("realname", "张三");
        user.extra.put("approve", 0);
        Activity activity = Robolectric.buildActivity(VerifyActivity.class).setup().get();
        idleUntil(() -> right(activity, R.id.verify_user).equals("已认证"));
        assertEquals("审核中", right(activity, R.id.verify_approve));
    }
}
