package com.zenroro.club.sv.login.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.lfx.lianyou.chat.R;
import com.zenroro.club.sv.account.login.LoginManager;

/**
 * 手机号注册：手机号、验证码和密码，注册成功后去完善资料
 */
public class PhoneLoginActivity extends LoginViewActivity {

    EditText phoneEdit;
    EditText codeEdit;
    EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login);
        phoneEdit = (EditText) findViewById(R.id.reg_phone);
        codeEdit = (EditText) findViewById(R.id.reg_code);
        passwordEdit = (EditText) findViewById(R.id.reg_password);
        findViewById(R.id.reg_btn).setOnClickListener(v -> {
            showLoading();
            LoginManager.getInstance().loginWithPhoneCode(this, phoneEdit.getText().toString().trim(),
                    passwordEdit.getText().toString(), codeEdit.getText().toString().trim());
        });
    }
}
