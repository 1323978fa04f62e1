/*
 * Shows a room from the "hall_master_bundle" extra. The title is the nickname plus a space when
 * there is one, then "房间号:" and the roomid; the background loads only when "roombg" is non-empty,
 * and close finishes.
 */
package com.zenroro.club.sv.room.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lfx.lianyou.chat.R;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.util.CommonUtils;

/**
 * 直播间：显示 hall_master_bundle 里的房间（拉流播放不在本应用范围内）
 */
public class RoomPlayerNewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_player);
        // A missing bundle becomes an empty one, so getString returns null instead of the page
        // failing. For example, no nickname and roomid "123" give "房间号:123".
        Bundle room = getIntent().getBundleExtra("hall_master_bundle");
        if (room == null) {
            room = new Bundle();
        }
        String nickname = room.getString("nickname");
        ((TextView) findViewById(R.id.room_title)).setText((TextUtils.isEmpty(nickname) ? "" : nickname + " ")
                + "房间号:" + room.getString("roomid"));
        findViewById(R.id.room_close).setOnClickListener(v -> finish());
        String bg = room.getString("roombg");
        if (!TextUtils.isEmpty(bg)) {
            CommonUtils.loadImage(this, bg, R.drawable.default_newblogface, (ImageView) findViewById(R.id.room_bg));
        }
    }
}
