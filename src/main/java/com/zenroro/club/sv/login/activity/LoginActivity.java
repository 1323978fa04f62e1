package com.zenroro.club.sv.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lfx.lianyou.chat.R;
import com.zenroro.club.sv.account.login.LoginManager;

/**
 * 登录页：手机号和密码登录，微信登录，华为账号登录，去手机号注册
 */
public class LoginActivity extends LoginViewActivity implements View.OnClickListener {

    EditText phoneEdit;
    EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        phoneEdit = (EditText) findViewById(R.id.login_phone);
        passwordEdit = (EditText) findViewById(R.id.login_password);
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.login_register).setOnClickListener(this);
        findViewById(R.id.login_wechat).setOnClickListener(this);
        findViewById(R.id.login_huawei).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_btn) {
            showLoading();
            LoginManager.getInstance().loginWithPhone(this, phoneEdit.getText().toString().trim(), passwordEdit.getText().toString());
        } else if (id == R.id.login_register) {
            startActivity(new Intent(this, PhoneLoginActivity.class));
        } else if (id == R.id.login_wechat) {
            LoginManager.getInstance().loginWithWechat(this);
        } else if (id == R.id.login_huawei) {
            LoginManager.getInstance().loginWithHuawei(this);
        }
    }
}
