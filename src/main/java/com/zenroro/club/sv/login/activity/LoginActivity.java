package com.zenroro.club.sv.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lfx.lianyou.chat.R;
import com.zenroro.club.sv.account.login.LoginManager;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.util.CommonUtils;

import java.lang.ref.WeakReference;

/**
 * 登录页：手机号和密码登录，微信登录，华为账号登录，去手机号注册
 */
public class LoginActivity extends BaseActivity implements LoginManager.LoginView, View.OnClickListener {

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

    @Override
    public void showLoading() {
        loading();
    }

    @Override
    public void hideLoading() {
        dismissProgerssDialog();
    }

    @Override
    public WeakReference<Context> getContextRef() {
        return new WeakReference<>(this);
    }

    @Override
    public void showError(String error) {
        CommonUtils.showToast(this, error);
    }

    @Override
    public void onLoginFailed() {
        hideLoading();
    }

    @Override
    public void onLoginSuccess() {
        finish();
    }

    @Override
    public void closeView() {
        finish();
    }

    @Override
    public void gotoMain() {
        finish();
    }

    @Override
    public void showDialog(String message) {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setMessage(message);
        dialog.setPositiveButton(getString(R.string.btn_ok), v -> dialog.dismiss());
        dialog.show();
    }
}
