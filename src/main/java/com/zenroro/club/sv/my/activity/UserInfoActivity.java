/*
 * Shows a user page built only from intent extras: "touid" after "ID:", and "appface" loaded as
 * the avatar with a default picture. Back finishes the page; no request is made, so only what the
 * caller passes in appears.
 */
package com.zenroro.club.sv.my.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.lfx.lianyou.chat.R;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.util.CommonUtils;

/**
 * 个人主页：touid 为用户（房间）号，appface 为头像
 */
public class UserInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ((TextView) findViewById(R.id.user_info_id)).setText("ID:" + getIntent().getStringExtra("touid"));
        findViewById(R.id.top_back).setOnClickListener(v -> finish());
        CommonUtils.loadImage(this, getIntent().getStringExtra("appface"), R.drawable.default_newblogface,
                (ImageView) findViewById(R.id.user_info_face));
    }
}
