/*
 * Robolectric tests for HomeActivity's live list and IM features. The tall screen qualifier gives
 * room for all five live rows to be laid out at once, which the child-count checks need. Setup
 * logs a fresh backend user in, marks privacy as agreed, and builds the activity. The tests then
 * use the package-visible liveFragment, messageObserver and onEvent, which is why this class sits
 * in the activity's package. opened() turns the next launch into text, so assertions can match its
 * class or extras, or check that no launch happened.
 */
package com.zenroro.club.sv.home.activity;

import static com.zenroro.club.sv.TestBackend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.bumptech.glide.Glide;
import com.lfx.lianyou.chat.R;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.zenroro.club.sv.TestBackend;
import com.zenroro.club.sv.bean.HallMasterData;
import com.zenroro.club.sv.bean.recyclerview.BetterViewHolder;
import com.zenroro.club.sv.common.utils.SharedPrefs;
import com.zenroro.club.sv.core.user.UserSession;
import com.zenroro.club.sv.login.activity.LoginActivity;
import com.zenroro.club.sv.my.activity.UserInfoActivity;
import com.zenroro.club.sv.rn.BrownFieldActivity;
import com.zenroro.club.sv.room.activity.RoomPlayerNewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import stub.backend.StubBackend;

/**
 * The live tab's cells from the backend, and IM on home (contacts, badge, kick-out).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class HomeListsTest {

    Application app;
    HomeActivity home;

    /**
     * The session is cleared before its fields are set, so state from an earlier test cannot leak
     * in. Privacy is agreed before the build so no privacy dialog opens.
     */
    @Before
    public void startHome() {
        app = RuntimeEnvironment.getApplication();
        StubBackend.User user = TestBackend.start().newUser();
        UserSession session = UserSession.getInstance();
        session.clear();
        session.setUid(user.uid);
        session.setToken(user.token);
        session.setLoggedIn(true);
        SharedPrefs.getInstance(app, "user_privacy_agreement_agrees").put("user_privacy_agreement_agrees", true);
        home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
    }

    /**
     * Skips intents without a component. Returns null when nothing was launched, which lets
     * assertNull check that a click did nothing. Otherwise it joins the class name and the extras'
     * string form with a space, so tests can use startsWith and contains.
     */
    String opened() {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent == null ? null : intent.getComponent().getClassName() + " " + intent.getExtras();
    }

    /**
     * Position 0 of the live list is the header row holding the nested recommend grid. This throws
     * if that row is not bound yet, so it is only called after the list has its children.
     */
    RecyclerView grid(RecyclerView list) {
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.live_hall_top_recommend_list);
    }

    /**
     * Both the adapter count and the child count must reach 5 (one grid row plus four rooms)
     * before any view holder is looked up. Row 1 is the first room and opens the player. Row 3 is
     * the is_common room and launches nothing.
     */
    @Test
    public void liveCellsOpenRoomProfileOrLogin() {
        home.findViewById(R.id.home_live).performClick();
        RecyclerView list = home.liveFragment.getView().findViewById(R.id.live_list);
        // the recommend grid (two of three) and the four online rooms
        idleUntil(() -> list.getAdapter().getItemCount() == 5 && list.getChildCount() == 5);
        assertEquals(2, grid(list).getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("小鹿", ((TextView) first.findViewById(R.id.hall_list_item_nickname)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.hall_list_item_red_bag).getVisibility());
        first.findViewById(R.id.hall_list_item_img).performClick();
        assertTrue(opened().startsWith(RoomPlayerNewActivity.class.getName()));
        // an is_common room does nothing
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.hall_list_item_img).performClick();
        assertNull(opened());
        // "all" lists every recommended host; an offline one opens the profile
        home.findViewById(R.id.live_hall_top_recommend_all).performClick();
        idleUntil(() -> grid(list).getAdapter().getItemCount() == 3 && grid(list).getChildCount() == 3);
        View offline = grid(list).getChildAt(2);
        assertEquals(View.GONE, offline.findViewById(R.id.live_new_item_status).getVisibility());
        offline.findViewById(R.id.live_new_item_img).performClick();
        assertTrue(opened().startsWith(UserInfoActivity.class.getName()));
        // The login flag is flipped in place on the already bound grid. The next cell click must
        // then divert to LoginActivity instead of opening a room.
        UserSession.getInstance().setLoggedIn(false);
        grid(list).getChildAt(0).findViewById(R.id.live_new_item_img).performClick();
        assertTrue(opened().startsWith(LoginActivity.class.getName()));
    }

    @Test
    public void reboundHallCellKeepsPlaceholder() {
        home.findViewById(R.id.home_live).performClick();
        RecyclerView list = home.liveFragment.getView().findViewById(R.id.live_list);
        idleUntil(() -> list.getChildCount() == 5);
        // Resolved against the working directory, so the tests must run from the directory holding
        // stubs/data.
        String bg = new java.io.File("stubs/data/videoauth_demo.png").getAbsolutePath();
        // a cell whose background request is still pending (made here: Glide's resource
        // placeholder needs appcompat) is rebound to a room without a background
        BetterViewHolder cell = (BetterViewHolder) list.findViewHolderForAdapterPosition(1);
        ImageView img = cell.itemView.findViewById(R.id.hall_list_item_img);
        Glide.with(home).load(bg).into(img);
        // Cell 1 is rebound to an empty HallMasterData while its image request is still pending.
        cell.bindItem(new HallMasterData(), 1);
        ImageView other = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.hall_list_item_img);
        // The same file is loaded into cell 2, and the test waits for it to arrive. This gives
        // cell 1's earlier request the same time to land before the placeholder check.
        Glide.with(home).load(bg).into(other);
        idleUntil(() -> other.getDrawable() != null);
        assertEquals(R.drawable.default_newblogface, shadowOf(img.getDrawable()).getCreatedFromResId());
    }

    /**
     * Three messages from two senders must give a badge of "3" and two contact rows. Each row
     * shows "sender (count)", a newline, then the latest text. The row for 10001 comes first.
     * Tapping a row opens the chat screen for that sender.
     */
    @Test
    public void contactsBadgeAndKickOut() {
        // the IM server delivers two messages from 10001 and one from 10002
        NIMClient.getService(AuthService.class).logout();
        TestBackend.imMessage("10001", "你好");
        TestBackend.imMessage("10002", "在吗");
        TestBackend.imMessage("10001", "晚上好");
        TextView badge = home.findViewById(R.id.home_message_unread_view);
        LinearLayout rows = home.findViewById(R.id.message_list);
        idleUntil(() -> "3".equals(badge.getText().toString()) && rows.getChildCount() == 2);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("10001 (2)\n晚上好", ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals("10002 (1)\n在吗", ((TextView) rows.getChildAt(1)).getText().toString());
        rows.getChildAt(1).performClick();
        String chat = opened();
        assertTrue(chat, chat.startsWith(BrownFieldActivity.class.getName()) && chat.contains("screen=Chat") && chat.contains("account=10002"));
        // logging out of IM empties the contacts, which the next message re-reads
        NIMClient.getService(AuthService.class).logout();
        // An empty event makes the activity re-read its contacts after the IM logout, and the
        // badge becomes INVISIBLE rather than GONE.
        home.messageObserver.onEvent(Collections.emptyList());
        idleUntil(() -> badge.getVisibility() == View.INVISIBLE);
        CustomNotification other = new CustomNotification();
        other.setContent("{\"id\":1002,\"msg\":\"x\"}");
        // A notification with id 1002 must leave the session logged in. Only id 1001 shows its msg
        // in a dialog and logs the user out.
        home.onEvent(other);
        assertTrue(UserSession.getInstance().isLogin());
        CustomNotification kick = new CustomNotification();
        kick.setContent("{\"id\":1001,\"msg\":\"账号已在其他设备登录\"}");
        home.onEvent(kick);
        assertEquals("账号已在其他设备登录", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
        assertFalse(UserSession.getInstance().isLogin());
    }
}
