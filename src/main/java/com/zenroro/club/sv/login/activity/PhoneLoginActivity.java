package com.zenroro.club.sv.login.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import com.lfx.lianyou.chat.R;
import com.zenroro.club.sv.account.login.LoginManager;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.util.CommonUtils;

import java.lang.ref.WeakReference;

/**
 * 手机号注册：手机号、验证码和密码，注册成功后去完善资料
 */
public class PhoneLoginActivity extends BaseActivity implements LoginManager.LoginView {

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
