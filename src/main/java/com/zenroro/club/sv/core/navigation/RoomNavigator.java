/*
 * Starts the app's screens from a weak Context reference, so a caller that has already gone away
 * makes the call do nothing. jump maps a key and value onto enterRoom, the chat screen or the web
 * page screen. enterRoom packs the room data into a Bundle that travels to RoomPlayerNewActivity
 * under hall_master_bundle.
 */
package com.zenroro.club.sv.core.navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenroro.club.sv.bean.HallMasterData;
import com.zenroro.club.sv.home.activity.HomeActivity;
import com.zenroro.club.sv.live.activity.BannerWebViewActivity;
import com.zenroro.club.sv.msg.chat.ChatIntents;
import com.zenroro.club.sv.room.activity.RoomPlayerNewActivity;

import java.lang.ref.WeakReference;

/**
 * 页面跳转：首页、直播间，以及按 jump_key / jump_vlaue 打开的页面
 */
public class RoomNavigator {

    /**
     * 进入首页的Intent
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, HomeActivity.class);
    }

    /**
     * 进入直播间，房间资料放在 hall_master_bundle 里
     */
    public static void enterRoom(WeakReference<Context> ref, HallMasterData data, boolean fromFloat) {
        Context context = ref.get();
        if (context == null || data == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // Only the room id, nickname and room background are copied, so other fields of data do
        // not reach the room screen.
        bundle.putString("roomid", data.getRoomid());
        bundle.putString("nickname", data.getNickname());
        bundle.putString("roombg", data.getRoombg());
        Intent intent = new Intent(context, RoomPlayerNewActivity.class);
        intent.putExtra("hall_master_bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * live：进入房间；imchat：私聊；其它值为网址时打开网页
     */
    public static void jump(WeakReference<Context> ref, String key, String value) {
        Context context = ref.get();
        if (context == null || TextUtils.isEmpty(value)) {
            return;
        }
        // The key is checked before the value, so key live with a URL value still enters a room. A
        // value opens as a web page only when the key is neither live nor imchat and the value
        // starts with http, which also covers https. Anything else is ignored.
        if ("live".equals(key)) {
            HallMasterData data = new HallMasterData();
            data.setRoomid(value);
            enterRoom(ref, data, false);
        } else if ("imchat".equals(key)) {
            ChatIntents.startChat(context, value, null, null);
        } else if (value.startsWith("http")) {
            Intent intent = new Intent(context, BannerWebViewActivity.class);
            intent.putExtra("hall_master_data", value);
            intent.putExtra("title", "");
            context.startActivity(intent);
        }
    }
}
