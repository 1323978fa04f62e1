package com.zenroro.club.sv.login.activity;

import android.content.Context;

import com.lfx.lianyou.chat.R;
import com.zenroro.club.sv.account.login.LoginManager;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.util.CommonUtils;

import java.lang.ref.WeakReference;

/**
 * The login screens' side of LoginManager.LoginView: loading, errors, the -100 dialog, and closing
 * the screen once the login goes on.
 */
abstract class LoginViewActivity extends BaseActivity implements LoginManager.LoginView {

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
