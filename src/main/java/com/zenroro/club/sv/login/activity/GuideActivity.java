package com.zenroro.club.sv.login.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lfx.lianyou.chat.R;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;

/**
 * 首次启动的引导页，之后去登录
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.guide_start).setOnClickListener(v -> {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        });
    }
}
