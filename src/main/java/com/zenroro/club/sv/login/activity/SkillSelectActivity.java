package com.zenroro.club.sv.login.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lfx.lianyou.chat.R;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.home.activity.HomeActivity;

/**
 * 技能选择：完善资料后的下一页，开始后进入首页
 */
public class SkillSelectActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_select);
        findViewById(R.id.skill_select_start).setOnClickListener(v -> {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        });
    }
}
